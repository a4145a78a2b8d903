/*
 * Lists the toggleable visual and client-side features, each with a storage key, a Russian display
 * label and a one-line Russian description. The three strings are fixed per constant and returned
 * unchanged by the accessors. Every key starts with "beta2_" and no two constants share a key, so
 * a key identifies a single feature. values() returns the constants in declaration order, so
 * anything built by iterating them follows this order. Moving a constant changes its ordinal();
 * renaming it changes name() and valueOf, while key() stays the same.
 */
package ru.brivenix.hud;

public enum Feature {
    /**
     * Arguments are, in order, the key, the label and the description; swapping any two would show
     * a key as a label or store a label as a key.
     */
    ASPECT_RATIO("beta2_aspect_ratio", "Соотношение сторон", "Изменяет видимую область через настраиваемое соотношение сторон."),
    END_CRYSTAL("beta2_end_crystal", "Кристаллы Энда", "Собственная подсветка модели, частей и анимации кристаллов."),
    HAND_TWEAKS("beta2_hand_tweaks", "Настройка рук", "Положение, вращение, масштаб и отдельные стили замаха."),
    HIT_SOUNDS("beta2_hit_sounds", "Звуки ударов", "Настраиваемые звуки обычного, критического и размашистого удара."),
    KILL_EFFECT("beta2_kill_effect", "Эффект убийства", "Частицы или молния в месте смерти выбранной цели."),
    NAME_PROTECT("beta2_name_protect", "Защита имени", "Локально заменяет имена игроков заданным текстом."),
    TRINKET("beta2_trinket", "Безделушка", "Физический декоративный спутник со следом и частицами."),
    AMBIENT_PARTICLES("beta2_ambient_particles", "Окружающие частицы", "Самостоятельная система атмосферных частиц вокруг игрока."),
    HIT_BUBBLES("beta2_hit_bubbles", "Пузыри ударов", "Анимированные кольца и пузыри в точке попадания."),
    HIT_PARTICLES("beta2_hit_particles", "Частицы ударов", "Частицы у цели при нанесении или получении урона."),
    TOTEM_PARTICLES("beta2_totem_particles", "Частицы тотема", "Собственный выброс частиц при срабатывании тотема."),
    BLOCK_HIGHLIGHT("beta2_block_highlight", "Подсветка блоков", "Контур и заливка блока под прицелом."),
    CHINA_HAT("beta2_china_hat", "Китайская шляпа", "Градиентная вращающаяся шляпа над игроками."),
    FRIENDS_TARGET_RENDER("beta2_friends_target_render", "Подсветка целей друзей", "Отдельный рендер друзей со своими стилями и настройками."),
    HANDS_SHADER("beta2_hands_shader", "Шейдер рук", "Независимый цветовой эффект поверх рук первого лица."),
    HITBOXES("beta2_hitboxes", "Хитбоксы", "Собственные контуры, заливка и линия глаз сущностей."),
    JUMP_CIRCLES("beta2_jump_circles", "Круги прыжков", "Кольца при отрыве от земли и приземлении."),
    TARGET_RENDER("beta2_target_render", "Подсветка цели", "Legacy, Circle и Ghosts-стили для сущности под прицелом."),
    TRAILS("beta2_trails", "Следы", "Лента или хвост за игроками с независимой историей точек."),
    BRIGHT("beta2_bright", "Яркость", "Независимая клиентская гамма мира."),
    FOG("beta2_fog", "Туман", "Дистанция и собственный цвет тумана."),
    GPS("beta2_gps", "GPS", "Метка координат, экранная стрелка, дистанция и луч."),
    LIGHT("beta2_light", "Свет", "Цветовой оттенок освещения и атмосферы мира."),
    TIME("beta2_time", "Время", "Фиксированное клиентское время суток.");

    /**
     * These three fields are final and set only in the constructor, so each constant's text is
     * fixed for the life of the program.
     */
    private final String keyName;
    private final String labelText;
    private final String descriptionText;

    Feature(String keyName, String labelText, String descriptionText) {
        this.keyName = keyName;
        this.labelText = labelText;
        this.descriptionText = descriptionText;
    }

    /**
     * Returns the stored key verbatim, for example "beta2_gps" for GPS, with no prefix added or
     * stripped.
     */
    public String key() { return keyName; }
    public String label() { return labelText; }
    public String description() { return descriptionText; }
}
