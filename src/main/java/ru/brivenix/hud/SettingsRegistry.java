/*
 * Builds, once when the class initializes, a read-only table that maps each registered Feature
 * constant to the ordered list of Setting descriptors belonging to it, and answers lookups against
 * that table. The static block makes one register call per feature, and register copies its
 * varargs into a fresh list, wraps it as unmodifiable and stores it in the shared EnumMap. Nothing
 * writes to the map after initialization, so settings only reads it and returns either the stored
 * list or an empty list. Every descriptor comes from one of the factories bool, choice, slider,
 * color or text, always with a key string first and a label string second.
 */
package ru.brivenix.hud;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Declared final and given only a private constructor, so it is used purely through its static
 * members. All of its state lives in the single static map below and stays fixed once class
 * initialization has finished.
 */
public final class SettingsRegistry {

    /**
     * EnumMap needs the enum's Class object to size itself, which is why Feature.class is passed
     * here. The field must stay above the static block, because static initializers run in textual
     * order; if it came after the block, the first register call would dereference a null map and
     * class initialization would fail. Only register writes to this map, and only while the static
     * block runs. Values are the unmodifiable lists built in register, in the same order as the
     * factory calls written below.
     */
    private static final Map<Feature, List<Setting>> settingsByModule = new EnumMap<>(Feature.class);

    static {
        // Every key in this static block starts with "beta2_", followed by the feature name in
        // lower snake case and then the setting's own name, for example ASPECT_RATIO giving
        // "beta2_aspect_ratio_factor". Callers receive these three entries in the order written,
        // so moving a line changes list order. The preset choice passes four ratio labels with 0
        // before them. The factor slider passes 50, 150, 100, 100, and its third integer, 100,
        // lies inside the 50 to 150 span given by the first two.
        register(Feature.ASPECT_RATIO,
            Setting.bool("beta2_aspect_ratio_use_preset", "Использовать пресет", false),
            Setting.choice("beta2_aspect_ratio_preset", "Пресет", 0, "16:9", "5:4", "4:3", "21:9"),
            Setting.slider("beta2_aspect_ratio_factor", "Коэффициент", 50, 150, 100, 100)
        );
        // Fifteen entries. They open with a colour group that recurs across many later blocks: a
        // colour-mode choice, a count choice with the four labels "Один" to "Четыре", four colour
        // entries, then a colour-animation choice. The four colour literals 0xE91E63, 0x3574F0,
        // 0x9B59B6 and 0xF9C12B reappear in the same order elsewhere, but each block passes its
        // own copy, so changing one here affects only this feature. The y-offset slider is the
        // only one in this block whose span crosses zero, running from -200 to 200 with 0 between.
        register(Feature.END_CRYSTAL,
            Setting.choice("beta2_end_crystal_color_mode", "Режим цвета", 0, "Синхронно", "Свой"),
            Setting.choice("beta2_end_crystal_custom_colors_count", "Количество цветов", 0, "Один", "Два", "Три", "Четыре"),
            Setting.color("beta2_end_crystal_custom_colors_1", "Градиентные цвета 1", 0xE91E63),
            Setting.color("beta2_end_crystal_custom_colors_2", "Градиентные цвета 2", 0x3574F0),
            Setting.color("beta2_end_crystal_custom_colors_3", "Градиентные цвета 3", 0x9B59B6),
            Setting.color("beta2_end_crystal_custom_colors_4", "Градиентные цвета 4", 0xF9C12B),
            Setting.choice("beta2_end_crystal_color_animation", "Анимация цвета", 0, "Волна", "По вершинам"),
            Setting.bool("beta2_end_crystal_model_parts_outer_glass", "Части модели: Внешнее стекло", true),
            Setting.bool("beta2_end_crystal_model_parts_inner_glass", "Части модели: Внутреннее стекло", true),
            Setting.bool("beta2_end_crystal_model_parts_cube", "Части модели: Куб", true),
            Setting.slider("beta2_end_crystal_y_offset", "Смещение по Y", -200, 200, 0, 100),
            Setting.slider("beta2_end_crystal_size", "Размер", 50, 300, 200, 100),
            Setting.slider("beta2_end_crystal_animation_speed", "Скорость анимации", 10, 300, 100, 100),
            Setting.slider("beta2_end_crystal_break_duration", "Длительность взрыва", 10, 300, 100, 100),
            Setting.slider("beta2_end_crystal_break_scale_multiplier", "Множитель масштаба при взрыве", 0, 200, 50, 100)
        );
        // Twenty-six entries, the widest integer ranges in the file. All rotation sliders span
        // -18000 to 18000. The custom swing X rotation passes -6000, which still lies inside that
        // span. The main-hand and off-hand groups mirror each other key for key, with the same
        // ranges and values, and in both the Z slider spans -250 to 250 where X and Y span -100 to
        // 100. Labels repeat here ("Наклон" on three keys, "Позиция X" on both hands), so only the
        // key tells those entries apart. The swing-type choice lists seven options.
        register(Feature.HAND_TWEAKS,
            Setting.bool("beta2_hand_tweaks_enable_swing", "Включить анимацию замаха", false),
            Setting.choice("beta2_hand_tweaks_swing_type", "Тип замаха", 0, "Ванильный", "Взмах", "Вниз", "Плавный", "Силовой", "Пир", "Свой"),
            Setting.slider("beta2_hand_tweaks_swing_speed", "Скорость замаха", 50, 200, 100, 100),
            Setting.slider("beta2_hand_tweaks_custom_translate_x", "X", -200, 200, 56, 100),
            Setting.slider("beta2_hand_tweaks_custom_translate_y", "Y", -200, 200, -32, 100),
            Setting.slider("beta2_hand_tweaks_custom_translate_z", "Z", -200, 200, -72, 100),
            Setting.slider("beta2_hand_tweaks_custom_rotate_x", "Наклон", -18000, 18000, 0, 100),
            Setting.slider("beta2_hand_tweaks_custom_rotate_y", "Разворот", -18000, 18000, 0, 100),
            Setting.slider("beta2_hand_tweaks_custom_rotate_z", "Вращение", -18000, 18000, 0, 100),
            Setting.slider("beta2_hand_tweaks_custom_swing_rotate_x", "Наклон замаха", -18000, 18000, -6000, 100),
            Setting.slider("beta2_hand_tweaks_custom_swing_rotate_y", "Разворот замаха", -18000, 18000, 0, 100),
            Setting.slider("beta2_hand_tweaks_custom_swing_rotate_z", "Вращение замаха", -18000, 18000, 0, 100),
            Setting.slider("beta2_hand_tweaks_main_hand_x", "Позиция X", -100, 100, 0, 100),
            Setting.slider("beta2_hand_tweaks_main_hand_y", "Позиция Y", -100, 100, 0, 100),
            Setting.slider("beta2_hand_tweaks_main_hand_z", "Позиция Z", -250, 250, 0, 100),
            Setting.slider("beta2_hand_tweaks_main_hand_pitch", "Наклон", -18000, 18000, 0, 100),
            Setting.slider("beta2_hand_tweaks_main_hand_yaw", "Разворот", -18000, 18000, 0, 100),
            Setting.slider("beta2_hand_tweaks_main_hand_roll", "Вращение", -18000, 18000, 0, 100),
            Setting.slider("beta2_hand_tweaks_main_hand_scale", "Масштаб", 10, 200, 100, 100),
            Setting.slider("beta2_hand_tweaks_off_hand_x", "Позиция X", -100, 100, 0, 100),
            Setting.slider("beta2_hand_tweaks_off_hand_y", "Позиция Y", -100, 100, 0, 100),
            Setting.slider("beta2_hand_tweaks_off_hand_z", "Позиция Z", -250, 250, 0, 100),
            Setting.slider("beta2_hand_tweaks_off_hand_pitch", "Наклон", -18000, 18000, 0, 100),
            Setting.slider("beta2_hand_tweaks_off_hand_yaw", "Разворот", -18000, 18000, 0, 100),
            Setting.slider("beta2_hand_tweaks_off_hand_roll", "Вращение", -18000, 18000, 0, 100),
            Setting.slider("beta2_hand_tweaks_off_hand_scale", "Масштаб", 10, 200, 100, 100)
        );
        // Eight entries. The sound-type choice lists sixteen options with 0 before them. The main
        // volume slider starts at 10, while the sweep, crit and knockback volume sliders start at
        // 0, so only those three can be set to their lowest value of zero. Pitch spans 50 to 200
        // with 100 between.
        register(Feature.HIT_SOUNDS,
            Setting.bool("beta2_hit_sounds_enable_custom_sound", "Включить кастомный звук", false),
            Setting.choice("beta2_hit_sounds_sound_type", "Тип звука", 0, "Hit", "8Bit", "Стекло", "Drum Bass", "AimBooster", "Plastic", "Blip", "Pop", "Bell", "Bonk", "Bubble", "Get", "Magic Pok", "Off", "On", "Squish"),
            Setting.slider("beta2_hit_sounds_volume", "Громкость", 10, 200, 100, 100),
            Setting.slider("beta2_hit_sounds_pitch", "Высота тона", 50, 200, 100, 100),
            Setting.bool("beta2_hit_sounds_only_crits", "Только криты", false),
            Setting.slider("beta2_hit_sounds_sweep_volume", "Громкость взмаха", 0, 200, 100, 100),
            Setting.slider("beta2_hit_sounds_crit_volume", "Громкость крита", 0, 200, 100, 100),
            Setting.slider("beta2_hit_sounds_knockback_volume", "Громкость отбрасывания", 0, 200, 100, 100)
        );
        // Forty-one entries, led by two effect-type choices that share the same two options but
        // pass different values, 0 and 1. The target-type choice passes 2 with three options, the
        // last position. Eighteen particle-mode booleans follow, with only stars, hearts and bloom
        // passed true. Of the three physics booleans only emerge is true. The life-time and amount
        // sliders end in 1 rather than 100 (1 to 10 with 3, and 10 to 70 with 30). The sound-type
        // choice passes 4 with seven options.
        register(Feature.KILL_EFFECT,
            Setting.choice("beta2_kill_effect_effect_type", "Тип эффекта", 0, "Частицы", "Молния"),
            Setting.choice("beta2_kill_effect_friend_effect_type", "Эффект для друзей", 1, "Частицы", "Молния"),
            Setting.bool("beta2_kill_effect_show_for_friends", "Показывать для друзей", true),
            Setting.choice("beta2_kill_effect_target_type", "Тип цели", 2, "Мобы", "Игрок", "Оба"),
            Setting.choice("beta2_kill_effect_color_mode", "Режим цвета", 0, "Синхронно", "Свой"),
            Setting.choice("beta2_kill_effect_custom_colors_count", "Количество цветов", 0, "Один", "Два", "Три", "Четыре"),
            Setting.color("beta2_kill_effect_custom_colors_1", "Цвета градиента 1", 0xE91E63),
            Setting.color("beta2_kill_effect_custom_colors_2", "Цвета градиента 2", 0x3574F0),
            Setting.color("beta2_kill_effect_custom_colors_3", "Цвета градиента 3", 0x9B59B6),
            Setting.color("beta2_kill_effect_custom_colors_4", "Цвета градиента 4", 0xF9C12B),
            Setting.choice("beta2_kill_effect_color_animation", "Анимация цвета", 0, "Волна", "По вершинам"),
            Setting.bool("beta2_kill_effect_mode_stars", "Режим частиц: Stars", true),
            Setting.bool("beta2_kill_effect_mode_hearts", "Режим частиц: Hearts", true),
            Setting.bool("beta2_kill_effect_mode_bloom", "Режим частиц: Свечение", true),
            Setting.bool("beta2_kill_effect_mode_glyph", "Режим частиц: Glyph", false),
            Setting.bool("beta2_kill_effect_mode_things", "Режим частиц: Things", false),
            Setting.bool("beta2_kill_effect_mode_blink", "Режим частиц: Blink", false),
            Setting.bool("beta2_kill_effect_mode_coron", "Режим частиц: Coron", false),
            Setting.bool("beta2_kill_effect_mode_dollar", "Режим частиц: Dollar", false),
            Setting.bool("beta2_kill_effect_mode_flame", "Режим частиц: Flame", false),
            Setting.bool("beta2_kill_effect_mode_geometric", "Режим частиц: Geometric", false),
            Setting.bool("beta2_kill_effect_mode_snowflake", "Режим частиц: Snowflake", false),
            Setting.bool("beta2_kill_effect_mode_logo", "Режим частиц: Logo", false),
            Setting.bool("beta2_kill_effect_mode_virus", "Режим частиц: Virus", false),
            Setting.bool("beta2_kill_effect_mode_legacy_logo", "Режим частиц: Старый логотип", false),
            Setting.bool("beta2_kill_effect_mode_sword", "Режим частиц: Sword", false),
            Setting.bool("beta2_kill_effect_mode_network", "Режим частиц: Network", false),
            Setting.bool("beta2_kill_effect_mode_cube", "Режим частиц: Куб", false),
            Setting.bool("beta2_kill_effect_mode_pyramid", "Режим частиц: Pyramid", false),
            Setting.bool("beta2_kill_effect_physics_fall", "Физика: Падение", false),
            Setting.bool("beta2_kill_effect_physics_fly", "Физика: Полёт", false),
            Setting.bool("beta2_kill_effect_physics_emerge", "Физика: Всплытие", true),
            Setting.slider("beta2_kill_effect_scale", "Масштаб", 50, 500, 150, 100),
            Setting.slider("beta2_kill_effect_life_time", "Время жизни", 1, 10, 3, 1),
            Setting.slider("beta2_kill_effect_speed", "Скорость", 10, 300, 100, 100),
            Setting.slider("beta2_kill_effect_amount", "Количество", 10, 70, 30, 1),
            Setting.slider("beta2_kill_effect_link_distance", "Дистанция связи", 50, 200, 100, 100),
            Setting.bool("beta2_kill_effect_enable_sound", "Включить звук", false),
            Setting.choice("beta2_kill_effect_sound_type", "Тип звука", 4, "Abmiss", "Critow", "Final Blink", "Final Pok", "Neptune", "Rust Headshot", "Whii"),
            Setting.slider("beta2_kill_effect_sound_volume", "Громкость звука", 10, 200, 100, 100),
            Setting.slider("beta2_kill_effect_sound_pitch", "Высота звука", 50, 200, 100, 100)
        );
        // Two entries. The name entry is the only call to the text factory in the registry: its
        // string argument "Protect" has seven characters, fewer than the 16 passed after it.
        register(Feature.NAME_PROTECT,
            Setting.text("beta2_name_protect_name_setting", "Имя", "Protect", 16),
            Setting.bool("beta2_name_protect_friends_setting", "Друзья", true)
        );
        // Fifty entries, the largest block. Its keys break the pattern used elsewhere: the
        // particle modes use "particle_mode_", and the colour group uses "particle_color_count"
        // and "particle_colors_N" instead of "custom_colors_". Its eighteen-entry mode list ends
        // with "network2_d" and has no plain "network" key. Code that builds keys from another
        // feature's pattern would therefore miss these names. Radius and link-distance sliders
        // span thousands (2000 to 10000 with 5000, 1000 to 15000 with 5000). The trail and icon
        // each get one colour, 0xFFFFFF, outside the four-colour group.
        register(Feature.TRINKET,
            Setting.slider("beta2_trinket_gravity", "Гравитация", 0, 200, 50, 100),
            Setting.slider("beta2_trinket_weight", "Вес", 0, 150, 100, 100),
            Setting.slider("beta2_trinket_friction", "Трение воздуха", 80, 100, 98, 100),
            Setting.slider("beta2_trinket_bounce", "Отскок", 0, 100, 70, 100),
            Setting.slider("beta2_trinket_ground_friction", "Трение о землю", 70, 100, 90, 100),
            Setting.bool("beta2_trinket_enable_trail", "Включить след", true),
            Setting.choice("beta2_trinket_trail_color_mode", "Режим цвета следа", 0, "Синхронно", "Свой"),
            Setting.color("beta2_trinket_trail_color", "Цвет следа", 0xFFFFFF),
            Setting.slider("beta2_trinket_min_speed", "Мин. скорость", 10, 500, 50, 100),
            Setting.slider("beta2_trinket_trail_length", "Длина следа", 5, 30, 15, 1),
            Setting.slider("beta2_trinket_trail_size_modifier", "Модификатор размера следа", 50, 200, 100, 100),
            Setting.choice("beta2_trinket_icon_type", "Тип иконки", 0, "Atom", "Ball", "Banana", "Cat", "Donut", "Flame", "Flower", "Gem", "Ghost", "Эмблема"),
            Setting.choice("beta2_trinket_icon_color_mode", "Режим цвета иконки", 0, "Синхронно", "Свой"),
            Setting.color("beta2_trinket_icon_color", "Цвет иконки", 0xFFFFFF),
            Setting.slider("beta2_trinket_icon_size", "Размер безделушки", 8, 32, 16, 1),
            Setting.choice("beta2_trinket_sound_type", "Тип звука", 0, "Обычный", "8Bit", "Стекло", "DrumBass", "AimBooster", "Plastic", "Blip", "Pop"),
            Setting.slider("beta2_trinket_sound_volume", "Громкость звука", 0, 200, 100, 100),
            Setting.bool("beta2_trinket_enable_particles", "Включить партиклы", true),
            Setting.bool("beta2_trinket_particle_mode_stars", "Режим партиклов: Stars", true),
            Setting.bool("beta2_trinket_particle_mode_hearts", "Режим партиклов: Hearts", false),
            Setting.bool("beta2_trinket_particle_mode_bloom", "Режим партиклов: Свечение", true),
            Setting.bool("beta2_trinket_particle_mode_glyph", "Режим партиклов: Glyph", false),
            Setting.bool("beta2_trinket_particle_mode_things", "Режим партиклов: Things", false),
            Setting.bool("beta2_trinket_particle_mode_blink", "Режим партиклов: Blink", false),
            Setting.bool("beta2_trinket_particle_mode_coron", "Режим партиклов: Coron", false),
            Setting.bool("beta2_trinket_particle_mode_dollar", "Режим партиклов: Dollar", false),
            Setting.bool("beta2_trinket_particle_mode_flame", "Режим партиклов: Flame", false),
            Setting.bool("beta2_trinket_particle_mode_geometric", "Режим партиклов: Geometric", false),
            Setting.bool("beta2_trinket_particle_mode_snowflake", "Режим партиклов: Snowflake", false),
            Setting.bool("beta2_trinket_particle_mode_logo", "Режим партиклов: Logo", false),
            Setting.bool("beta2_trinket_particle_mode_virus", "Режим партиклов: Virus", false),
            Setting.bool("beta2_trinket_particle_mode_legacy_logo", "Режим партиклов: Старый логотип", false),
            Setting.bool("beta2_trinket_particle_mode_sword", "Режим партиклов: Sword", false),
            Setting.bool("beta2_trinket_particle_mode_cube", "Режим партиклов: Куб", false),
            Setting.bool("beta2_trinket_particle_mode_pyramid", "Режим партиклов: Pyramid", false),
            Setting.bool("beta2_trinket_particle_mode_network2_d", "Режим партиклов: Network2D", false),
            Setting.slider("beta2_trinket_particle_count", "Количество партиклов", 1, 20, 7, 1),
            Setting.slider("beta2_trinket_particle_size", "Размер партиклов", 4, 10, 6, 1),
            Setting.slider("beta2_trinket_particle_speed", "Скорость партиклов", 100, 1000, 300, 100),
            Setting.slider("beta2_trinket_particle_max_radius", "Макс. радиус", 2000, 10000, 5000, 100),
            Setting.slider("beta2_trinket_particle_lifetime", "Время жизни партиклов", 50, 500, 200, 100),
            Setting.choice("beta2_trinket_particle_color_mode", "Режим цвета", 0, "Синхронно", "Свой"),
            Setting.choice("beta2_trinket_particle_color_count", "Количество цветов", 0, "Один", "Два", "Три", "Четыре"),
            Setting.color("beta2_trinket_particle_colors_1", "Цвета градиента 1", 0xE91E63),
            Setting.color("beta2_trinket_particle_colors_2", "Цвета градиента 2", 0x3574F0),
            Setting.color("beta2_trinket_particle_colors_3", "Цвета градиента 3", 0x9B59B6),
            Setting.color("beta2_trinket_particle_colors_4", "Цвета градиента 4", 0xF9C12B),
            Setting.choice("beta2_trinket_particle_color_animation", "Анимация цвета", 0, "Волна", "По вершинам"),
            Setting.slider("beta2_trinket_link_distance", "Дистанция связей", 1000, 15000, 5000, 100),
            Setting.slider("beta2_trinket_max_links", "Макс. связей", 1, 10, 3, 1)
        );
        // Forty entries. This is the only particle list with a "mode_firefly" boolean, and the
        // fireflies get their own count, scale and trail-length sliders. Of its nineteen modes
        // only stars is true. Its physics defaults are the opposite of KILL_EFFECT's: fly is true
        // and emerge is false. The link-distance slider here spans 2 to 8 with 5 and ends in 1,
        // while the key with the same suffix in KILL_EFFECT spans 50 to 200 and ends in 100.
        // Ranges must not be copied between blocks by matching key suffixes.
        register(Feature.AMBIENT_PARTICLES,
            Setting.choice("beta2_ambient_particles_color_mode", "Режим цвета", 0, "Синхронно", "Свой"),
            Setting.choice("beta2_ambient_particles_custom_colors_count", "Количество цветов", 0, "Один", "Два", "Три", "Четыре"),
            Setting.color("beta2_ambient_particles_custom_colors_1", "Цвета градиента 1", 0xE91E63),
            Setting.color("beta2_ambient_particles_custom_colors_2", "Цвета градиента 2", 0x3574F0),
            Setting.color("beta2_ambient_particles_custom_colors_3", "Цвета градиента 3", 0x9B59B6),
            Setting.color("beta2_ambient_particles_custom_colors_4", "Цвета градиента 4", 0xF9C12B),
            Setting.choice("beta2_ambient_particles_color_animation", "Анимация цвета", 0, "Волна", "По вершинам"),
            Setting.bool("beta2_ambient_particles_mode_stars", "Режим: Stars", true),
            Setting.bool("beta2_ambient_particles_mode_hearts", "Режим: Hearts", false),
            Setting.bool("beta2_ambient_particles_mode_bloom", "Режим: Свечение", false),
            Setting.bool("beta2_ambient_particles_mode_glyph", "Режим: Glyph", false),
            Setting.bool("beta2_ambient_particles_mode_things", "Режим: Things", false),
            Setting.bool("beta2_ambient_particles_mode_blink", "Режим: Blink", false),
            Setting.bool("beta2_ambient_particles_mode_coron", "Режим: Coron", false),
            Setting.bool("beta2_ambient_particles_mode_dollar", "Режим: Dollar", false),
            Setting.bool("beta2_ambient_particles_mode_flame", "Режим: Flame", false),
            Setting.bool("beta2_ambient_particles_mode_geometric", "Режим: Geometric", false),
            Setting.bool("beta2_ambient_particles_mode_snowflake", "Режим: Snowflake", false),
            Setting.bool("beta2_ambient_particles_mode_logo", "Режим: Logo", false),
            Setting.bool("beta2_ambient_particles_mode_virus", "Режим: Virus", false),
            Setting.bool("beta2_ambient_particles_mode_legacy_logo", "Режим: Старый логотип", false),
            Setting.bool("beta2_ambient_particles_mode_sword", "Режим: Sword", false),
            Setting.bool("beta2_ambient_particles_mode_firefly", "Режим: Firefly", false),
            Setting.bool("beta2_ambient_particles_mode_network", "Режим: Network", false),
            Setting.bool("beta2_ambient_particles_mode_cube", "Режим: Куб", false),
            Setting.bool("beta2_ambient_particles_mode_pyramid", "Режим: Pyramid", false),
            Setting.bool("beta2_ambient_particles_physics_fall", "Физика: Падение", false),
            Setting.bool("beta2_ambient_particles_physics_fly", "Физика: Полёт", true),
            Setting.bool("beta2_ambient_particles_physics_emerge", "Физика: Всплытие", false),
            Setting.slider("beta2_ambient_particles_regular_count", "Количество обычных", 20, 500, 100, 1),
            Setting.slider("beta2_ambient_particles_regular_scale", "Масштаб обычных", 10, 1500, 250, 100),
            Setting.slider("beta2_ambient_particles_firefly_count", "Количество светлячков", 10, 100, 30, 1),
            Setting.slider("beta2_ambient_particles_firefly_scale", "Масштаб светлячков", 30, 300, 100, 100),
            Setting.slider("beta2_ambient_particles_firefly_trail_length", "Длина следа", 5, 60, 20, 1),
            Setting.slider("beta2_ambient_particles_geometrics_count", "Количество геометрии", 10, 200, 50, 1),
            Setting.slider("beta2_ambient_particles_geometrics_scale", "Масштаб геометрии", 50, 1500, 200, 100),
            Setting.slider("beta2_ambient_particles_link_distance", "Дистанция связи", 2, 8, 5, 1),
            Setting.slider("beta2_ambient_particles_max_links_per_particle", "Макс. связей", 1, 10, 5, 1),
            Setting.slider("beta2_ambient_particles_spawn_radius", "Радиус спавна", 10, 40, 25, 1),
            Setting.slider("beta2_ambient_particles_spawn_height", "Высота спавна", 2, 20, 4, 1)
        );
        // Seventeen entries, laid out like the JUMP_CIRCLES block further down: texture style,
        // animation type, three duration sliders, two interpolation choices, rotate speed and
        // scale. Both interpolation choices list eleven options and pass 7 and 1, each between 0
        // and 10. The durations pass 30, 50 and 50, each inside 10 to 300. Unlike the circles
        // block, this one ends with an only-crits boolean.
        register(Feature.HIT_BUBBLES,
            Setting.choice("beta2_hit_bubbles_color_mode", "Режим цвета", 0, "Синхронно", "Свой"),
            Setting.choice("beta2_hit_bubbles_custom_colors_count", "Количество цветов", 0, "Один", "Два", "Три", "Четыре"),
            Setting.color("beta2_hit_bubbles_custom_colors_1", "Цвета градиента 1", 0xE91E63),
            Setting.color("beta2_hit_bubbles_custom_colors_2", "Цвета градиента 2", 0x3574F0),
            Setting.color("beta2_hit_bubbles_custom_colors_3", "Цвета градиента 3", 0x9B59B6),
            Setting.color("beta2_hit_bubbles_custom_colors_4", "Цвета градиента 4", 0xF9C12B),
            Setting.choice("beta2_hit_bubbles_color_animation", "Анимация цвета", 0, "Волна", "По вершинам"),
            Setting.choice("beta2_hit_bubbles_bubble_texture", "Стиль пузырей", 2, "Обычный", "Толстый", "Портал", "Волна"),
            Setting.choice("beta2_hit_bubbles_animation_type", "Тип анимации", 2, "Прозрачность", "Масштаб", "Оба"),
            Setting.slider("beta2_hit_bubbles_appear_duration", "Появление", 10, 300, 30, 100),
            Setting.slider("beta2_hit_bubbles_exist_duration", "Существование", 10, 300, 50, 100),
            Setting.slider("beta2_hit_bubbles_disappear_duration", "Исчезновение", 10, 300, 50, 100),
            Setting.choice("beta2_hit_bubbles_appear_interpolation", "Тип появления", 7, "Линейная", "Плавная", "Быстрая", "Сбалансированная", "Назад", "Перелёт", "Эластичная", "Отскок", "Мягкий выход", "Пружина", "Замедление"),
            Setting.choice("beta2_hit_bubbles_disappear_interpolation", "Тип исчезновения", 1, "Линейная", "Плавная", "Быстрая", "Сбалансированная", "Назад", "Перелёт", "Эластичная", "Отскок", "Мягкий выход", "Пружина", "Замедление"),
            Setting.slider("beta2_hit_bubbles_rotate_speed", "Скорость вращения", 50, 500, 200, 100),
            Setting.slider("beta2_hit_bubbles_scale", "Масштаб", 50, 200, 75, 100),
            Setting.bool("beta2_hit_bubbles_only_crits", "Только криты", false)
        );
        // Thirty-eight entries. The eighteen-entry mode list matches KILL_EFFECT's key suffixes,
        // but the physics group stops at fall and fly, with no emerge key. Heal and damage get
        // separate single colours outside the gradient group. The four small sliders at the end
        // all end in 1: amount 1 to 5 with 2, spawn frequency 1 to 10 with 1, life time 1 to 15
        // with 2, and speed 1 to 20 with 2. In the spawn-frequency slider the value passed equals
        // its lower bound.
        register(Feature.HIT_PARTICLES,
            Setting.choice("beta2_hit_particles_color_mode", "Режим цвета", 0, "Синхронно", "Свой"),
            Setting.choice("beta2_hit_particles_custom_colors_count", "Количество цветов", 0, "Один", "Два", "Три", "Четыре"),
            Setting.color("beta2_hit_particles_custom_colors_1", "Цвета градиента 1", 0xE91E63),
            Setting.color("beta2_hit_particles_custom_colors_2", "Цвета градиента 2", 0x3574F0),
            Setting.color("beta2_hit_particles_custom_colors_3", "Цвета градиента 3", 0x9B59B6),
            Setting.color("beta2_hit_particles_custom_colors_4", "Цвета градиента 4", 0xF9C12B),
            Setting.choice("beta2_hit_particles_color_animation", "Анимация цвета", 0, "Волна", "По вершинам"),
            Setting.bool("beta2_hit_particles_mode_stars", "Режим: Stars", true),
            Setting.bool("beta2_hit_particles_mode_hearts", "Режим: Hearts", true),
            Setting.bool("beta2_hit_particles_mode_bloom", "Режим: Свечение", true),
            Setting.bool("beta2_hit_particles_mode_glyph", "Режим: Glyph", false),
            Setting.bool("beta2_hit_particles_mode_things", "Режим: Things", false),
            Setting.bool("beta2_hit_particles_mode_blink", "Режим: Blink", false),
            Setting.bool("beta2_hit_particles_mode_coron", "Режим: Coron", false),
            Setting.bool("beta2_hit_particles_mode_dollar", "Режим: Dollar", false),
            Setting.bool("beta2_hit_particles_mode_flame", "Режим: Flame", false),
            Setting.bool("beta2_hit_particles_mode_geometric", "Режим: Geometric", false),
            Setting.bool("beta2_hit_particles_mode_snowflake", "Режим: Snowflake", false),
            Setting.bool("beta2_hit_particles_mode_logo", "Режим: Logo", false),
            Setting.bool("beta2_hit_particles_mode_virus", "Режим: Virus", false),
            Setting.bool("beta2_hit_particles_mode_legacy_logo", "Режим: Старый логотип", false),
            Setting.bool("beta2_hit_particles_mode_sword", "Режим: Sword", false),
            Setting.bool("beta2_hit_particles_mode_network", "Режим: Network", false),
            Setting.bool("beta2_hit_particles_mode_cube", "Режим: Куб", false),
            Setting.bool("beta2_hit_particles_mode_pyramid", "Режим: Pyramid", false),
            Setting.bool("beta2_hit_particles_physics_fall", "Физика: Падение", false),
            Setting.bool("beta2_hit_particles_physics_fly", "Физика: Полёт", true),
            Setting.slider("beta2_hit_particles_scale", "Масштаб", 100, 1000, 300, 100),
            Setting.color("beta2_hit_particles_heal_color", "Цвет лечения", 0x2FD940),
            Setting.color("beta2_hit_particles_damage_color", "Цвет урона", 0xF12733),
            Setting.slider("beta2_hit_particles_link_distance", "Дистанция связи", 100, 1000, 300, 100),
            Setting.choice("beta2_hit_particles_spawn_location", "Место спавна", 1, "Центр", "Место удара"),
            Setting.bool("beta2_hit_particles_show_self", "Показывать себе", true),
            Setting.bool("beta2_hit_particles_only_crits", "Только криты", false),
            Setting.slider("beta2_hit_particles_amount", "Количество", 1, 5, 2, 1),
            Setting.slider("beta2_hit_particles_spawn_frequency", "Частота спавна", 1, 10, 1, 1),
            Setting.slider("beta2_hit_particles_life_time", "Время жизни", 1, 15, 2, 1),
            Setting.slider("beta2_hit_particles_speed", "Скорость", 1, 20, 2, 1)
        );
        // Thirty-three entries. The colour-mode choice here has three options, with "Ванильный" in
        // the middle, and passes 1. In every other block with a colour-mode choice that choice has
        // two options. Any code that reads colour-mode positions the same way for every feature
        // would misread this one. Of its eighteen modes only bloom is true, and physics again has
        // only fall and fly.
        register(Feature.TOTEM_PARTICLES,
            Setting.choice("beta2_totem_particles_color_mode", "Режим цвета", 1, "Синхронно", "Ванильный", "Свой"),
            Setting.choice("beta2_totem_particles_custom_colors_count", "Количество цветов", 0, "Один", "Два", "Три", "Четыре"),
            Setting.color("beta2_totem_particles_custom_colors_1", "Цвета градиента 1", 0xE91E63),
            Setting.color("beta2_totem_particles_custom_colors_2", "Цвета градиента 2", 0x3574F0),
            Setting.color("beta2_totem_particles_custom_colors_3", "Цвета градиента 3", 0x9B59B6),
            Setting.color("beta2_totem_particles_custom_colors_4", "Цвета градиента 4", 0xF9C12B),
            Setting.choice("beta2_totem_particles_color_animation", "Анимация цвета", 0, "Волна", "По вершинам"),
            Setting.bool("beta2_totem_particles_mode_stars", "Режим: Stars", false),
            Setting.bool("beta2_totem_particles_mode_hearts", "Режим: Hearts", false),
            Setting.bool("beta2_totem_particles_mode_bloom", "Режим: Свечение", true),
            Setting.bool("beta2_totem_particles_mode_glyph", "Режим: Glyph", false),
            Setting.bool("beta2_totem_particles_mode_things", "Режим: Things", false),
            Setting.bool("beta2_totem_particles_mode_blink", "Режим: Blink", false),
            Setting.bool("beta2_totem_particles_mode_coron", "Режим: Coron", false),
            Setting.bool("beta2_totem_particles_mode_dollar", "Режим: Dollar", false),
            Setting.bool("beta2_totem_particles_mode_flame", "Режим: Flame", false),
            Setting.bool("beta2_totem_particles_mode_geometric", "Режим: Geometric", false),
            Setting.bool("beta2_totem_particles_mode_snowflake", "Режим: Snowflake", false),
            Setting.bool("beta2_totem_particles_mode_logo", "Режим: Logo", false),
            Setting.bool("beta2_totem_particles_mode_virus", "Режим: Virus", false),
            Setting.bool("beta2_totem_particles_mode_legacy_logo", "Режим: Старый логотип", false),
            Setting.bool("beta2_totem_particles_mode_sword", "Режим: Sword", false),
            Setting.bool("beta2_totem_particles_mode_network", "Режим: Network", false),
            Setting.bool("beta2_totem_particles_mode_cube", "Режим: Куб", false),
            Setting.bool("beta2_totem_particles_mode_pyramid", "Режим: Pyramid", false),
            Setting.bool("beta2_totem_particles_physics_fall", "Физика: Падение", false),
            Setting.bool("beta2_totem_particles_physics_fly", "Физика: Полёт", true),
            Setting.slider("beta2_totem_particles_particle_count", "Количество частиц", 10, 70, 30, 1),
            Setting.slider("beta2_totem_particles_emitter_duration", "Длительность эмиттера", 10, 60, 30, 1),
            Setting.slider("beta2_totem_particles_life_time", "Время жизни", 1, 10, 3, 1),
            Setting.slider("beta2_totem_particles_speed", "Скорость", 10, 300, 50, 100),
            Setting.slider("beta2_totem_particles_scale", "Масштаб", 50, 300, 150, 100),
            Setting.slider("beta2_totem_particles_link_distance", "Дистанция связи", 50, 200, 100, 100)
        );
        // Registered with no entries, so register receives a zero-length array and stores an empty
        // unmodifiable list. settings(BLOCK_HIGHLIGHT) then returns that stored list rather than
        // the fallback, and to callers the two look the same.
        register(Feature.BLOCK_HIGHLIGHT);
        // Ten entries. The count choice passes 3, the last of its four options, where most colour
        // groups pass 0. The block has no colour-animation choice. Both alpha sliders span 0 to
        // 100, with 100 and 40. The rotation-speed slider spans -300 to 300 and passes -20, a
        // negative value inside the span.
        register(Feature.CHINA_HAT,
            Setting.choice("beta2_china_hat_color_mode", "Режим цвета", 0, "Синхронно", "Свой"),
            Setting.choice("beta2_china_hat_custom_colors_count", "Количество цветов", 3, "Один", "Два", "Три", "Четыре"),
            Setting.color("beta2_china_hat_custom_colors_1", "Цвета градиента 1", 0xE91E63),
            Setting.color("beta2_china_hat_custom_colors_2", "Цвета градиента 2", 0x3574F0),
            Setting.color("beta2_china_hat_custom_colors_3", "Цвета градиента 3", 0x9B59B6),
            Setting.color("beta2_china_hat_custom_colors_4", "Цвета градиента 4", 0xF9C12B),
            Setting.slider("beta2_china_hat_center_alpha", "Прозрачность вершины", 0, 100, 100, 100),
            Setting.slider("beta2_china_hat_edge_alpha", "Прозрачность краёв", 0, 100, 40, 100),
            Setting.bool("beta2_china_hat_render_on_friends", "Рендерить на друзьях", true),
            Setting.slider("beta2_china_hat_rotation_speed", "Скорость вращения", -300, 300, -20, 100)
        );
        // Twenty-five entries, a near copy of TARGET_RENDER below with its own key prefix. The
        // differences: colour mode passes 1 instead of 0. The render-type key ends
        // "target_esp_type" instead of "target_render_type". The legacy-texture choice has nine
        // options instead of ten. There is no static-mode boolean, and three extra entries cover
        // priority and showing on self or friends. Follow time passes 5, speed 70, and max
        // distance passes 12800, which equals that slider's upper bound.
        register(Feature.FRIENDS_TARGET_RENDER,
            Setting.choice("beta2_friends_target_render_color_mode", "Режим цвета", 1, "Синхронно", "Свой"),
            Setting.choice("beta2_friends_target_render_custom_colors_count", "Количество цветов", 0, "Один", "Два", "Три", "Четыре"),
            Setting.color("beta2_friends_target_render_custom_colors_1", "Цвета градиента 1", 0xE91E63),
            Setting.color("beta2_friends_target_render_custom_colors_2", "Цвета градиента 2", 0x3574F0),
            Setting.color("beta2_friends_target_render_custom_colors_3", "Цвета градиента 3", 0x9B59B6),
            Setting.color("beta2_friends_target_render_custom_colors_4", "Цвета градиента 4", 0xF9C12B),
            Setting.choice("beta2_friends_target_render_target_esp_type", "Тип рендера", 0, "Классический", "Круг", "Призраки"),
            Setting.choice("beta2_friends_target_render_legacy_texture", "Тип", 2, "Amogus", "Bo", "Capture", "Jeka", "Marker", "Scifi", "Simple", "Skull", "Vegas"),
            Setting.bool("beta2_friends_target_render_optimal_aim", "Оптимальный прицел", false),
            Setting.slider("beta2_friends_target_render_legacy_size", "Размер", 50, 150, 100, 100),
            Setting.choice("beta2_friends_target_render_ghosts_texture", "Текстура", 1, "Свечение", "Мягкий"),
            Setting.choice("beta2_friends_target_render_ghosts_blend", "Смешивание", 1, "Дым", "Плазма"),
            Setting.slider("beta2_friends_target_render_ghosts_length", "Длина", 50, 150, 130, 100),
            Setting.choice("beta2_friends_target_render_ghosts_trajectory", "Траектория", 0, "Обычная", "Спираль", "Атомная"),
            Setting.slider("beta2_friends_target_render_ghosts_radius_modifier", "Модификатор радиуса", 50, 200, 160, 100),
            Setting.slider("beta2_friends_target_render_ghosts_end_size", "Конечный размер", 10, 100, 10, 100),
            Setting.slider("beta2_friends_target_render_ghosts_start_size", "Начальный размер", 10, 100, 70, 100),
            Setting.slider("beta2_friends_target_render_ghosts_count", "Количество призраков", 1, 8, 4, 1),
            Setting.slider("beta2_friends_target_render_ghosts_subdivision", "Детализация", 1, 8, 5, 1),
            Setting.choice("beta2_friends_target_render_render_priority", "Приоритет", 1, "Себя", "Друг", "Оба"),
            Setting.bool("beta2_friends_target_render_show_on_self", "Показывать на: Себя", false),
            Setting.bool("beta2_friends_target_render_show_on_friends", "Показывать на: Друзья", true),
            Setting.slider("beta2_friends_target_render_follow_time", "Время следования", 0, 10, 5, 1),
            Setting.slider("beta2_friends_target_render_speed_mod", "Скорость анимации", 50, 200, 70, 100),
            Setting.slider("beta2_friends_target_render_max_distance", "Максимальная дистанция", 1600, 12800, 12800, 100)
        );
        // Forty-three entries. The main shader and the two numbered shader choices all share the
        // same nine-option list, passing 7, 6 and 4. The blend-mode choice has six options and
        // passes 1. The literal 0x6BB4 is written with four hex digits, but it is the same int as
        // 0x006BB4. The label "Цвет 2" appears on both the solid and balatro second colours. The
        // speed key "balatrospeed" has no underscore, unlike "balatro_main_color", so any
        // exact-match lookup must use it as written. The glow-radius slider ends in 100, while the
        // final background-blur slider ends in 1.
        register(Feature.HANDS_SHADER,
            Setting.bool("beta2_hands_shader_dual_shader_mode", "Режим двойного шейдера", true),
            Setting.choice("beta2_hands_shader_main_shader", "Главный шейдер", 7, "Нет", "Цвет", "Хрома", "Balatro", "Дым", "Полосы", "Свечение", "Стекло", "Снег"),
            Setting.choice("beta2_hands_shader_shader1", "Шейдер 1", 6, "Нет", "Цвет", "Хрома", "Balatro", "Дым", "Полосы", "Свечение", "Стекло", "Снег"),
            Setting.choice("beta2_hands_shader_shader2", "Шейдер 2", 4, "Нет", "Цвет", "Хрома", "Balatro", "Дым", "Полосы", "Свечение", "Стекло", "Снег"),
            Setting.choice("beta2_hands_shader_blend_mode", "Режим смешивания", 1, "Смешивание", "Сложение", "Умножение", "Экран", "Наложение", "Разница"),
            Setting.slider("beta2_hands_shader_blend_intensity", "Интенсивность смешивания", 0, 100, 100, 100),
            Setting.slider("beta2_hands_shader_shader1_strength", "Сила шейдера 1", 0, 100, 100, 100),
            Setting.slider("beta2_hands_shader_shader2_strength", "Сила шейдера 2", 0, 100, 100, 100),
            Setting.color("beta2_hands_shader_solid_color1", "Цвет 1", 0xE91E63),
            Setting.color("beta2_hands_shader_solid_color2", "Цвет 2", 0x9B59B6),
            Setting.slider("beta2_hands_shader_gradient_speed", "Скорость градиента", 10, 100, 50, 100),
            Setting.slider("beta2_hands_shader_chroma_speed", "Скорость хромы", 5, 100, 30, 100),
            Setting.slider("beta2_hands_shader_chroma_saturation", "Насыщенность хромы", 10, 100, 50, 100),
            Setting.slider("beta2_hands_shader_chroma_brightness", "Яркость хромы", 50, 150, 100, 100),
            Setting.slider("beta2_hands_shader_balatrospeed", "Скорость Balatro", 10, 200, 50, 100),
            Setting.color("beta2_hands_shader_balatro_main_color", "Основной цвет", 0xDE443B),
            Setting.color("beta2_hands_shader_balatro_color2", "Цвет 2", 0x6BB4),
            Setting.color("beta2_hands_shader_balatro_color3", "Цвет 3", 0x162325),
            Setting.color("beta2_hands_shader_balatro_color4", "Параметры эффекта", 0x596600),
            Setting.color("beta2_hands_shader_smoke_color", "Цвет дыма", 0x95A5A6),
            Setting.slider("beta2_hands_shader_smoke_intensity", "Интенсивность дыма", 10, 300, 100, 100),
            Setting.slider("beta2_hands_shader_smoke_speed", "Скорость дыма", 10, 200, 50, 100),
            Setting.color("beta2_hands_shader_stripes_color1", "Цвет полоски 1", 0x778889),
            Setting.color("beta2_hands_shader_stripes_color2", "Цвет полоски 2", 0x5A6566),
            Setting.slider("beta2_hands_shader_stripes_width", "Ширина полосок", 5, 50, 30, 100),
            Setting.slider("beta2_hands_shader_stripes_speed", "Скорость полосок", 10, 200, 30, 100),
            Setting.color("beta2_hands_shader_snow_color", "Цвет снега", 0xFFFFFF),
            Setting.slider("beta2_hands_shader_snow_intensity", "Интенсивность снега", 10, 300, 100, 100),
            Setting.slider("beta2_hands_shader_snow_speed", "Скорость снега", 10, 200, 100, 100),
            Setting.bool("beta2_hands_shader_fill_glow", "Заливка", true),
            Setting.slider("beta2_hands_shader_glow_radius", "Радиус свечения", 1, 20, 4, 100),
            Setting.slider("beta2_hands_shader_glow_power", "Сила свечения", 10, 200, 75, 100),
            Setting.color("beta2_hands_shader_glow_color", "Цвет свечения", 0x3498DB),
            Setting.slider("beta2_hands_shader_glow_dispersion", "Рассеивание", 100, 1000, 500, 100),
            Setting.slider("beta2_hands_shader_glass_blur_size", "Размер размытия", 500, 20000, 5000, 100),
            Setting.slider("beta2_hands_shader_glass_quality", "Качество", 300, 2000, 1000, 100),
            Setting.slider("beta2_hands_shader_glass_direction", "Направления", 400, 1600, 1000, 100),
            Setting.slider("beta2_hands_shader_glass_refraction", "Преломление", 0, 300, 100, 100),
            Setting.slider("beta2_hands_shader_glass_brightness", "Яркость", 50, 200, 110, 100),
            Setting.bool("beta2_hands_shader_glass_chromatic", "Хроматическая аберрация", true),
            Setting.bool("beta2_hands_shader_glass_distortion", "Искажение", false),
            Setting.bool("beta2_hands_shader_glass_hide_hand", "Скрыть текстуру руки", true),
            Setting.slider("beta2_hands_shader_glass_background_blur", "Размытие фона", 10, 100, 70, 1)
        );
        // Five entries. The render-mode choice passes 2, the last of three options. The friend
        // colour literal 0xFF00 is the same int as 0x00FF00. Like every colour literal in this
        // file, it sets no bits above the low 24.
        register(Feature.HITBOXES,
            Setting.choice("beta2_hitboxes_render_mode", "Режим отрисовки", 2, "Заливка", "Контур", "Оба"),
            Setting.bool("beta2_hitboxes_eyes_line", "Линия глаз", false),
            Setting.choice("beta2_hitboxes_color_mode", "Режим цвета", 0, "Синхронно", "Свой"),
            Setting.color("beta2_hitboxes_hitbox_color", "Цвет хитбокса", 0xFFFFFF),
            Setting.color("beta2_hitboxes_friend_hitbox_color", "Цвет хитбокса друга", 0xFF00)
        );
        // Sixteen entries in the same order as HIT_BUBBLES, with different values: the texture
        // choice passes 0 instead of 2, and the durations are 100, 150 and 100 instead of 30, 50
        // and 50. The scale key is "circle_scale", spanning 50 to 300, where the bubble block uses
        // "scale" spanning 50 to 200. There is no only-crits entry, so the two blocks cannot share
        // a list.
        register(Feature.JUMP_CIRCLES,
            Setting.choice("beta2_jump_circles_color_mode", "Режим цвета", 0, "Синхронно", "Свой"),
            Setting.choice("beta2_jump_circles_custom_colors_count", "Количество цветов", 0, "Один", "Два", "Три", "Четыре"),
            Setting.color("beta2_jump_circles_custom_colors_1", "Цвета градиента 1", 0xE91E63),
            Setting.color("beta2_jump_circles_custom_colors_2", "Цвета градиента 2", 0x3574F0),
            Setting.color("beta2_jump_circles_custom_colors_3", "Цвета градиента 3", 0x9B59B6),
            Setting.color("beta2_jump_circles_custom_colors_4", "Цвета градиента 4", 0xF9C12B),
            Setting.choice("beta2_jump_circles_color_animation", "Анимация цвета", 0, "Волна", "По вершинам"),
            Setting.choice("beta2_jump_circles_circle_texture", "Стиль кругов", 0, "Обычный", "Толстый", "Портал", "Волна"),
            Setting.choice("beta2_jump_circles_animation_type", "Тип анимации", 2, "Прозрачность", "Масштаб", "Оба"),
            Setting.slider("beta2_jump_circles_appear_duration", "Появление", 10, 300, 100, 100),
            Setting.slider("beta2_jump_circles_exist_duration", "Существование", 10, 300, 150, 100),
            Setting.slider("beta2_jump_circles_disappear_duration", "Исчезновение", 10, 300, 100, 100),
            Setting.choice("beta2_jump_circles_appear_interpolation", "Тип появления", 7, "Линейная", "Плавная", "Быстрая", "Сбалансированная", "Назад", "Перелёт", "Эластичная", "Отскок", "Мягкий выход", "Пружина", "Замедление"),
            Setting.choice("beta2_jump_circles_disappear_interpolation", "Тип исчезновения", 1, "Линейная", "Плавная", "Быстрая", "Сбалансированная", "Назад", "Перелёт", "Эластичная", "Отскок", "Мягкий выход", "Пружина", "Замедление"),
            Setting.slider("beta2_jump_circles_rotate_speed", "Скорость вращения", 50, 500, 200, 100),
            Setting.slider("beta2_jump_circles_circle_scale", "Масштаб кругов", 50, 300, 100, 100)
        );
        // Twenty-three entries. Compared with FRIENDS_TARGET_RENDER, this block adds a static-mode
        // boolean and a tenth legacy-texture option, "Полёт", and drops the priority and show-on
        // entries. Follow time passes 0, at the slider's lower bound. Speed passes 50, and max
        // distance passes 6400, half of the 12800 upper bound.
        register(Feature.TARGET_RENDER,
            Setting.choice("beta2_target_render_color_mode", "Режим цвета", 0, "Синхронно", "Свой"),
            Setting.choice("beta2_target_render_custom_colors_count", "Количество цветов", 0, "Один", "Два", "Три", "Четыре"),
            Setting.color("beta2_target_render_custom_colors_1", "Цвета градиента 1", 0xE91E63),
            Setting.color("beta2_target_render_custom_colors_2", "Цвета градиента 2", 0x3574F0),
            Setting.color("beta2_target_render_custom_colors_3", "Цвета градиента 3", 0x9B59B6),
            Setting.color("beta2_target_render_custom_colors_4", "Цвета градиента 4", 0xF9C12B),
            Setting.choice("beta2_target_render_target_render_type", "Тип рендера", 0, "Классический", "Круг", "Призраки"),
            Setting.choice("beta2_target_render_legacy_texture", "Тип", 2, "Amogus", "Bo", "Capture", "Jeka", "Marker", "Scifi", "Simple", "Skull", "Vegas", "Полёт"),
            Setting.bool("beta2_target_render_optimal_aim", "Оптимальный прицел", false),
            Setting.bool("beta2_target_render_static_mode", "Статичный", false),
            Setting.slider("beta2_target_render_legacy_size", "Размер", 50, 150, 100, 100),
            Setting.choice("beta2_target_render_ghosts_texture", "Текстура", 1, "Свечение", "Мягкий"),
            Setting.choice("beta2_target_render_ghosts_blend", "Смешивание", 1, "Дым", "Плазма"),
            Setting.slider("beta2_target_render_ghosts_length", "Длина", 50, 150, 130, 100),
            Setting.choice("beta2_target_render_ghosts_trajectory", "Траектория", 0, "Обычная", "Спираль", "Атомная"),
            Setting.slider("beta2_target_render_ghosts_radius_modifier", "Модификатор радиуса", 50, 200, 160, 100),
            Setting.slider("beta2_target_render_ghosts_end_size", "Конечный размер", 10, 100, 10, 100),
            Setting.slider("beta2_target_render_ghosts_start_size", "Начальный размер", 10, 100, 70, 100),
            Setting.slider("beta2_target_render_ghosts_count", "Количество призраков", 1, 8, 4, 1),
            Setting.slider("beta2_target_render_ghosts_subdivision", "Детализация", 1, 8, 5, 1),
            Setting.slider("beta2_target_render_follow_time", "Время следования", 0, 10, 0, 1),
            Setting.slider("beta2_target_render_speed_mod", "Скорость анимации", 50, 200, 50, 100),
            Setting.slider("beta2_target_render_max_distance", "Макс. дистанция", 1600, 12800, 6400, 100)
        );
        // Nineteen entries. The two alpha sliders span 0 to 10000, passing 5000 and 10000; the
        // second value sits exactly at the upper bound. The "down" slider spans -100 to 100 with
        // 0. The height slider spans 10 to 100 with 100 and ends in 1. The players choice has
        // three options, the last being "Нет", and passes 0.
        register(Feature.TRAILS,
            Setting.choice("beta2_trails_color_mode", "Режим цвета", 0, "Синхронно", "Свой"),
            Setting.choice("beta2_trails_custom_colors_count", "Количество цветов", 0, "Один", "Два", "Три", "Четыре"),
            Setting.color("beta2_trails_custom_colors_1", "Цвета градиента 1", 0xE91E63),
            Setting.color("beta2_trails_custom_colors_2", "Цвета градиента 2", 0x3574F0),
            Setting.color("beta2_trails_custom_colors_3", "Цвета градиента 3", 0x9B59B6),
            Setting.color("beta2_trails_custom_colors_4", "Цвета градиента 4", 0xF9C12B),
            Setting.choice("beta2_trails_color_animation", "Анимация цвета", 0, "Волна", "По вершинам"),
            Setting.choice("beta2_trails_players", "Игроки", 0, "Лента", "Хвост", "Нет"),
            Setting.bool("beta2_trails_friends", "Друзья", false),
            Setting.bool("beta2_trails_only_f5", "Только F5", false),
            Setting.choice("beta2_trails_style", "Стиль", 0, "Цвет", "Затухание", "Инверсия"),
            Setting.bool("beta2_trails_render_half", "Половина следа", false),
            Setting.slider("beta2_trails_alpha_factor", "Фактор прозрачности", 0, 10000, 5000, 100),
            Setting.slider("beta2_trails_trail_alpha", "Прозрачность следа", 0, 10000, 10000, 100),
            Setting.slider("beta2_trails_down", "Вниз", -100, 100, 0, 100),
            Setting.slider("beta2_trails_height", "Высота", 10, 100, 100, 1),
            Setting.slider("beta2_trails_trail_duration", "Длительность", 100, 400, 150, 100),
            Setting.bool("beta2_trails_debug_lines", "Отладочные линии", false),
            Setting.slider("beta2_trails_line_width", "Толщина линий", 150, 500, 300, 100)
        );
        // A single slider spanning 0 to 100, passing 100, its upper bound.
        register(Feature.BRIGHT,
            Setting.slider("beta2_bright_bright_setting", "Яркость", 0, 100, 100, 100)
        );
        // Three entries: a distance slider from 20 to 200 with 100 ending in 1, then a boolean and
        // colour pair. That pair has the same shape and colour literal, 0xD97757, as the LIGHT
        // block below, but uses separate keys.
        register(Feature.FOG,
            Setting.slider("beta2_fog_distance_setting", "Дистанция тумана", 20, 200, 100, 1),
            Setting.bool("beta2_fog_use_custom_fog_color", "Свой цвет тумана", false),
            Setting.color("beta2_fog_fog_color", "Цвет тумана", 0xD97757)
        );
        // Twelve entries. All four sliders end in 1: arrow size 8 to 32 with 16, radius 30 to 100
        // with 50, marker size 8 to 32 with 16, and delete distance 1 to 10 with 5. The
        // text-position choice passes 2, the last of its three options.
        register(Feature.GPS,
            Setting.choice("beta2_gps_anchor_type", "Привязка", 0, "Точка", "Прицел"),
            Setting.choice("beta2_gps_arrow_type", "Тип стрелки", 0, "Заливка", "Контур"),
            Setting.slider("beta2_gps_arrow_size", "Размер", 8, 32, 16, 1),
            Setting.slider("beta2_gps_radius_setting", "Радиус", 30, 100, 50, 1),
            Setting.slider("beta2_gps_marker_size", "Размер маркера", 8, 32, 16, 1),
            Setting.bool("beta2_gps_show_distance", "Показывать дистанцию", false),
            Setting.choice("beta2_gps_distance_position", "Позиция дистанции", 0, "Стрелка", "Метка"),
            Setting.choice("beta2_gps_distance_text_position", "Позиция текста", 2, "Сверху", "Следом", "Снизу"),
            Setting.color("beta2_gps_distance_color", "Цвет текста", 0xFFFFFF),
            Setting.bool("beta2_gps_show_beam", "Показывать маркер", true),
            Setting.bool("beta2_gps_auto_delete", "Авто-удаление", false),
            Setting.slider("beta2_gps_auto_delete_distance", "Дистанция удаления", 1, 10, 5, 1)
        );
        // Two entries with the same boolean-then-colour layout and colour literal as the FOG
        // block, under the "beta2_light_" prefix.
        register(Feature.LIGHT,
            Setting.bool("beta2_light_use_custom_light_color", "Свой цвет света", false),
            Setting.color("beta2_light_light_color", "Цвет света", 0xD97757)
        );
        // The last registration, and nothing else runs in the static block after it. The single
        // slider spans 0 to 24 with 12 and ends in 1.
        register(Feature.TIME,
            Setting.slider("beta2_time_time_setting", "Время", 0, 24, 12, 1)
        );
    }

    /**
     * Called only from the static block, once per feature, and each call replaces whatever list
     * the feature had before. The varargs array is copied rather than kept, so the stored list
     * holds the entries passed at this call. An empty argument list stores an empty list.
     */
    private static void register(Feature feature, Setting... entries) {
        // A new list on every call, so no two features share a backing list and wrapping one
        // feature's list cannot expose another's.
        List<Setting> list = new ArrayList<>();
        // Adds elements in array order, which is the order of the factory calls in the static
        // block and the order settings later returns. A null element would be added as it is.
        Collections.addAll(list, entries);
        // The wrapper rejects add, remove and set, so a caller cannot change the shared registry
        // through the list it gets back. EnumMap.put throws NullPointerException for a null key.
        // Inside the static block, that would abort class initialization with
        // ExceptionInInitializerError, and every later use of the class would fail with
        // NoClassDefFoundError.
        settingsByModule.put(feature, Collections.unmodifiableList(list));
    }

    /**
     * The only public entry point. The lookup is a plain map read, and the map is fully built
     * before any caller can reach this method, because class initialization completes first.
     */
    public static List<Setting> settings(Feature feature) {
        // EnumMap.get returns null both for a feature that register never stored and for a null
        // argument; neither case throws here.
        List<Setting> list = settingsByModule.get(feature);
        // The fallback makes an unregistered or null feature behave like BLOCK_HIGHLIGHT's empty
        // list. Both branches return unmodifiable lists, so a caller that tries to change the
        // result gets UnsupportedOperationException.
        return list == null ? Collections.emptyList() : list;
    }

    /**
     * Blocks instantiation from outside the class, so the static map is the only state this class
     * has.
     */
    private SettingsRegistry() {}
}
