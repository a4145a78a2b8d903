/*
 * Keeps a list of mode names together with a current index and a current name. setIndex, setMode
 * and cycle each change one of the two and update the other, and cycle steps forward through the
 * modes, wrapping back to the first.
 */
package app.feature;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class ModeSetting extends Setting {
    private List<String> modes;
    private int index;
    public String mode;

    public List<String> getModes() {
        return this.modes;
    }

    public void setModes(List<String> modes) {
        this.modes = modes;
    }

    public int getIndex() {
        return this.index;
    }

    public void setIndex(int index) {
        this.index = index;
        this.mode = modes.get(index);
    }

    public String getMode() {
        return this.mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
        // A name that is not in the list makes indexOf return -1, so index becomes -1 while mode
        // keeps the given name.
        this.index = modes.indexOf(mode);
    }

    public ModeSetting(String displayName, String... modesIn) {
        super(displayName);

        this.modes = Arrays.asList(modesIn);
        // The first mode is the starting one, so at least one mode must be passed or get(0)
        // throws.
        this.mode = modes.get(0);
        this.index = modes.indexOf(this.mode);
    }


    /**
     * With three modes at index 2, the else branch wraps back to index 0.
     */
    public void cycle() {
        if (index < modes.size() - 1) {
            index++;
            mode = modes.get(index);
        } else if (index >= modes.size() - 1) {
            index = 0;
            mode = modes.get(0);
        }
    }

    public boolean isMode(String mode) {
        return Objects.equals(this.mode, mode);
    }

}
