package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class LtrBitmapRun extends BitmapRun {
    public LtrBitmapRun(Image image, int[] mapping, short[] positions,
                   byte[] widths, int height, byte spaceWidth) {
        super(image, mapping, positions, widths, height, spaceWidth);
    }


    /**
     * Draw the text stored in this run, placing glyphs from the left end
     * of each line towards the right. No range checking is done.
     * @param x the x position to draw at
     * @param y the y position to draw at
     * @param g the Graphics object to draw with
     */
    public final void draw(int x, int y, Graphics g) {
        int code, clipY, rx, clipHeight;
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
            spaceAdvance = (lineAdvances[0] >>> 8);
            spaceFraction = (short)(lineAdvances[0] & 0x00FF);
        }
        // get the line the string will be drawn with
        rx = alignX(startX, 0);
        int clipBottom = clipY + clipHeight;
        for (y += topOffset; i < glyphX.length; i++) {
            code = codes[i];
            // Unlike the other direction, a break code at a line start is not skipped here. It
            // still draws nothing, because only positive widths are drawn.
            if ((i == lineStarts[lineno])&&(lineno<(lineCount-1))){
            	if(lineno!=lineCount-2)
            		y += lineHeight + lineSpacing;
            	else
            		y += lineHeight + lastLineSpacing;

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
                rx = alignX(startX, lineno);
            }

            // is this a space?
            if (code == -126) {
                // spread the fractional space advance
                if (lineAdvances != null) {
                    carry += spaceFraction;
                    // A carry past 256 widens this space by one pixel and keeps the remainder.
                    if (carry > 256) {
                        rx++;
                        carry -= 256;
                    }
                }
                rx += spaceAdvance;
            } else {
                // Zero and negative codes (no glyph, or a line break) are neither drawn nor
                // advance rx.
                if (code > 0) {
					g.drawRegion(image, glyphX[i], 0, code, lineHeight,
                             Sprite.TRANS_NONE, rx  , y, 0);
					rx +=code ;

				}
            }

        }
    }
}
