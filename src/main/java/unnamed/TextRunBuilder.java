package unnamed;

import ir.renbetec.ravannevis.kernel.BitMapFont;
import ir.renbetec.ravannevis.kernel.BitMapFontViewer;

/**
 * Builds a list of layout runs from segments of text. Right-to-left segments
 * are shaped and, if segmentation is enabled, the text is split into LTR and
 * RTL runs. Call <code>appendText</code> for each piece of text, then
 * <code>createViewer</code> to view the runs.
 */
public final class TextRunBuilder {

    /** The shaper used for right-to-left text. */
    private TextContext shaper;

    /** The run buffer. This is grown as runs are added. */
    private LayoutRun[] runs;

    /** The number of runs stored in the buffer. */
    private int runCount;

    /** The run buffer's current capacity. */
    private int capacity;

    /** The text direction (1 for right-to-left). */
    private int direction = 1;

    /** The font used to create the runs. */
    public BitMapFont font;

    /** The segmenter used to segment text into LTR and RTL runs. */
    private BidiTokenizer tokenizer;

    /**
     * Create a text run builder with an initial capacity of 8 runs.
     * @param shaper the shaper used for right-to-left text
     * @param direction the text direction
     * @param segment true to split the text into LTR and RTL segments
     */
    public TextRunBuilder(TextContext shaper, int direction, boolean segment) {
        // Starts with room for 8 runs; the buffer doubles as it fills.
        this(shaper, direction, segment, 8);
    }

    /**
     * Create a text run builder with the given parameters.
     * @param shaper the shaper used for right-to-left text
     * @param direction the text direction
     * @param segment true to split the text into LTR and RTL segments
     * @param capacity the initial run capacity
     */
    private TextRunBuilder(TextContext shaper, int direction, boolean segment, int capacity) {

        // build the run array
        this.runCount = 0;
        // Capacity must be at least 1, because addRun stores into the array before it checks for
        // room.
        this.runs = new LayoutRun[capacity];
        this.capacity = capacity;

        // set up the segmenter if segmentation is enabled
        this.tokenizer = segment ? new BidiTokenizer() : null;

        // save the shaper and flags
        this.shaper = shaper;
        this.direction = direction;
    }
    
    /**
     * Append a string of text to the run buffer. The text is shaped and
     * split into segments (if enabled) as it is added; character data is
     * copied and not shared with the input string.
     * @param text the text to append
     */
    public final void appendText(String text) {
        // The public font field must be set before this is called, since every segment goes
        // through font.createLine.
        TextSegment segment;

        // is segmentation enabled?
        if (tokenizer != null) {
            // start the segmenter
            tokenizer.start(text, direction);

            // if it's enabled, add each segment
            // Each token already holds its own copy of the characters, so shaping replaces
            // segment.chars without changing the tokenizer's text. Only direction 1 segments are
            // shaped.
            while ((segment = tokenizer.nextToken()) != null) {
                // shape right-to-left text
                if (segment.direction == 1 && shaper != null) {
                    segment.chars = shaper.shape(segment.chars, true);
                }

                // get the layout run corresponding to this segment and add it
                addRun(font.createLine(segment));
            }

        } else {
            // With segmentation off, the whole text becomes a single direction 0 segment and is
            // never shaped, whatever the builder's direction.
            segment = new TextSegment(text.toCharArray(), 0,
                                      text.length(), 0);

            // get the layout run corresponding to this segment and add it
            addRun(font.createLine(segment));
        }
    }

    /**
     * Create a <code>BitMapFontViewer</code> object for viewing the runs this
     * builder has created.
     * @return a viewer for the current layout runs
     */
    public final BitMapFontViewer createViewer() {
        // The viewer gets the buffer together with runCount; slots at runCount and beyond are
        // null.
        return new BitMapFontViewer(runs, runCount, direction);
    }
    
    /**
     * Add a run to the runs buffer.
     * @param run the run to add.
     */
    private void addRun(LayoutRun run) {
        // Storing first and growing when full keeps a free slot ready for the next call. For
        // example, the 8th run grows the buffer from 8 to 16.
        runs[runCount++] = run;
        if (runCount == capacity) {
            capacity = capacity + capacity;
            LayoutRun[] temp = new LayoutRun[capacity];
            System.arraycopy(runs, 0, temp, 0, runCount);
            runs = temp;
        }
    }
}
