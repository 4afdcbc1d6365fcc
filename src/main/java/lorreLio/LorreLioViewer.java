package lorreLio;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Draws a string in a LorreLio font, glyph after glyph from left to right, each cut from the
 * font's strip at its offset and width. -2 starts a new line, lineSpacing pixels below the last;
 * -1, a character the font lacks, draws nothing; a space only advances.
 */
public final class LorreLioViewer {
    private Image image;
    private int[] glyphs;
    private short[] offsets;
    private byte[] widths;
    private int height;
    private int spaceIndex;
    private int lineSpacing;

    public LorreLioViewer(Image image, int[] glyphs, short[] offsets, byte[] widths,
            int height, int spaceIndex, int lineSpacing) {
        this.image = image;
        this.glyphs = glyphs;
        this.offsets = offsets;
        this.widths = widths;
        this.height = height;
        this.spaceIndex = spaceIndex;
        this.lineSpacing = lineSpacing;
    }

    /**
     * paints the string with its top left corner at x, y
     */
    public void paint(int x, int y, Graphics g) {
        int cursor = x;
        for (int i = 0; i < glyphs.length; i++) {
            int glyph = glyphs[i];
            if (glyph == -2) {
                cursor = x;
                y += height + lineSpacing;
            } else if (glyph >= 0) {
                if (glyph != spaceIndex) {
                    g.drawRegion(image, offsets[glyph], 0, widths[glyph], height,
                            Sprite.TRANS_NONE, cursor, y, Graphics.TOP | Graphics.LEFT);
                }
                cursor += widths[glyph];
            }
        }
    }
}
