/*
 * Lists avatar choices, each with a lowercase id for lookups and a display label; byId and
 * contains both match ids ignoring case.
 */
package ru.brivenix.settings;

public enum AvatarType {
    ROBOT("robot", "Робот"),
    CAT("cat", "Кот"),
    FOX("fox", "Лис"),
    BUNNY("bunny", "Кролик"),
    SLIME("slime", "Слайм"),
    GHOST("ghost", "Призрак"),
    DEMON("demon", "Демон"),
    ANGEL("angel", "Ангел"),
    DRAGON("dragon", "Дракон"),
    ASTRONAUT("astronaut", "Астронавт"),
    KNIGHT("knight", "Рыцарь"),
    DUCK("duck", "Утка"),
    CREWMATE("crewmate", "Космонавтик"),
    TV_HEAD("tv_head", "Телевизор"),
    AXOLOTL("axolotl", "Аксолотль");

    private final String id;
    private final String label;

    AvatarType(String id, String label) {
        this.id = id;
        this.label = label;
    }

    public String id() {
        return id;
    }

    public String label() {
        return label;
    }

    /**
     * Returns the constant whose id matches ignoring case, and falls back to ROBOT for null or
     * unknown ids, so callers always get a non-null type; "TV_HEAD" finds TV_HEAD.
     */
    public static AvatarType byId(String id) {
        if (id != null) {
            for (AvatarType type : values()) {
                if (type.id.equalsIgnoreCase(id)) {
                    return type;
                }
            }
        }
        return ROBOT;
    }

    /**
     * Uses the same case-insensitive match as byId but reports a miss as false instead of
     * defaulting, so a caller can tell a real "robot" id from an unknown one.
     */
    public static boolean contains(String id) {
        if (id == null) {
            return false;
        }
        for (AvatarType type : values()) {
            if (type.id.equalsIgnoreCase(id)) {
                return true;
            }
        }
        return false;
    }
}
