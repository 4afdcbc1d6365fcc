package lorreLio;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * Bitmap font read from a resource: a case flag, the character string, one width byte per
 * character, then the glyph strip image whose height becomes the font height.
 */
public final class LorreLio {
    /**
     * Shared by all callers; keys carry the ".f" suffix that getInstance adds.
     */
    private static Hashtable cache = new Hashtable();
    private String path;
    private Image image;
    private boolean caseSensitive;
    private byte[] widths;
    private short[] offsets;
    private String chars;
    private int fontHeight;
    private int spaceIndex;

    private LorreLio(String path) {
        this.path = path;
    }

    /**
     * loads the font characters
     */
    private void load() {
        // On any IOException image stays null, so callers return null or -1 and the next call
        // tries to load again.
        DataInputStream dis = null;
        InputStream is = null;
        try {
            is = getClass().getResourceAsStream(path);
            if (is != null) {
                int count;
                dis = new DataInputStream(is);
                caseSensitive = dis.readBoolean(); //is case sensitive
                //extract the string of font's characters
                chars = dis.readUTF();
                //index of the space character
                spaceIndex = chars.indexOf(' ');
                count = chars.length(); //number of characters
                byte w;
                int cursor = 0;
                widths = new byte[count]; //width of each character
                offsets = new short[count]; //offset in image
                //find the starting positon of each character
                for (int i = 0; i < count; i++) {
                    w = dis.readByte();
                    widths[i] = w;
                    // Offsets are running sums of the widths: widths 3, 5 and 4 give offsets 0, 3
                    // and 8. The total must stay below 32768 to fit a short.
                    offsets[i] = (short) cursor;
                    cursor += w;
                }
                //extract the image of bitmap font
                image = Image.createImage(is);
                //the font height is the image height
                fontHeight = image.getHeight();
                // Reached only after a full load; image is now non-null, so load is not called
                // again.
                path = null;
            }
        } catch (IOException e) {
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ex1) {
                }
            }
        }
    }

    /**
     * returns an instance of bitmap font viewer
     * @param str the string needs to be displayed
     * @return returns an instance of viewer of bitmap fonts
     */
    public final LorreLioViewer getViewer(String str) {
        //load the image of font for the first time when it's called
        if (image == null) {
            load();
            if (image == null) {
                return null;
            }
        }
        //if the bitmap font is not case sensitive then convert the input string to lowercase
        str = caseSensitive ? str : str.toLowerCase();
        // When the font is not case sensitive, only entries of chars that equal their lowercase
        // form can match.
        int currentGlyph;
        int glyphCount = str.length();
        int[] characters = new int[glyphCount];
        //each character is recognized by find the position of the character in chars string
        //special condition is for \n character
        for (int i = glyphCount - 1; i >= 0; i--) {
            if ((currentGlyph = str.charAt(i)) == '\n') {
                // -2 marks a line break; characters absent from the font get -1 from indexOf.
                characters[i] = -2;
            } else {
                characters[i] = chars.indexOf((char) currentGlyph);
            }
        }
        //create a font viewer for string
        return new LorreLioViewer(image, characters,
                offsets, widths, fontHeight, spaceIndex, 1);
    }

    /**
     * returns a singleton instance object for a bitmap font type
     * @param path the path of font
     * @return returns a singleton instance of font
     */
    public static LorreLio getInstance(String path) {
        LorreLio instance;
        String key;
        //the name of instance in hashtable is corresponding to the path of font
        key = new StringBuffer(String.valueOf(path)).append(".f").toString();
        // A path "/a" is stored and loaded as "/a.f"; a null path becomes "null.f".
        instance = (LorreLio) cache.get(key);
        if (instance == null) {
            //create an instance of font for the first time it's called
            instance = new LorreLio(key);
            cache.put(key, instance);
        }
        return instance;
    }

    /**
     * removes a singleton instance of font type
     * @param path the path of font
     */
    public static void removeInstance(String path) {
        cache.remove(new StringBuffer(String.valueOf(path)).append(".f").toString());
    }

    /**
     * returns the pixel width of a character
     * @param character the character which its width needs to be calculated
     * @return returns the pixel width of character
     */
    public final int charWidth(char character) {
        if (image == null) {
            load();
            if (image == null) {
                return -1;
            }
        }
        int i;
        for (i = 0; i < chars.length(); i++) {
            // Matches exactly, without the lowercasing getViewer applies; the first matching entry
            // wins.
            if (chars.charAt(i) == character) {
                return widths[i];
            }
        }
        return -1;
    }

    /**
     * returns the pixel width of a string
     * @param str the string which its width needs to be calculated
     * @return returns the width of string in pixels
     */
    public final int stringWidth(String str) {
        if (image == null) {
            load();
            if (image == null) {
                return -1;
            }
        }
        int i, j;
        int width = 0;
        char a;
        // Characters not in the font add nothing: "ab" with widths 3 and 5 gives 8.
        for (i = 0; i < str.length(); i++) {
            a = str.charAt(i);
            for (j = 0; j < chars.length(); j++) {
                if (chars.charAt(j) == a) {
                    width += widths[j];
                    break;
                }
            }
        }
        return width;
    }

    /**
     * returns the height of font viewer
     * @return the bitmap font height
     */
    public final int getFontHeight() {
        if (image == null) {
            load();
            if (image == null) {
                return -1;
            }
        }
        return fontHeight;
    }

    /**
     * Reorders a string for right-to-left display. It is read from the end. Runs of characters
     * from '0' up to 127 keep their own order. Every other character, including spaces and
     * punctuation below '0', comes out reversed, with parentheses mirrored. "12 34" becomes "34
     * 12" and "(ab" becomes "ab)".
     */
    public static String applyFarsiLanguage(String str) {
            StringBuffer buffer = new StringBuffer(str.length());
            StringBuffer temp = new StringBuffer();
            char c;
            int i;
            boolean latin;
            latin = true;
            i = str.length() - 1;
            while (i >= 0) {
                while (latin && (i >= 0)) {
                    c = str.charAt(i);	
                    if ((c > '/') && (c < 128)) {
                        latin = false;
                        // Leaves i unchanged so the other loop reads this character again.
                        continue;
                    }
                    else {
                        if (c == '(') {
                            buffer.append(')');
                            
                        }
                        else if (c == ')') {
                                buffer.append('(');
                        }
                        else {
                            buffer.append(c);
                        }
                    }
                    i--;
                }
                temp.delete(0, temp.length()); // clear stringBuffer
                while (!latin && (i >= 0)) {
                    c = str.charAt(i);
                    if ((c <= '/') || (c >= 128)) {
                        latin = true;
                        continue;
                    }
                    // Inserting at the front restores the original order of a run that is read
                    // backwards.
                    temp.insert(0, c);
                    i--;
                }
                buffer.append(temp);
            }
            return buffer.toString();
        }
}
