package unnamed;

public final class TextSegment {
    /** The contents of this segment. */
    public char[] chars;

    /** The direction this segment should be drawn in. */
    public int direction;

    /** Create a segment for the given text run. The parameters are
     *  used to create the character array. */
    public TextSegment(char[] text, int start, int length, int direction) {
        // copy the characters out of the source array
        chars = new char[length];
        // The characters are copied, so later changes to chars, such as shaping, leave the source
        // array alone. A negative length or a range past the end of text throws.
        System.arraycopy(text, start, chars, 0, length);
        this.direction = direction;
    }
}
