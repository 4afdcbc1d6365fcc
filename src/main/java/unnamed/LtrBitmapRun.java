package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class LtrBitmapRun extends BitmapRun {
    public LtrBitmapRun(Image font, int[] mapping, short[] positions,
                   byte[] space, int height, byte horizAdv) {
        super(font, mapping, positions, space, height, horizAdv);
    }


    /**
     * Draw the text stored in this run, placing glyphs from the left end
     * of each line towards the right. No range checking is done.
     * @param x the x position to draw at
     * @param y the y position to draw at
     * @param g the Graphics object to draw with
     */
    public final void draw(int x, int y, Graphics g) {
        int vis, cY, rx, lMax;
        g.getClipX();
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
            extraSpace = (lineAdvances[0] >>> 8);
            spaceSize = (short)(lineAdvances[0] & 0x00FF);
        }
        // get the line the string will be drawn with
        rx = alignX(startX, 0);
        int maxV = cY + lMax;
        for (y += topOffset; i < glyphX.length; i++) {
            vis = codes[i];
            // Unlike the other direction, a break code at a line start is not skipped here. It
            // still draws nothing, because only positive widths are drawn.
            if ((i == lineStarts[lineno])&&(lineno<(glyphCount-1))){
            	if(lineno!=glyphCount-2)
            		y += lineHeight + lineSpacing;
            	else
            		y += lineHeight + lastLineSpacing;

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
                rx = alignX(startX, lineno);
            }

            // is this a space?
            if (vis == -126) {
                // spread the fractional space advance
                if (lineAdvances != null) {
                    extra += spaceSize;
                    // A carry past 256 widens this space by one pixel and keeps the remainder.
                    if (extra > 256) {
                        rx++;
                        extra -= 256;
                    }
                }
                rx += extraSpace;
            } else {
                // Zero and negative codes (no glyph, or a line break) are neither drawn nor
                // advance rx.
                if (vis > 0) {
					g.drawRegion(image, glyphX[i], 0, vis, lineHeight,
                             Sprite.TRANS_NONE, rx  , y, 0);
					rx +=vis ;

				}
            }

        }
    }
}
