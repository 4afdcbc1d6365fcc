package unnamed;

/**
 * Splits text into alternating RTL and LTR segments. Neutral characters are attached to one side
 * according to mode.
 */
public final class BidiTokenizer {

    /** The text that this tokenizer operates on. */
    public char[] text;

    /** The position in the text we're up to. */
    private int position = -1;

    /** The segmentation mode passed to <code>start</code>. */
    private int mode;

    /** Bit flags marking the ASCII characters that are treated as
     *  neutral; one bit per character, 32 characters per entry. */
    private static final int[] classBits = {
        0x00000000,
        0xfc00ffff,
        0xf8000001,
        0x78000001,
    };

    /** True if the tokenizer last scanned a LTR section of the string. */
    private boolean scanningLtr = false;

    /** Initialize the text's contents from a string and set it to read
     *  from the beginning again.
     *  @param string the new text for this tokenizer
     *  @param mode the segmentation mode
     */
    public final void start(String string, int mode) {
        // toCharArray gives a fresh array, so mirroring edits it without touching the caller's
        // string.
        setText(string.toCharArray(), mode);
    }

    /** Initialize this tokenizer's contents from a character array and
     *  set up the tokenizer for segmentation. The array replaces this
     *  object's <code>text</code> variable and is used directly.
     *  @param text the character data
     *  @param mode the segmentation mode
     */
    private void setText(char[] text, int mode) {
        // set the information
        this.text = text;
        // -1 marks a fresh start for nextToken.
        position = -1;

        // configure the segmenter's settings
        this.mode = mode;
    }

    /** Return the next segment of text in the string passed in the
     *  last call. Segments are split into LTR and RTL runs. After all the
     *  segments have been returned, this function returns <code>null</code>.
     *  @return the next segment (can be LTR or RTL), or null when there are no more segments
     */
    public final TextSegment nextToken() {

        TextSegment segment;
        // is this a fresh start?
        if (position < 0) {
            position = 0;
            // The first call always tries an RTL run. If the text opens with LTR, position stays 0
            // and an LTR run is returned instead. An empty string therefore yields one empty LTR
            // segment, then null.
            segment = nextRtlRun();

            // if we didn't find anything start scanning for LTR text
            if (position > 0) {
                return segment;
            } else {
                return nextLtrRun();
            }

        // did this tokenizer reach the end of the string?
        } else if (position >= text.length) {
            // Returns null once the whole text has been consumed.
            return null;
        } else {

            // alternate between LTR and RTL runs
            if (scanningLtr) {
                return nextRtlRun();
            } else {
                return nextLtrRun();
            }
        }
    }

    /** Scan for the next segment of text that is not LTR, starting at the
     *  current position, and return it as a RTL segment. */
    private TextSegment nextRtlRun() {
        int neutralp = -1;
        int start = position;
        char c;
        boolean foundNeutral = false;

        // scan for text that is not LTR
        while ((position < text.length)
               && (!isLtr(c = text[position]))) {
            // Neutrals inside an RTL run stay in it. neutralp marks where the current stretch of
            // neutrals began.
            if (isNeutral(c)) {
                if (!foundNeutral) {
                    foundNeutral = true;
                    neutralp = position;
                }
            } else {
                if (foundNeutral) {
                    foundNeutral = false;

                    // mirror brackets in the neutral run that just ended
                    mirrorBrackets(neutralp, position - neutralp);
                    neutralp = -1;
                }
            }
            position++;
        }
        // config mode for RTL run
        if (mode == 1) {
            // Mirroring happens before the segment below copies the characters, so the copy holds
            // the mirrored text. With no neutrals at the end there is nothing to mirror.
            mirrorBrackets(neutralp, neutralp < 0 ? 0 : position - neutralp);
        } else if (neutralp > 0) {
            position = neutralp;
        }
        scanningLtr = false;
        // Direction 1 is the value TextRunBuilder checks before shaping.
        return new TextSegment(text, start, position - start, 1);
    }

    /** Scan for the next segment of text that is not RTL, starting at the
     *  current position, and return it as a LTR segment. */
    private TextSegment nextLtrRun() {
        int start = position;
        char c;
        boolean foundNeutral = false;
        int neutralPos = -1;

        // scan for text that is not RTL
        while ((position < text.length)
               && (!isRtl(c = text[position]))) {
            if (isNeutral(c)) {
                if (!foundNeutral) {
                    foundNeutral = true;
                    neutralPos = position;
                }
            } else {
                if (foundNeutral) {
                    foundNeutral = false;
                    neutralPos = -1;
                }
            }
            position++;
        }

        // config mode for LTR run
        if (mode != 0 && neutralPos > 0) {
            position = neutralPos;
        }
        scanningLtr = true;
        return new TextSegment(text, start, position - start, 0);
    }

    /** Mirror all the brackets in the text, bounded by
     *  <code>start</code> and <code>length</code>. */
    private void mirrorBrackets(int start, int length) {
        // go through the segment looking for brackets to mirror
        char c;
        // Swaps bracket characters in place and replaces '?' with U+061F.
        for (int i = start; i < start + length; i++) {
            c = text[i];
            // check for parens
            if (c == '(') {
                text[i] = ')';
            } else if (c == ')') {
                text[i] = '(';

            // check for square braces
            } else if (c == ']') {
                text[i] = '[';
            } else if (c == '[') {
                text[i] = ']';

            // check for curly braces
            } else if (c == '{') {
                text[i] = '}';
            } else if (c == '}') {
                text[i] = '{';

            // check for question marks
            } else if (c == '?') {
                text[i] = '\u061f';
            }
        }
    }

    /** True for characters that have no strong direction, such as spaces
     *  and the like. */
    private static boolean isNeutral(char c) {
        if (c < 0x80) {
            // c >> 5 picks the entry (0 to 3 for ASCII) and c & 0x1F picks the bit; for example,
            // 0x41 tests bit 1 of entry 2.
            if ((classBits[c >> 5] & (1 << (c & 0x001F))) != 0) {
                return true;
            }
            return false;
        } else {
            if (c == 0x200C) {
                return true;
            }
            return false;
        }
    }

    /** Is this character right to left? */
    public static boolean isRtl(char c) {
        // Only this range and 0x200F count as RTL. Any other character that is not neutral is LTR.
        return (c >= 0x0590 && c <= 0x07BF) || c == 0x200F;
    }

    /** Is this character left to right? */
    private static boolean isLtr(char c) {
        return !isRtl(c) && !isNeutral(c);
    }
}
