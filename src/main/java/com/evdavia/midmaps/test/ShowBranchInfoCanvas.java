/*
 * Shows one branch's details on a full-screen canvas drawn with a bitmap font. The details are
 * split into two pages: name and branch code, then address and telephone number. The constructor
 * builds the four labelled strings once. UP and DOWN then swap in a new FontCanvas holding a
 * viewer for the chosen page, and paint hands each redraw to it. Back returns to the given screen,
 * and OK opens ShowBranchOnMap with this canvas as its return screen.
 */
package com.evdavia.midmaps.test;

import ir.renbetec.ravannevis.kernel.BitMapFont;
import ir.renbetec.ravannevis.kernel.BitMapFontViewer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

import me.dalrenix.csv.Branch;

public class ShowBranchInfoCanvas extends Canvas implements CommandListener {
	
	// menu items
	private Command back;
	private Command show;
	
	// related items
	private MIDlet midlet;
	private Displayable screen;
	private Branch currentBranch;
	/**
	 * Replaced on every page switch, and paint always draws the instance held here.
	 */
	private FontCanvas canvas;
	
	// controls
	private String textName;
	private String textAddress;
	private String textCode;
	private String textTel;
	
	private BitMapFont font;
	private BitMapFontViewer viewer;
	
	public ShowBranchInfoCanvas(MIDlet m, Displayable d, Branch branch) {
		this.addCommand(back = new Command("بازگشت", Command.BACK, 0));
		this.addCommand(show = new Command("نمایش", Command.OK, 4));
		this.setCommandListener(this);
		
		midlet = m;
		screen = d;
		currentBranch = branch;
		
		// Set before getInstance is called, with the same key and font path as ShowAtmInfoCanvas.
		BitMapFont.setKey("UOCSWXCYWANPEALUBZXMPSSFENPOMJUGWUQKPLCKXDAEWWUXRISLLFWCXFKPZALNRXCDPRDCN");
		font = BitMapFont.getInstance("/Zar.f");
		
		textName = new StringBuffer().append("نام شعبه: - ").append(currentBranch.getName()).toString();
		textAddress = new StringBuffer().append("آدرس: - ").append(currentBranch.getAddress()).toString();
		textCode = new StringBuffer().append("کد شعبه: - ").append(currentBranch.getCode()).toString();
		textTel = new StringBuffer().append("تلفن: - ").append(currentBranch.getTelNumber()).toString();
		canvas = new FontCanvas();
		// The opening page is built the same way as the UP page in keyPressed, so both show the
		// same two lines.
		String text = new StringBuffer().append(textName).append("\n").append(textCode).toString();
		viewer = font.getViewer(text);
		canvas.setViewer(viewer);
		canvas.repaint();		
	}

	protected void paint(Graphics g) {
		canvas.paint(g);
	}

	public void commandAction(Command c, Displayable d) {
		if (c == back)
			Display.getDisplay(midlet).setCurrent(screen);
		else if (c == show)
			Display.getDisplay(midlet).setCurrent(new ShowBranchOnMap(midlet,this, currentBranch));
	}
	
	/**
	 * Only the UP and DOWN game actions change the page, and any other key leaves the display as
	 * it is.
	 */
	protected void keyPressed(int keyCode) {
		int gameAction = this.getGameAction(keyCode);
		switch(gameAction){
		case Canvas.UP:
			canvas = new FontCanvas();
			viewer = font.getViewer(new StringBuffer().append(textName).append("\n").append(textCode).toString());
			canvas.setViewer(viewer);
			this.repaint();
			break;
		case Canvas.DOWN:
			canvas = new FontCanvas();
			// Unlike the ATM canvas, the second page here holds two lines, the address and then
			// the telephone number, joined by a newline.
			viewer = font.getViewer(new StringBuffer().append(textAddress).append("\n").append(textTel).toString());
			canvas.setViewer(viewer);
			this.repaint();
			break;
		
		}
	}
}
