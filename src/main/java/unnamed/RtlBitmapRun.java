package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class RtlBitmapRun extends BitmapRun {
    public RtlBitmapRun(Image font, int[] mapping, short[] positions,
                   byte[] space, int height, byte horizAdv) {
        super(font, mapping, positions, space, height, horizAdv);
    }


    /**
     * Draw the text stored in this run, placing glyphs from the right end
     * of each line towards the left. No range checking is done.
     * @param x the x position to draw at
     * @param y the y position to draw at
     * @param g the Graphics object to draw with
     */
    public final void draw(int x, int y, Graphics g) {
        int vis, cY, rx, lMax;
        g.getClipX();
        // Only the clip's top and height are used, to stop once a line starts below the clip.
        cY = g.getClipY();
        g.getClipWidth();
        lMax = g.getClipHeight();

        // draw each part of the string
        int startX = x;
        int lineno = 0;
        int i = 0;
        int extraSpace = spaceWidth;
        short spaceSize = 0;
        int extra = 0;
        // is per-line space data set?
        if (lineAdvances != null) {
            // The upper bits give the whole-pixel space advance. The low 8 bits give a fraction in
            // 1/256 pixel that is collected across spaces.
            extraSpace = (lineAdvances[0] >>> 8);
            spaceSize = (short)(lineAdvances[0] & 0x00FF);
        }
        // get the line the string will be drawn with
        rx = alignX(startX, 0) + advances[0];
        int maxV = cY + lMax;
        for (y += topOffset; i < glyphX.length; i++) {
            vis = codes[i];
            // Reaching the index where the next line starts moves y down one line. lastLineSpacing
            // is used only for the step into the last line.
            if ((i == lineStarts[lineno])&&(lineno<(glyphCount-1))){
            	if(lineno!=glyphCount-2)
            		y += lineHeight + lineSpacing;
            	else
            		y += lineHeight + lastLineSpacing;

                // Only lines below the clip are cut off; lines above the clip top are still drawn.
                if (y > maxV) {
                    break;
                }
                lineno++;
                // get data
                if (lineAdvances != null) {
                    extraSpace = (lineAdvances[lineno] >>> 8);
                    spaceSize = (short)(lineAdvances[lineno] & 0x00FF);
                    // The fractional carry restarts on each line.
                    extra = 0;
                }
                rx = alignX(startX, lineno) + advances[lineno];
                // a line break code is not drawn
                if (vis == -127) {
                    continue;
                }
            }

            // is this a space?
            if (vis == -126) {
                // spread the fractional space advance
                if (lineAdvances != null) {
                    extra += spaceSize;
                    // Once the carry passes 256, the space takes one extra pixel. For example,
                    // with spaceSize 100 the third space brings extra to 300, moves rx one further
                    // and leaves 44.
                    if (extra > 256) {
                        rx--;
                        extra -= 256;
                    }
                }
                rx -= extraSpace;
            } else {
                if (vis < 0) {
                    // Other negative codes are drawn with width |code| at the pen position, and rx
                    // ends where it began.
                    vis = (byte)-vis;
					rx += vis ;
				}
                // The glyph is cut from the font image at glyphX[i], lineHeight tall. Its right
                // edge is placed at rx, and anchor 0 means TOP|LEFT.
                g.drawRegion(image, glyphX[i], 0, vis, lineHeight,
                             Sprite.TRANS_NONE, rx -vis , y, 0);
				rx -=vis ;
            }

        }
    }
}
