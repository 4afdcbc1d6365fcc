package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Base class for a run of text that is broken into lines, aligned and
 * drawn. Subclasses provide the layout and the drawing.
 */
public abstract class LayoutRun {
    /** How the run is aligned on the X axis. */
    public int alignment;

    /** The number of lines. */
    public int lineCount;

    /** Edge adjustment applied to the first line. */
    public short leftEdge;

    /** Edge adjustment applied to the last line. */
    public short rightEdge;

    /** The height of each line. */
    public int lineHeight;

    /** The gap added after each line before the second-to-last one. */
    public int lineSpacing;

    /** The gap added before the last line. */
    public int lastLineSpacing;

    /** The maximum width of any line in the string. */
    public int maxWidth;

    /** The vertical offset added to the y position before drawing. */
    public int topOffset;

    /** Extra height. */
    public int extraHeight;

    /** Set to 1 for right-to-left. */
    public int direction;

    /** The width of each line. */
    public short[] advances;

    /**
     * Align an x coordinate for the given line, taking the alignment,
     * the text direction and the edge adjustments into account.
     * @param x the x coordinate to align
     * @param lineNum the line number
     * @return the aligned x coordinate
     */
    public final int alignX(int x, int lineNum) {
        int left;
        int right;
        // In right-to-left text the first line's leftEdge is applied on the right side and the
        // last line's rightEdge on the left. When lineCount is 1, both edges apply to the one
        // line.
        if (direction == 1) {
            left  = lineNum == lineCount - 1 ? rightEdge : 0;
            right = lineNum == 0 ? leftEdge : 0;
        } else {
            left  = lineNum == 0 ? leftEdge : 0;
            right = lineNum == lineCount - 1 ? rightEdge : 0;
        }

        // Alignment codes: 1 left, 2 right, 4 centre. Any other value returns x unchanged.
        switch (alignment) {
            case 1:
                // left
                x += left;
                break;

            // x becomes the line's left end: the right edge adjustment and the line width are both
            // subtracted.
            case 2:
                // right
                x -= right + advances[lineNum];
                break;

            // ">>" binds looser than "-" and "+", so the whole (advance - left + right) is halved.
            // For example, advance 40, left 4 and right 0 move x back by 18.
            case 4:
                // centre
                x -= advances[lineNum] - left + right >> 1;  // half-width adjustment
                break;

            default:
                break;
        }

        return x;
    }

    /**
     * Lay out this run's text into a series of lines with a maximum of
     * <code>width</code> pixels.
     * @param width the maximum width of the first line
     * @param baseWidth the maximum width of the following lines
     */
    public abstract void layout(int width, int baseWidth);

    /**
     * Draw the text stored in this <code>LayoutRun</code> object at
     * <code>x</code>, <code>y</code>.
     * @param x the x position to draw at
     * @param y the y position to draw at
     * @param g the Graphics object to draw with
     */
    public abstract void draw(int x, int y, Graphics g);
}
