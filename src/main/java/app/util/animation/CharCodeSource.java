/*
 * Lets a font source report which character codes it renders.
 */
package app.util.animation;

/**
 * The characters a font covers, as two half-open ranges: [codes[0], codes[1]) and
 * [codes[2], codes[3]).
 */
public interface CharCodeSource {
    int[] getCharCodes();
}
