/*
 * Builds a settings page for one HUD module from the shared ClientSettings returned by
 * ConfigManager.get(). It lays out buttons and sliders in two equal columns, first for the options
 * every module has (enabled, scale, panel background and alpha, drag editor, position reset) and
 * then for the options of the chosen module. Sliders write their value and save on each change.
 * Toggles and cyclers save and then rebuild the whole screen through reload, because their labels
 * are fixed text built at construction time. Closing returns to the screen that opened it.
 */
package ru.brivenix.screen;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.gui.screen.Screen;
import net.minecraft.util.text.StringTextComponent;

import ru.brivenix.settings.ClientSettings;
import ru.brivenix.settings.ConfigManager;
import ru.brivenix.settings.HudElement;

public final class HudModuleScreen extends ThemedScreen {
    /**
     * Handed on to every rebuilt instance in reload, so closing still returns to the original
     * caller after any number of rebuilds.
     */
    private final Screen parentScreen;
    /**
     * Never null after construction, because a null argument falls back to HudElement.POTIONS.
     */
    private final HudElement module;
    /**
     * Both widths are computed in func_231160_c_ and read by the render method, so render relies
     * on that method having run first; until then they are zero.
     */
    private int contentWidth;
    private int columnWidth;

    public HudModuleScreen(Screen parentScreen, HudElement module) {
        // The title is chosen before the fallback is applied, so a null module gives the title HUD
        // while the rows shown belong to POTIONS.
        super(new StringTextComponent(module == null ? "HUD" : module.label()));
        this.parentScreen = parentScreen;
        this.module = module == null ? HudElement.POTIONS : module;
    }

    @Override
    protected void func_231160_c_() {
        ClientSettings settings = ConfigManager.get();
        contentWidth = themedContentWidth(352);
        // The width is rounded down so that two equal columns and the 8 px gap fill it exactly:
        // 351 gives columns of 171 and a final width of 350.
        columnWidth = (contentWidth - 8) / 2;
        contentWidth = columnWidth * 2 + 8;
        int left = centeredContentLeft(contentWidth);
        int right = left + columnWidth + 8;
        // Centres the block about 60 px above the middle of the themed area but never above y =
        // 20; for example, top 40 and bottom 280 give 40 + 120 - 60 = 100.
        int startY = Math.max(20, themedTop() + (themedBottom() - themedTop()) / 2 - 60);

        // The ВКЛ/ВЫКЛ text is fixed when the button is built, so the toggle rebuilds the screen
        // through reload to show the new state.
        func_230480_a_(toggleButton(left, startY, columnWidth, module.label(), settings.hudModuleEnabled(module), () -> {
            settings.setHudModuleEnabled(module, !settings.hudModuleEnabled(module));
            reload();
        }));
        // The slider formats its own label from the current value, so it only saves and does not
        // rebuild; the scale is limited to 50–250 %.
        func_230480_a_(new IntSlider(right, startY, columnWidth, 20, 50, 250, settings.hudModuleScale(module),
                value -> "Размер: " + value + "%", value -> {
                    settings.setHudModuleScale(module, value);
                    ConfigManager.save();
                }));

        func_230480_a_(toggleButton(left, startY + 26, columnWidth, "Фон", settings.hudPanelsEnabled(), () -> {
            settings.setHudPanelsEnabled(!settings.hudPanelsEnabled());
            reload();
        }));
        func_230480_a_(new IntSlider(right, startY + 26, columnWidth, 20, 0, 240, settings.hudPanelAlpha(),
                value -> "Прозрачность: " + value, value -> {
                    settings.setHudPanelAlpha(value);
                    ConfigManager.save();
                }));

        func_230480_a_(new ActionButton(left, startY + 52, columnWidth, 20, new StringTextComponent("Перетащить HUD"),
                button -> field_230706_i_.func_147108_a(new HudEditorScreen(this))));
        func_230480_a_(new ActionButton(right, startY + 52, columnWidth, 20, new StringTextComponent("Сбросить позицию"),
                button -> {
                    // The rebuild after the reset also saves, so the cleared position is stored
                    // right away.
                    settings.resetHudModulePosition(module);
                    reload();
                }));

        // Module rows begin 82 px below the first row: three rows spaced 26 px apart, plus 4 px of
        // extra separation.
        layoutModuleOptions(settings, left, right, startY + 82);
    }

    private void layoutModuleOptions(ClientSettings settings, int left, int right, int startY) {
        // Any module without a case here, reached through the empty default, gets only the shared
        // rows above.
        switch (module) {
            case TARGET -> {
                func_230480_a_(toggleButton(left, startY, columnWidth, "Дистанция", settings.targetHudShowDistance(), () -> {
                    settings.setTargetHudShowDistance(!settings.targetHudShowDistance());
                    reload();
                }));
                func_230480_a_(toggleButton(right, startY, columnWidth, "Броня", settings.targetHudShowArmor(), () -> {
                    settings.setTargetHudShowArmor(!settings.targetHudShowArmor());
                    reload();
                }));
                func_230480_a_(toggleButton(left, startY + 26, columnWidth, "Голова игрока", settings.targetHudShowHead(), () -> {
                    settings.setTargetHudShowHead(!settings.targetHudShowHead());
                    reload();
                }));
                func_230480_a_(toggleButton(right, startY + 26, columnWidth, "Rainbow", settings.targetHudRainbow(), () -> {
                    settings.setTargetHudRainbow(!settings.targetHudRainbow());
                    reload();
                }));
                func_230480_a_(new IntSlider(left, startY + 52, columnWidth, 20, 1, 20, settings.targetHudTimeoutSeconds(),
                        value -> "Цель: " + value + " сек.", value -> {
                            settings.setTargetHudTimeoutSeconds(value);
                            ConfigManager.save();
                        }));
                func_230480_a_(new IntSlider(right, startY + 52, columnWidth, 20, 1, 10, settings.targetHudRainbowSpeed(),
                        value -> "Rainbow: " + value, value -> {
                            settings.setTargetHudRainbowSpeed(value);
                            ConfigManager.save();
                        }));

                final String[] avatars = {
                        "Голова цели",
                        "Кот 1",
                        "Кот 2",
                        "Кот 3",
                        "Кот 4",
                        "Кот 5",
                        "Кот 6",
                        "Кот 7",
                        "Кот 8",
                        "Кот 9",
                        "Кот 10"
                };
                // The stored choice is used directly as an index into avatars, so it must lie in
                // 0..avatars.length - 1 or building the label throws.
                int avatar = settings.expansion().choice("target_hud_avatar", 0, avatars.length);
                func_230480_a_(new ActionButton(left, startY + 82, contentWidth, 20,
                        new StringTextComponent("Аватар: " + avatars[avatar]), button -> {
                            // Advances the stored avatar index, then rebuilds the screen so the
                            // button shows the new name.
                            settings.expansion().cycleChoice("target_hud_avatar", avatars.length);
                            reload();
                        }));
                // The three colour sliders sit 28 px below the avatar button, in one row across
                // the full content width.
                colorSliders(left, startY + 110, settings);
            }
            case NAVIGATION -> {
                func_230480_a_(toggleButton(left, startY, columnWidth, "Направление", settings.navigationHudShowDirection(), () -> {
                    settings.setNavigationHudShowDirection(!settings.navigationHudShowDirection());
                    reload();
                }));
                func_230480_a_(toggleButton(right, startY, columnWidth, "Биом", settings.navigationHudShowBiome(), () -> {
                    settings.setNavigationHudShowBiome(!settings.navigationHudShowBiome());
                    reload();
                }));
            }
            case CPS -> func_230480_a_(toggleButton(left, startY, contentWidth, "Показывать ПКМ", settings.cpsHudRightButton(), () -> {
                settings.setCpsHudRightButton(!settings.cpsHudRightButton());
                reload();
            }));
            case SESSION -> {
                func_230480_a_(toggleButton(left, startY, columnWidth, "Дистанция", settings.sessionHudShowDistance(), () -> {
                    settings.setSessionHudShowDistance(!settings.sessionHudShowDistance());
                    reload();
                }));
                func_230480_a_(toggleButton(right, startY, columnWidth, "Пинг", settings.sessionHudShowPing(), () -> {
                    settings.setSessionHudShowPing(!settings.sessionHudShowPing());
                    reload();
                }));
                func_230480_a_(toggleButton(left, startY + 26, contentWidth, "FPS", settings.sessionHudShowFps(), () -> {
                    settings.setSessionHudShowFps(!settings.sessionHudShowFps());
                    reload();
                }));
            }
            case INVENTORY -> func_230480_a_(toggleButton(left, startY, contentWidth, "Показывать хотбар", settings.inventoryHudShowHotbar(), () -> {
                settings.setInventoryHudShowHotbar(!settings.inventoryHudShowHotbar());
                reload();
            }));
            case ARMOR -> func_230480_a_(toggleButton(left, startY, contentWidth, "Остаток прочности", settings.armorHudShowDurability(), () -> {
                settings.setArmorHudShowDurability(!settings.armorHudShowDurability());
                reload();
            }));
            case POTIONS -> func_230480_a_(toggleButton(left, startY, contentWidth, "Время эффектов", settings.potionHudShowDuration(), () -> {
                settings.setPotionHudShowDuration(!settings.potionHudShowDuration());
                reload();
            }));
            case EVENT -> {
                func_230480_a_(toggleButton(left, startY, contentWidth, "Скрывать ответы сервера", settings.eventTimerHideResponses(), () -> {
                    settings.setEventTimerHideResponses(!settings.eventTimerHideResponses());
                    reload();
                }));
                // The slider allows a correction of up to ±30000 ms; negative values are passed to
                // settings unchanged.
                func_230480_a_(new IntSlider(left, startY + 26, contentWidth, 20, -30000, 30000, settings.eventTimerTimeOffset(),
                        value -> "Коррекция таймера: " + value + " мс", value -> {
                            settings.setEventTimerTimeOffset(value);
                            ConfigManager.save();
                        }));
            }
            default -> {
            }
        }
    }

    private void colorSliders(int left, int y, ClientSettings settings) {
        int color = settings.targetHudColor();
        // Splits the width into three sliders with two 8 px gaps, but never narrower than 28 px: a
        // width of 350 gives 111 px sliders at steps of 119, which use 349 px in total.
        int width = Math.max(28, (contentWidth - 16) / 3);
        int step = width + 8;
        func_230480_a_(colorChannelSlider(left, y, width, "R", color >> 16 & 0xFF, 16, settings));
        func_230480_a_(colorChannelSlider(left + step, y, width, "G", color >> 8 & 0xFF, 8, settings));
        func_230480_a_(colorChannelSlider(left + step * 2, y, width, "B", color & 0xFF, 0, settings));
    }

    private IntSlider colorChannelSlider(int x, int y, int width, String label, int value, int shift, ClientSettings settings) {
        return new IntSlider(x, y, width, 20, 0, 255, value, channelValue -> label + ": " + channelValue,
                channelValue -> {
                    // Reads the stored colour again instead of using the value captured when the
                    // slider was built, so changes to the other channels are kept. For example,
                    // with shift 8, 0x112233 masked becomes 0x110033, and a value of 0x80 gives
                    // 0x118033.
                    settings.setTargetHudColor((settings.targetHudColor() & ~(255 << shift)) | (channelValue << shift));
                    ConfigManager.save();
                });
    }

    private ActionButton toggleButton(int x, int y, int width, String label, boolean enabled, Runnable action) {
        // The label text is frozen at build time, which is why every toggle action ends in reload.
        return new ActionButton(x, y, width, 20, new StringTextComponent(label + ": " + (enabled ? "ВКЛ" : "ВЫКЛ")), button -> action.run());
    }

    /**
     * Saves first, then hands a fresh screen for the same parent and module to
     * field_230706_i_.func_147108_a, so all labels are built again from the current settings.
     */
    private void reload() {
        ConfigManager.save();
        field_230706_i_.func_147108_a(new HudModuleScreen(parentScreen, module));
    }

    @Override
    public void func_230430_a_(MatrixStack matrices, int mouseX, int mouseY, float delta) {
        func_230446_a_(matrices);
        // Puts the title about 120 px above the centre of the themed area but never above y = 10;
        // the hint line follows 14 px lower.
        int y = Math.max(10, themedTop() + (themedBottom() - themedTop()) / 2 - 120);
        func_238472_a_(matrices, field_230712_o_, field_230704_d_, field_230708_k_ / 2, y, 0xFFF4F1FF);
        // The hint is left-aligned to the content block, so it uses the contentWidth set during
        // widget setup.
        field_230712_o_.func_238405_a_(matrices, "Перетаскивание работает только за верхнюю полосу виджета",
                centeredContentLeft(contentWidth), y + 14, 0xFFA9A5B5);
        super.func_230430_a_(matrices, mouseX, mouseY, delta);
    }

    @Override
    public void func_231175_as__() {
        // Nothing needs saving here, because every slider and toggle has already saved when it
        // changed.
        field_230706_i_.func_147108_a(parentScreen);
    }
}
