/*
 * Keeps a fixed list of on/off features. Each entry pairs an id, label and description with a
 * getter and a setter over ClientSettings. Lookups, toggles and the list of active labels are all
 * answered from this list by a linear scan on the exact id. The list is built once when the class
 * loads and cannot be modified. Its order is the menu order: fixed entries first, then the
 * expansion ones, then the HUD elements in HudElement order.
 */
package ru.brivenix.hud;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Predicate;

import ru.brivenix.settings.ClientSettings;
import ru.brivenix.settings.HudElement;

/**
 * The plain on/off features, each under a lower-case id. The ids are the keys of the feature
 * binds and favourites, which ClientSettings.featureBind looks up without normalising, so they
 * must already be in the form [a-z0-9_.-]. Every HUD element is listed as "hud_" + its id.
 * Nothing here saves the config; callers save after a toggle.
 */
public final class FeatureRegistry {
    /**
     * Built once when the class initialises; the HudElement values are read at that point.
     */
    private static final List<FeatureEntry> ENTRIES = buildEntries();

    private FeatureRegistry() {
    }

    /**
     * Every entry, in menu order.
     */
    public static List<FeatureEntry> bindable() {
        // Returns the shared unmodifiable list itself, so callers cannot add or remove entries.
        return ENTRIES;
    }

    /**
     * An unknown id reads as off.
     */
    public static boolean isEnabled(String id, ClientSettings settings) {
        FeatureEntry entry = find(id);
        // A null settings object also reads as off.
        return entry != null && settings != null && entry.getter.test(settings);
    }

    /**
     * Flips the feature and returns its new state. An unknown id changes nothing and returns
     * false.
     */
    public static boolean toggle(String id, ClientSettings settings) {
        FeatureEntry entry = find(id);
        if (entry == null || settings == null) {
            return false;
        }
        // Reads the current state, writes its opposite and returns it. The change stays in memory
        // until the caller saves.
        boolean enabled = !entry.getter.test(settings);
        entry.setter.accept(settings, enabled);
        return enabled;
    }

    /**
     * An unknown id is shown as it is.
     */
    public static String label(String id) {
        FeatureEntry entry = find(id);
        // A null id comes back as the string "null".
        return entry == null ? String.valueOf(id) : entry.label;
    }

    public static List<String> activeLabels(ClientSettings settings) {
        // A new list on each call, in registry order. A null settings object gives an empty list.
        List<String> labels = new ArrayList<>();
        for (FeatureEntry entry : ENTRIES) {
            if (settings != null && entry.getter.test(settings)) {
                labels.add(entry.label);
            }
        }
        return labels;
    }

    private static FeatureEntry find(String id) {
        if (id == null) {
            return null;
        }
        for (FeatureEntry entry : ENTRIES) {
            // An exact, case-sensitive match where the first entry wins, so a later entry with the
            // same id would never be found.
            if (entry.id.equals(id)) {
                return entry;
            }
        }
        return null;
    }

    private static List<FeatureEntry> buildEntries() {
        List<FeatureEntry> entries = new ArrayList<>();
        entries.add(new FeatureEntry("fullbright", "Fullbright", "Максимальная яркость мира без источников света.",
                ClientSettings::fullBrightEnabled, ClientSettings::setFullBrightEnabled));
        entries.add(new FeatureEntry("anti_shake", "Без тряски камеры", "Убирает покачивание камеры и тряску при уроне.",
                ClientSettings::antiShakeEnabled, ClientSettings::setAntiShakeEnabled));
        entries.add(new FeatureEntry("no_particles", "Без частиц", "Очищает все частицы мира каждый кадр.",
                ClientSettings::noParticlesEnabled, ClientSettings::setNoParticlesEnabled));
        entries.add(new FeatureEntry("no_fire", "Без огня на экране", "Скрывает огонь перед камерой, когда игрок горит.",
                ClientSettings::noFireEnabled, ClientSettings::setNoFireEnabled));
        entries.add(new FeatureEntry("item_scroller", "Item Scroller", "Перекладывание предметов колесом мыши в контейнерах.",
                ClientSettings::itemScrollerEnabled, ClientSettings::setItemScrollerEnabled));
        entries.add(new FeatureEntry("markers", "Метки координат", "Стрелки к сохранённым меткам вокруг прицела.",
                ClientSettings::markersEnabled, ClientSettings::setMarkersEnabled));
        // Expansion entries keep their state in the expansion store under the same key as their
        // id.
        entries.add(expansion("hide_player_list", "Скрыть список игроков", "Не показывает список игроков по Tab."));
        entries.add(expansion("visible_chat", "Чат над головами", "Сообщения чата над игроками на 5 секунд."));
        entries.add(expansion("neat_health_bars", "Здоровье над сущностями", "Сердца здоровья над ближайшими существами."));
        entries.add(expansion("death_coords", "Координаты смерти", "Сообщает координаты места смерти."));
        entries.add(expansion("hw_helper", "HW Helper", "Отслеживает золотые спавнеры из чата."));
        entries.add(expansion("event_notifier", "Оповещения об ивентах", "Сообщает о начале ивентов на серверах."));
        entries.add(expansion("heaven_saturation", "Насыщение", "Показывает насыщение рядом с полоской голода."));
        entries.add(expansion("heaven_pearl_tracer", "Траектория жемчуга", "Рисует полёт брошенного эндер-жемчуга."));
        entries.add(expansion("menu_3d_mode", "3D-меню", "Открывает меню панелью в мире перед игроком."));
        // Ids here are "hud_" plus the element's id. The lambdas capture each element, so each
        // entry reads and writes only its own module flag.
        for (HudElement element : HudElement.values()) {
            entries.add(new FeatureEntry("hud_" + element.id(), element.label(), "Элемент HUD.",
                    settings -> settings.hudModuleEnabled(element),
                    (settings, enabled) -> settings.setHudModuleEnabled(element, enabled)));
        }
        return Collections.unmodifiableList(entries);
    }

    /**
     * The id doubles as the key in the expansion store.
     */
    private static FeatureEntry expansion(String key, String label, String description) {
        // Because the id is also the stored key, renaming an id here changes which saved value the
        // feature reads.
        return new FeatureEntry(key, label, description,
                settings -> settings.expansion().enabled(key),
                (settings, enabled) -> settings.expansion().setEnabled(key, enabled));
    }

    /**
     * Fields are set once in the private constructor. The getter and setter are reachable only
     * through this registry's static methods.
     */
    public static final class FeatureEntry {
        private final String id;
        private final String label;
        private final String description;
        private final Predicate<ClientSettings> getter;
        private final BiConsumer<ClientSettings, Boolean> setter;

        private FeatureEntry(String id, String label, String description, Predicate<ClientSettings> getter,
                BiConsumer<ClientSettings, Boolean> setter) {
            this.id = id;
            this.label = label;
            this.description = description;
            this.getter = getter;
            this.setter = setter;
        }

        public String id() {
            return id;
        }

        public String label() {
            return label;
        }

        public String description() {
            return description;
        }
    }
}
