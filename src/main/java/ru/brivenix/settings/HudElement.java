/*
 * Describes each HUD element with a stable string id, a display label, and a default position and
 * scale, where every default scale is 100. byId maps a stored id back to its constant.
 */
package ru.brivenix.settings;

public enum HudElement {
    MAIN("main", "HUD клиента", 6, 6, 100),
    POTIONS("potions", "Potion HUD", 6, 58, 100),
    ARMOR("armor", "Armor HUD", 6, 112, 100),
    INVENTORY("inventory", "Inventory HUD", 6, 164, 100),
    NAVIGATION("navigation", "Навигация", 6, 224, 100),
    SESSION("session", "Session Info", 6, 258, 100),
    TARGET("target", "Target HUD", 150, 92, 100),
    CPS("cps", "CPS", 150, 40, 100),
    EVENT("event", "Event Timer", 6, 312, 100),
    PLAYER("player", "HUD персонажа", 12, 150, 100);

    private final String id;
    private final String label;
    private final int defaultX;
    private final int defaultY;
    private final int defaultScale;

    HudElement(String id, String label, int defaultX, int defaultY, int defaultScale) {
        this.id = id;
        this.label = label;
        this.defaultX = defaultX;
        this.defaultY = defaultY;
        this.defaultScale = defaultScale;
    }

    public String id() { return id; }
    public String label() { return label; }
    public int defaultX() { return defaultX; }
    public int defaultY() { return defaultY; }
    public int defaultScale() { return defaultScale; }

    /**
     * Matches case-sensitively by linear scan and returns null for an unknown or null id instead
     * of throwing, so callers must check the result.
     */
    public static HudElement byId(String id) {
        for (HudElement element : values()) if (element.id.equals(id)) return element;
        return null;
    }
}
