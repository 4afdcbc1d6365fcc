package ir.renbetec.ravannevis.kernel;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

import unnamed.BidiTokenizer;
import unnamed.BitmapRun;
import unnamed.LtrBitmapRun;
import unnamed.RtlBitmapRun;
import unnamed.TextContext;
import unnamed.TextRunBuilder;
import unnamed.TextSegment;

/**
 * Bitmap font read from a resource: the space width, a skipped string, the character string, one
 * encoded width byte per character, then the glyph strip image.
 */
public final class BitMapFont {
    private static Hashtable cache = new Hashtable();
    private String path;
    private Image image;
    private byte[] widths;
    private short[] offsets;
    private String chars;
    private int fontHeight;
    private int spaceWidth;
    /**
     * Shared by every font; setKey has to run before the first load, since each width byte is
     * XORed with it.
     */
    private static byte[] key;

    public static void setKey(String keyStr){
        // Bytes in the platform default encoding.
        key=keyStr.getBytes();
    }
    private BitMapFont(String path) {
        this.path = path;
    }

    /**
     * loads the font characters
     */
    private void load() {
        DataInputStream dis = null;
        InputStream is = null;
        try {
            is = getClass().getResourceAsStream(path);
            if (is != null) {
                int count;
                dis = new DataInputStream(is);
                // read returns 0 to 255, or -1 at end of stream.
                spaceWidth = dis.read();
                dis.readUTF();
                //extract the string of font's characters
                chars = dis.readUTF();
                count = chars.length(); //number of characters
                byte w;
                int cursor = 0;
                widths = new byte[count]; //width of each character
                offsets = new short[count]; //offset in image
                //find the starting positon of each character
                for (int i = 0; i < count; i++) {
                    w = dis.readByte();
                    // Width byte i is XORed with key byte i modulo the key length, so the key
                    // repeats across the widths.
                    w = (byte)(w^key[i%key.length]);
                    widths[i] = w;
                    offsets[i] = (short) cursor;
                    // Offsets advance by the width's magnitude while widths keeps the sign: widths
                    // 3, -5 and 4 give offsets 0, 3 and 8.
                    cursor += Math.abs(w);
                }
                //extract the image of bitmap font
                image = Image.createImage(is);
                //the font height is the image height
                fontHeight = image.getHeight();
            }
        }catch (IOException ioe){
            // image stays null, so callers return null or -1 and a later call tries loading again.
            System.out.println("Unable to load bitmap-font ["+path+"]" + ioe);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ex1) {
                    System.out.println("Unable to close bitmap-font stream"+ex1);
                }
            }
        }
    }

    /**
     * returns an instance of bitmap font viewer
     * @param text the string needs to be displayed
     * @return returns an instance of viewer of bitmap fonts
     */

    public final BitMapFontViewer getViewer(String text) {
                // 1 when the text starts with a right-to-left character, otherwise 0
                int dir=BidiTokenizer.isRtl(text.charAt(0))?1:0;
                // Needs a non-empty text, since the direction comes from its first character.
                TextRunBuilder tb = new TextRunBuilder(new TextContext(),dir,true);
                tb.font = this;
                tb.appendText(text);
                return tb.createViewer();

    }

    /**
     * converts the characters of a text segment to glyph indices and wraps them in a run
     * @param seg the text segment
     * @return returns a bitmap run for the segment, or null if the font could not be loaded
     */
    public final BitmapRun createLine(TextSegment seg) {
        char[] text = seg.chars;
        int dir = seg.direction;
        if (image == null) {
            load();
            if (image == null) {
                return null;
            }
        }
        int currentGlyph;
        int[] characters = new int[text.length];

        for (int i = text.length - 1; i >= 0; i--) {
            if ((currentGlyph = text[i]) == '\n') {
                // Line breaks and spaces get their own codes before the lookup, so a space in the
                // font's character string is never used here; characters absent from the font get
                // -1.
                characters[i] = -127;
            }else if ((currentGlyph) == ' ') {
                characters[i] = -126;
            } else {
                characters[i] = chars.indexOf((char) currentGlyph);
            }
        }
        // Direction 0 builds a left-to-right run; any other value builds a right-to-left one.
        if (dir == 0) {
            return new LtrBitmapRun(image, characters, offsets, widths, fontHeight, (byte) spaceWidth);
        } else {
            return new RtlBitmapRun(image, characters, offsets, widths, fontHeight, (byte) spaceWidth);
        }
    }

    /**
     * returns a singleton instance object for a bitmap font type
     * @param keyPath the path of font
     * @return returns a singleton instance of font
     */
    public static BitMapFont getInstance(String keyPath) {
        BitMapFont instance;
        // Unlike LorreLio, the key is the path as given, with no suffix, and removeInstance
        // takes the same key.
        instance = (BitMapFont) cache.get(keyPath);
        if (instance == null) {
            //create an instance of font for the first time it's called
            instance = new BitMapFont(keyPath);
            cache.put(keyPath, instance);
        }
        return instance;
    }

    /**
     * removes a singleton instance of font type
     * @param path the path of font
     */
    public static void removeInstance(String path) {
        cache.remove(path);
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
            if (chars.charAt(i) == character) {
                // Returns the stored width with its sign; -1 also stands for not found or not
                // loaded.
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
        for (i = 0; i < str.length(); i++) {
            a = str.charAt(i);
            for (j = 0; j < chars.length(); j++) {
                if (chars.charAt(j) == a) {
                    // Signed widths are summed as stored; characters not in the font add nothing.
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

}
