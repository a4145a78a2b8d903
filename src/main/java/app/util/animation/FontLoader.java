/*
 * Builds AWT fonts by family name, style and point size. Each call creates a new Font.
 */
package app.util.animation;

import java.awt.Font;

public final class FontLoader {
    private FontLoader() {
    }

    /**
     * style is 0 plain, 1 bold, 2 italic, 3 bold italic, which are java.awt.Font's own values.
     */
    public static Font getFont(String name, int style, int size) {
        return new Font(name, style, size);
    }
}
