/*
 * Watches an open auction container and alerts, with a sound and an optional notification, about
 * the cheapest newly appearing lot whose effective price fits the configured maximum. State
 * belongs to one screen instance: a new screen clears the seen lot keys and the primed flag, and
 * leaving auctions resets everything. The first scan of a screen only records lots, so lots
 * present at opening never alert. Later scans run every fifth tick against the previous scan, and
 * a cooldown decremented every tick spaces out alerts.
 */
package ru.brivenix.hud;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screen.inventory.ContainerScreen;
import net.minecraft.inventory.container.Slot;
import net.minecraft.item.ItemStack;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.registry.Registry;

import ru.brivenix.chat.CompactNumber;
import ru.brivenix.chat.Price;
import ru.brivenix.settings.ClientSettings;
import ru.brivenix.settings.NotificationType;

/**
 * Scans only auction containers and alerts only for newly seen lots, with a cooldown between alerts.
 */
final class AuctionAlert {
    /**
     * Compared by reference to detect a newly opened screen instance.
     */
    private Object lastScreen;
    private final Set<String> seenKeys = new HashSet<>();
    /**
     * False until the first scan of the current screen has recorded its lots.
     */
    private boolean primed;
    private int screenTicks;
    private int cooldownTicks;

    void onTick(Minecraft minecraft, ClientSettings settings) {
        // Counts down on every tick, including ticks spent outside auctions.
        if (cooldownTicks > 0) cooldownTicks--;
        if (!settings.auctionAlertEnabled() || !(minecraft.field_71462_r instanceof ContainerScreen)
                || !AuctionHelper.isAuctionScreen(minecraft.field_71462_r)) { reset(); return; }
        ContainerScreen<?> screen = (ContainerScreen<?>) minecraft.field_71462_r;
        if (lastScreen != screen) { lastScreen = screen; seenKeys.clear(); primed = false; screenTicks = 0; }
        // The counter reaches 5, one scan runs, and the counter goes back to 0.
        if (++screenTicks < 5) return;
        screenTicks = 0;
        long max = CompactNumber.parse(settings.auctionPriceInput());
        if (max < 0L) return; // Неверная цена в настройках: лоты не проверяются.
        Set<String> current = new HashSet<>();
        String bestName = null;
        // Starts at Long.MAX_VALUE so the first eligible lot always wins.
        long best = Long.MAX_VALUE;
        for (Slot slot : screen.func_212873_a_().field_75151_b) {
            // Skips empty slots and slots backed by the player's own inventory, so only the
            // container's lots are compared.
            ItemStack stack = slot.func_75211_c(); if (stack.func_190926_b()
                    || (minecraft.field_71439_g != null && slot.field_75224_c == minecraft.field_71439_g.field_71071_by)) continue;
            Price price = AuctionHelper.readPrice(stack); long eff = price.effective(settings.auctionPriceMode());
            String key = itemKey(stack, price); current.add(key);
            // A lot qualifies only after priming, when its key was absent from the previous scan,
            // and when its price is known (non-negative) and at most max. The strict comparison
            // keeps the earlier slot on ties. With max 1000 and new lots at 800 and 600, the alert
            // names the 600 lot.
            if (primed && !seenKeys.contains(key) && eff >= 0L && eff <= max && eff < best) {
                best = eff; bestName = stack.func_200301_q().getString();
            }
        }
        // Replaced rather than accumulated, so a lot that disappears and reappears counts as new
        // again.
        seenKeys.clear(); seenKeys.addAll(current);
        if (!primed) { primed = true; return; }
        // A match during cooldown is dropped, not queued; its key is already recorded, so it will
        // not alert later.
        if (bestName != null && cooldownTicks <= 0) {
            cooldownTicks = settings.auctionAlertCooldownTicks();
            playAlertSound(minecraft, settings);
            if (settings.auctionAlertNotification()) {
                NotificationOverlay.INSTANCE.show("Аукцион", bestName + " • " + CompactNumber.format(best));
            }
        }
    }

    /** Test uses the same visible side effects as a real match, without touching the container. */
    void testAlert(Minecraft minecraft, ClientSettings settings) {
        playAlertSound(minecraft, settings);
        NotificationOverlay.INSTANCE.show("Аукцион", "Тест: подходящий лот найден");
    }

    private void playAlertSound(Minecraft minecraft, ClientSettings settings) {
        // No player or volume 0 means silence; volume is a percentage, so 75 plays at 0.75.
        if (minecraft.field_71439_g != null && settings.auctionAlertVolume() > 0) {
            minecraft.field_71439_g.func_184185_a(soundFor(settings.auctionAlertSound()),
                settings.auctionAlertVolume() / 100.0F, 1.0F);
        }
    }

    private SoundEvent soundFor(NotificationType type) {
        switch (type) {
            case PICKUP: return SoundEvents.field_187638_cR;
            case EXPERIENCE: return SoundEvents.field_187604_bf;
            case LEVEL_UP: return SoundEvents.field_187802_ec;
            case ANVIL: return SoundEvents.field_187689_f;
            case BUTTON: return SoundEvents.field_187909_gi;
            // Any other notification type uses this sound.
            default: return SoundEvents.field_189107_dL;
        }
    }

    private String itemKey(ItemStack stack, Price price) {
        // Identical items with equal count, name and prices share a key and count as one lot.
        return Registry.field_212630_s.func_177774_c(stack.func_77973_b()) + "|" + stack.func_190916_E() + "|"
            + stack.func_200301_q().getString() + "|" + price.total() + "|" + price.perUnit();
    }

    private void reset() { lastScreen = null; seenKeys.clear(); primed = false; screenTicks = 0; }
}
