/*
 * Reads every branch from the CSV file, wraps them with a bitmap font in a MyList and makes that
 * list the current screen, so the constructor never shows this canvas itself. Its paint only
 * forwards to the list.
 */
package com.evdavia.midmaps.test;

import lorreLio.LorreLio;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

import me.dalrenix.csv.BranchReader;

public class SearchBranchesFormCanvas extends Canvas {

	private BranchReader branchReader;
	private Vector allBranches;
	String branchNames[];
	MyList list;

	public SearchBranchesFormCanvas(MIDlet midlet,
			GoogleMapsZoomCanvas googleMapsZoomCanvas) {
		
		try {
			branchReader = new BranchReader("branches_edited.csv");
			allBranches = branchReader.getAllBranches();
		} catch (Exception e) {
			e.printStackTrace();
		}

		LorreLio font = LorreLio.getInstance("/b_homa");
		
		list = new MyList(allBranches, font);	
		
		Display.getDisplay(midlet).setCurrent(list);
	}
	
	protected void paint(Graphics g){
		list.paint(g);
	}
}
