/*
 * Blacklist or whitelist mode; opposite() flips between the two.
 */
package ru.brivenix.settings;

public enum ListMode {
    BLACKLIST,
    WHITELIST;

    public ListMode opposite() {
        return this == BLACKLIST ? WHITELIST : BLACKLIST;
    }
}
