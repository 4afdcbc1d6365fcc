package com.evdavia.midmaps.test;

import lorreLio.LorreLio;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import me.dalrenix.csv.Branch;

/**
 * The branches' names, one a row, right-aligned in a LorreLio bitmap font after applyFarsiLanguage
 * has put each into display order. UP and DOWN scroll the list by a row.
 */
public class MyList extends Canvas {

	private static final int MARGIN = 4;

	private Vector branches;
	private LorreLio font;
	private int top = 0;

	public MyList(Vector branches, LorreLio font) {
		this.branches = branches;
		this.font = font;
	}

	protected void paint(Graphics g) {
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, getWidth(), getHeight());
		int rowHeight = font.getFontHeight() + MARGIN;
		for (int i = top, y = MARGIN; i < branches.size() && y < getHeight(); i++, y += rowHeight) {
			String name = LorreLio.applyFarsiLanguage(((Branch) branches.elementAt(i)).getName());
			font.getViewer(name).paint(getWidth() - MARGIN - font.stringWidth(name), y, g);
		}
	}

	protected void keyPressed(int keyCode) {
		int action = getGameAction(keyCode);
		if (action == UP && top > 0) {
			top--;
		} else if (action == DOWN && top < branches.size() - 1) {
			top++;
		}
		repaint();
	}
}
