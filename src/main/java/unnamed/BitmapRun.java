package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Common base for runs drawn from a bitmap font image. Subclasses draw
 * the laid-out lines.
 */
public abstract class BitmapRun extends LayoutRun {
    /** The image used to draw this run. */
    public final Image image;

    /** For each character: its glyph width, -127 for a line break or
     *  -126 for a space. */
    public final byte[] codes;

    /** The x position, in the font bitmap, of each character. */
    public final short[] glyphX;

    /** The space width, in pixels. */
    public byte spaceWidth;

    /** Per-line space data: the space advance in the upper bits and a
     *  fractional extra advance in the low 8 bits. */
    public short[] lineAdvances;

    /** The position in the string source text of the start of each line. */
    public int[] lineStarts;

    /**
     * Create a run from the given glyph mapping and measure its lines:
     * the advance of each line, the number of lines and the maximum width.
     */
    public BitmapRun(Image image, int[] mapping, short[] positions, byte[] widths,
                   int height, byte spaceWidth) {
        // initialize data
        this.image = image;
        this.spaceWidth = spaceWidth;
        // Both arrays start at 20 entries and always grow together by 10, so they stay the same
        // length.
        advances = new short[20];
        lineStarts = new int[20];
        glyphX = new short[mapping.length];
        codes = new byte[mapping.length];

        // go through every code
        int cur;
        short maxWidth = 0;
        short lastWidth = 0;
        int line = 0;
        // Mapping codes: -1 has no glyph, so codes[i] stays 0 and it acts as a zero-width glyph.
        // -127 is a line break, -126 is a space, and any other value indexes positions and widths.
        for (int i = 0; i < mapping.length; i++) {
            // is it a valid character? (-1 means no glyph)
            cur = mapping[i];
            if (cur != -1) {
                // do we need to start a new line? (-127 is a line break)
                if (cur == -127) {
                    // check for a bigger width
                    if (lastWidth > maxWidth) {
                        maxWidth = lastWidth;
                    }
                    // store the new advance
                    advances[line] = lastWidth;
                    // The start of a line is the index of its break code, and draw advances y when
                    // it reaches that index.
                    lineStarts[line] = i;
                    lastWidth = 0;
                    codes[i] = -127;

                    // increase array capacity if needed
                    if (++line >= advances.length) {
                        advances = growShortArray(advances, (byte)10);
                        lineStarts = growIntArray(lineStarts, (byte)10);
                    }

                // is it a space? (-126)
                } else if (cur == -126) {
                    codes[i] = -126;
                } else {
                    // store valid character data
                    glyphX[i] = positions[cur];
                    // Spaces add nothing to the width measured here, while layout counts them as
                    // spaceWidth.
                    byte width = widths[cur];
                    codes[i] = width;
                    lastWidth += width;
                }
            }
        }

        // set the last line width
        advances[line] = lastWidth;
        if (lastWidth > maxWidth) {
            maxWidth = lastWidth;
        }

        // One line more than the number of breaks, so an empty mapping gives a single line of
        // width 0.
        lineCount = line + 1;
        this.maxWidth = maxWidth;
        this.lineHeight = height;
    }

    /**
     * Lay out this run's text into a series of lines. The first line may be
     * up to <code>width</code> pixels wide, later lines up to
     * <code>baseWidth</code>. Lines are broken at spaces where possible.
     * @param width the maximum width of the first line
     * @param baseWidth the maximum width of the following lines
     */
    public final void layout(int width, int baseWidth) {
        // With lineAdvances null, draw uses spaceWidth for every space until per-line data is set
        // again.
        lineAdvances = null;    // invalidate any old advances

        int curline = 0;
        short maxwidth = 0;
        short cur;
        // breakpos is the index of the last space seen, or -1 if none. savedWidth is the width
        // through the last glyph, and lineWidthAtBreak freezes it at that space, so a line broken
        // there excludes the space.
        int breakpos = -1;

        short wwidth = 0;
        short savedWidth = 0;
        short widthAtBreak = 0;
        short lineWidthAtBreak = 0;

        int start = 0;
        int i;
        for (i = 0; i < codes.length; i++) {
            cur = codes[i];
            // check for newline
            if (cur == -127) {
                advances[curline] = wwidth;
                if (wwidth > maxwidth) {
                    maxwidth = wwidth;
                }
                lineStarts[curline] = i;
                start = i+1;
                curline++;

                // do we need to grow the advances array?
                if (curline >= advances.length) {
                    advances = growShortArray(advances, (byte)10);
                    lineStarts = growIntArray(lineStarts, (byte)10);
                }
                wwidth = 0;
                savedWidth = 0;

            // is it a space?
            } else if (cur == -126) {
                breakpos = i;
                widthAtBreak = wwidth;
                lineWidthAtBreak = savedWidth;
                // The width before the space is recorded first, so widthAtBreak never includes
                // this space.
                wwidth += spaceWidth;

            // skip other negative codes
            } else if (cur < 0) {
                continue;
            } else {
                // Codes of 0 and above are glyph widths, and only these can trigger a wrap.
                wwidth += cur;

                // do we need to wrap?
                if (wwidth > width) {
                    // do we break at a space?
                    if (breakpos > start) {
                        // store the width up to the space
                        advances[curline] = lineWidthAtBreak;
                        // The new line starts after the space. The test is breakpos > start, so a
                        // space at the very start of the line is never used as the break.
                        lineStarts[curline] = breakpos + 1;
                        if (lineWidthAtBreak > maxwidth) {
                            maxwidth = lineWidthAtBreak;
                        }

                        // reset current width
                        wwidth -= widthAtBreak + spaceWidth;
                        // The carried width is what follows the space. For example, wwidth 50,
                        // widthAtBreak 30 and spaceWidth 4 leave 16 on the new line.
                        start = breakpos + 1;

                    // is the width smaller than the base width?
                    } else if (width < baseWidth) {
                        // wrap to the next line but don't store the width
                        advances[curline] = 0;
                        // If no space can break the line and the first line is narrower than the
                        // rest, the first line is left empty (advance 0) and its text moves to the
                        // next line.
                        lineStarts[curline] = start;

                    // just wrap to the next line
                    } else {
                        // store the line up to this glyph
                        wwidth -= cur;
                        // A hard break before glyph i: this line's width excludes cur, and the
                        // glyph opens the next line with wwidth = cur.
                        advances[curline] = wwidth;
                        lineStarts[curline] = i;

                        // reset width and advances
                        wwidth = cur;
                    }

                    // increase line count
                    curline++;
                    // After any wrap the limit becomes baseWidth for all later lines.
                    if (curline >= advances.length) {
                        advances = growShortArray(advances, (byte)10);
                        lineStarts = growIntArray(lineStarts, (byte)10);
                    }

                    // later lines use the base width
                    width = baseWidth;
                }

                // Only updated after glyphs, so trailing spaces never count toward a stored line
                // width.
                savedWidth = wwidth;
            }
        }

        // store final line width
        advances[curline] = wwidth;
        if (wwidth > maxwidth) {
            maxwidth = wwidth;
        }
        lineCount = curline + 1;
        this.maxWidth = maxwidth;
    }

    /**
     * Helper method that creates a new short array longer than
     * <code>data</code> by <code>multiples</code> elements.
     * Data is copied from the old array to the new one.
     * @param data the array to be copied
     * @param multiples the number of elements to add
     */
    public static short[] growShortArray(short[] data, byte multiples) {
        // Grows by a fixed number of elements, not by a factor; callers pass 10.
        short[] temp = new short[data.length + multiples];
        System.arraycopy(data, 0, temp, 0, data.length);
        return temp;
    }

    /**
     * Helper method that creates a new int array longer than
     * <code>data</code> by <code>multiples</code> elements.
     * Data is copied from the old array to the new one.
     * @param data the array to be copied
     * @param multiples the number of elements to add
     */
    public static int[] growIntArray(int[] data, byte multiples) {
        int[] temp = new int[data.length + multiples];
        System.arraycopy(data, 0, temp, 0, data.length);
        return temp;
    }
}
