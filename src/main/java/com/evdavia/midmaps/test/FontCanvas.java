package com.evdavia.midmaps.test;

import ir.renbetec.ravannevis.kernel.BitMapFontViewer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Paints a bitmap-font viewer on a white page: the text is laid out right-aligned to the screen's
 * width, wrapping where a line is too long. The info canvases paint through it.
 */
public class FontCanvas extends Canvas {

	private static final int MARGIN = 4;
	private static final int LINE_SPACING = 4;

	private BitMapFontViewer viewer;

	public void setViewer(BitMapFontViewer viewer) {
		this.viewer = viewer;
	}

	protected void paint(Graphics g) {
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, getWidth(), getHeight());
		int width = getWidth() - 2 * MARGIN;
		viewer.layout(width, width, LINE_SPACING, BitMapFontViewer.RIGHT);
		viewer.paint(MARGIN + width, MARGIN, g);
	}
}
