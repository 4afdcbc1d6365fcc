/*
 * Shows one ATM's details on a full-screen canvas drawn with a bitmap font, split into two pages:
 * name, code and terminal first, then the address. The constructor builds the four labelled
 * strings once. UP and DOWN then swap in a new FontCanvas for the chosen page, and paint hands
 * each redraw to it. Back returns to the given screen, and OK opens ShowAtmOnMap with this canvas
 * as its return screen.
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

import me.dalrenix.csv.Atm;

public class ShowAtmInfoCanvas extends Canvas implements CommandListener{
	
	// menu items
	private Command back;
	private Command show;
	
	// parent and related items
	private MIDlet midlet;
	private Displayable screen;
	private Atm currentAtm;
	/**
	 * Replaced on every UP or DOWN press, and paint draws whichever instance is held here, so each
	 * page switch needs a repaint of this canvas.
	 */
	private FontCanvas canvas;
	
	private String textName;
	private String textAddress;
	private String textCode;
	private String textTerminal;
	
	private BitMapFont font;
	private BitMapFontViewer viewer;
	
	public ShowAtmInfoCanvas(MIDlet m, Displayable d, Atm atm) {
		this.addCommand(back = new Command("بازگشت", Command.BACK, 0));
		this.addCommand(show = new Command("نمایش", Command.OK, 4));
		this.setCommandListener(this);
		
		midlet = m;
		screen = d;
		currentAtm = atm;
		
		// The key is set before getInstance is called, in the same order ShowBranchInfoCanvas
		// uses.
		BitMapFont.setKey("UOCSWXCYWANPEALUBZXMPSSFENPOMJUGWUQKPLCKXDAEWWUXRISLLFWCXFKPZALNRXCDPRDCN");
		font = BitMapFont.getInstance("/Zar.f");
		
		textName = new StringBuffer().append("نام خودپرداز: - ").append(currentAtm.getName()).toString();
		textAddress = new StringBuffer().append("آدرس: - ").append(currentAtm.getAddress()).toString();
		textCode = new StringBuffer().append("کد: - ").append(currentAtm.getCode()).toString();
		textTerminal = new StringBuffer().append("ترمینال: - ").append(currentAtm.getTerminal()).toString();
		canvas = new FontCanvas();
		// The first page joins three lines with newlines and leaves the address for the DOWN page.
		String text = new StringBuffer().append(textName).append("\n").append(textCode).append("\n").append(textTerminal).toString();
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
			Display.getDisplay(midlet).setCurrent(new ShowAtmOnMap(midlet,this, currentAtm));

	}

	/**
	 * Only the UP and DOWN game actions change the page, and any other key does nothing; pressing
	 * UP twice builds the same page again.
	 */
	protected void keyPressed(int keyCode) {
		int gameAction = this.getGameAction(keyCode);
		switch(gameAction){
		case Canvas.UP:
			canvas = new FontCanvas();
			String text = new StringBuffer().append(textName).append("\n").append(textCode).append("\n").append(textTerminal).toString();
			viewer = font.getViewer(text);
			canvas.setViewer(viewer);
			this.repaint();
			break;
		case Canvas.DOWN:
			canvas = new FontCanvas();
			viewer = font.getViewer(textAddress);
			canvas.setViewer(viewer);
			this.repaint();
			break;
		}
	}

}
