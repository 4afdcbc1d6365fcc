package unnamed;

/**
 * Shapes right-to-left text: each Arabic or Persian letter takes its joined presentation form,
 * isolated, final, initial or medial, by whether the letters beside it join to it. The result keeps
 * the logical order, since RtlBitmapRun draws its characters from the right end leftwards.
 */
public final class TextContext {

    /** The letters that are shaped. */
    private static final String LETTERS =
        "\u0622\u0623\u0624\u0625\u0626\u0627\u0628\u0629\u062A\u062B\u062C\u062D\u062E\u062F"
        + "\u0630\u0631\u0632\u0633\u0634\u0635\u0636\u0637\u0638\u0639\u063A\u0641\u0642\u0643"
        + "\u0644\u0645\u0646\u0647\u0648\u0649\u064A\u067E\u0686\u0698\u06A9\u06AF\u06CC";

    /** The isolated form of each letter; its final, initial and medial forms follow it. */
    private static final char[] FORMS = {
        '\uFE81', '\uFE83', '\uFE85', '\uFE87', '\uFE89', '\uFE8D', '\uFE8F', '\uFE93', '\uFE95',
        '\uFE99', '\uFE9D', '\uFEA1', '\uFEA5', '\uFEA9', '\uFEAB', '\uFEAD', '\uFEAF', '\uFEB1',
        '\uFEB5', '\uFEB9', '\uFEBD', '\uFEC1', '\uFEC5', '\uFEC9', '\uFECD', '\uFED1', '\uFED5',
        '\uFED9', '\uFEDD', '\uFEE1', '\uFEE5', '\uFEE9', '\uFEED', '\uFEEF', '\uFEF1', '\uFB56',
        '\uFB7A', '\uFB8A', '\uFB8E', '\uFB92', '\uFBFC'
    };

    /** The letters that join on both sides; the others join only to the letter before them. */
    private static final String DUAL_JOINING =
        "\u0626\u0628\u062A\u062B\u062C\u062D\u062E\u0633\u0634\u0635\u0636\u0637\u0638\u0639"
        + "\u063A\u0641\u0642\u0643\u0644\u0645\u0646\u0647\u064A\u067E\u0686\u06A9\u06AF\u06CC";

    /**
     * Returns the shaped text, in logical order.
     * @param text the characters of a right-to-left segment, in logical order
     * @param rightToLeft true for a right-to-left segment, as TextRunBuilder passes it
     */
    public char[] shape(char[] text, boolean rightToLeft) {
        int n = text.length;
        char[] shaped = new char[n];
        for (int i = 0; i < n; i++) {
            char c = text[i];
            int letter = LETTERS.indexOf(c);
            if (letter >= 0) {
                boolean joinsBefore = i > 0 && DUAL_JOINING.indexOf(text[i - 1]) >= 0;
                boolean joinsAfter = i < n - 1 && DUAL_JOINING.indexOf(c) >= 0
                    && LETTERS.indexOf(text[i + 1]) >= 0;
                // offsets from the isolated form: 1 final, 2 initial, 3 medial
                c = (char) (FORMS[letter] + (joinsBefore ? (joinsAfter ? 3 : 1) : (joinsAfter ? 2 : 0)));
            }
            shaped[i] = c;
        }
        return shaped;
    }
}
