/*
 * Builds four glyph fonts (regular, bold, italic and bold italic) over one shared character set,
 * then sends rendering and width measurement to the font that matches the requested style. The
 * constructor flattens two half-open code ranges into that set. getWidth walks a string and
 * follows '§' formatting codes, so each character is measured in the style active at that point.
 * The metric getters read the regular font.
 */
package app.font.glyph;

import java.util.Locale;

import app.util.animation.CharCodeSource;
import app.util.animation.FontLoader;
import net.minecraft.util.math.vector.Matrix4f;

public final class StyledFont {
    private final GlyphFont regular;
    private final GlyphFont bold;
    private final GlyphFont italic;
    private final GlyphFont boldItalic;

    public StyledFont(String fontName, int fontSize, float stretching, float lifting, float spacing, CharCodeSource charCodeSource) {
        // The array needs at least four entries, and each range end must be no lower than its
        // start; for example {32,127,1024,1104} yields 95+80=175 chars.
        final int[] ranges = charCodeSource.getCharCodes();

        // Collect the characters of the two half-open ranges [ranges[0], ranges[1]) and [ranges[2], ranges[3])
        final char[] chars = new char[(ranges[1] - ranges[0]) + (ranges[3] - ranges[2])];
        int j = 0;
        for (int k = 0; k <= 2; k += 2) {
            for (int i = ranges[k]; i <= ranges[k + 1] - 1; i++) {
                chars[j] = (char) i;
                j++;
            }
        }

        regular = new GlyphFont(FontLoader.getFont(fontName, 0, fontSize), chars, stretching, lifting, spacing);
        bold = new GlyphFont(FontLoader.getFont(fontName, 1, fontSize), chars, stretching, lifting, spacing);
        italic = new GlyphFont(FontLoader.getFont(fontName, 2, fontSize), chars, stretching, lifting, spacing);
        boldItalic = new GlyphFont(FontLoader.getFont(fontName, 3, fontSize), chars, stretching, lifting, spacing);
    }

    public float renderGlyph(Matrix4f matrix4f, char c, float x, float y, boolean bold, boolean italic, float red, float green, float blue, float alpha) {
        return select(bold, italic).renderGlyph(matrix4f, c, x, y, red, green, blue, alpha);
    }

    public float getWidth(String text) {
        float width = 0.0F;
        boolean bold = false, italic = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // A character is measured unless it is '§' followed by a listed code letter; a
            // trailing '§' or one before an unlisted letter is measured as a glyph.
            if (c != '§' || i + 1 >= text.length() || "0123456789abcdefklmnor".indexOf(text.toLowerCase(Locale.ENGLISH).charAt(i + 1)) == -1) {
                width += select(bold, italic).getWidth(c) + regular.getSpacing();
            } else {
                // Formatting code: colors and reset clear the style, 'l' sets bold, 'o' sets italic
                int colorindex = "0123456789abcdefklmnor".indexOf(text.toLowerCase(Locale.ENGLISH).charAt(i + 1));
                // Indices 0-15 are the digits and a-f; 'k', 'm' and 'n' fall through and leave the
                // style unchanged.
                if (colorindex < 16) {
                    bold = false;
                    italic = false;
                } else if (colorindex == 17) {
                    bold = true;
                } else if (colorindex == 20) {
                    italic = true;
                } else if (colorindex == 21) {
                    bold = false;
                    italic = false;
                }
                // Skips the code letter so it adds no width.
                ++i;
            }
        }
        // Spacing follows every glyph, so one is removed; for two 10-wide glyphs with spacing 1
        // this gives (11+11-1)/2=10.5, and an empty string gives -spacing/2.
        return (width - regular.getSpacing()) / 2.0F;
    }

    /**
     * Bold together with italic selects the combined font before either single style.
     */
    private GlyphFont select(boolean bold, boolean italic) {
        if (bold && italic) {
            return boldItalic;
        } else if (bold) {
            return this.bold;
        } else if (italic) {
            return this.italic;
        } else {
            return regular;
        }
    }

    public String getFontName() {
        return regular.getFontName();
    }

    public float getFontHeight() {
        return regular.getFontHeight();
    }

    public float getStretching() {
        return regular.getStretching();
    }

    public float getSpacing() {
        return regular.getSpacing();
    }

    public float getLifting() {
        return regular.getLifting();
    }
}
