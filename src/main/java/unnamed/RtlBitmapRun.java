package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class RtlBitmapRun extends BitmapRun {
    public RtlBitmapRun(Image image, int[] mapping, short[] positions,
                   byte[] widths, int height, byte spaceWidth) {
        super(image, mapping, positions, widths, height, spaceWidth);
    }


    /**
     * Draw the text stored in this run, placing glyphs from the right end
     * of each line towards the left. No range checking is done.
     * @param x the x position to draw at
     * @param y the y position to draw at
     * @param g the Graphics object to draw with
     */
    public final void draw(int x, int y, Graphics g) {
        int code, clipY, rx, clipHeight;
        // Only the clip's top and height are used, to stop once a line starts below the clip.
        clipY = g.getClipY();
        clipHeight = g.getClipHeight();

        // draw each part of the string
        int startX = x;
        int lineno = 0;
        int i = 0;
        int spaceAdvance = spaceWidth;
        short spaceFraction = 0;
        int carry = 0;
        // is per-line space data set?
        if (lineAdvances != null) {
            // The upper bits give the whole-pixel space advance. The low 8 bits give a fraction in
            // 1/256 pixel that is collected across spaces.
            spaceAdvance = (lineAdvances[0] >>> 8);
            spaceFraction = (short)(lineAdvances[0] & 0x00FF);
        }
        // get the line the string will be drawn with
        rx = alignX(startX, 0) + advances[0];
        int clipBottom = clipY + clipHeight;
        for (y += topOffset; i < glyphX.length; i++) {
            code = codes[i];
            // Reaching the index where the next line starts moves y down one line. lastLineSpacing
            // is used only for the step into the last line.
            if ((i == lineStarts[lineno])&&(lineno<(lineCount-1))){
            	if(lineno!=lineCount-2)
            		y += lineHeight + lineSpacing;
            	else
            		y += lineHeight + lastLineSpacing;

                // Only lines below the clip are cut off; lines above the clip top are still drawn.
                if (y > clipBottom) {
                    break;
                }
                lineno++;
                // get data
                if (lineAdvances != null) {
                    spaceAdvance = (lineAdvances[lineno] >>> 8);
                    spaceFraction = (short)(lineAdvances[lineno] & 0x00FF);
                    // The fractional carry restarts on each line.
                    carry = 0;
                }
                rx = alignX(startX, lineno) + advances[lineno];
                // a line break code is not drawn
                if (code == -127) {
                    continue;
                }
            }

            // is this a space?
            if (code == -126) {
                // spread the fractional space advance
                if (lineAdvances != null) {
                    carry += spaceFraction;
                    // Once the carry passes 256, the space takes one extra pixel. For example,
                    // with spaceFraction 100 the third space brings carry to 300, moves rx one
                    // further and leaves 44.
                    if (carry > 256) {
                        rx--;
                        carry -= 256;
                    }
                }
                rx -= spaceAdvance;
            } else {
                if (code < 0) {
                    // Other negative codes are drawn with width |code| at the pen position, and rx
                    // ends where it began.
                    code = (byte)-code;
					rx += code ;
				}
                // The glyph is cut from the font image at glyphX[i], lineHeight tall. Its right
                // edge is placed at rx, and anchor 0 means TOP|LEFT.
                g.drawRegion(image, glyphX[i], 0, code, lineHeight,
                             Sprite.TRANS_NONE, rx -code , y, 0);
				rx -=code ;
            }

        }
    }
}
