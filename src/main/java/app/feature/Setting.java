/*
 * Holds only a name, set once by the constructor.
 */
package app.feature;

public class Setting {
    private final String name;

    public Setting(String name) {
        this.name = name;
    }
}
