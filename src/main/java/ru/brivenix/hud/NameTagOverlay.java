/*
 * Shows chat lines and health above nearby living entities in the 3D world. onChat parses each
 * incoming chat line, picks the living entity it belongs to and stores the text under that
 * entity's UUID with a timestamp. onWorldRender drops entries older than five seconds and, for
 * each living entity within 64 blocks, draws a floating tag with the chat text, the name and a row
 * of hearts, depending on the "visible_chat" and "neat_health_bars" toggles. The messages map is
 * the only state the two handlers share. Both handlers are instance methods marked
 * @SubscribeEvent, so they run only on an instance registered with the event bus.
 */
package ru.brivenix.hud;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraftforge.client.event.ClientChatReceivedEvent;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import ru.brivenix.settings.ConfigManager;
import ru.brivenix.settings.SettingsStore;

public final class NameTagOverlay {
    public static final NameTagOverlay INSTANCE = new NameTagOverlay();

    /**
     * Chat text stays above an entity for 5000 ms after it arrives.
     */
    private static final long DURATION_MILLIS = 5_000L;
    /**
     * Matches a fixed prefix, a "|" separator and an optional «…» tag. Group 1 is the next
     * non-space token, taken as the sender, and group 2 is the text after a following colon.
     */
    private static final Pattern PATTERN = Pattern.compile("^(?:ɢʟ)\\s*\\|\\s*(?:«[^»]+»\\s*)?(\\S+).*?:\\s*(.+)$",
            Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);

    /**
     * One entry per entity UUID, so a newer line replaces the older one.
     */
    private final Map<UUID, ChatMessage> messages = new HashMap<>();

    private NameTagOverlay() {
    }

    @SubscribeEvent
    public void onChat(ClientChatReceivedEvent event) {
        if (!ConfigManager.get().expansion().enabled("visible_chat")) {
            return;
        }
        Minecraft minecraft = Minecraft.func_71410_x();
        if (minecraft.field_71441_e == null) {
            return;
        }

        // Formatting codes and bracket characters are stripped, so names and text compare as plain
        // words.
        String message = stripFormatting(event.getMessage().getString());
        Matcher matcher = PATTERN.matcher(message);
        // With no match, sender and text stay empty and only the name search below runs.
        String sender = matcher.matches() ? matcher.group(1) : "";
        String text = matcher.matches() ? matcher.group(2).trim() : "";

        // A nearby entity named exactly as the parsed sender takes priority over name search.
        if (!sender.isEmpty()) {
            for (Entity entity : minecraft.field_71441_e.func_217416_b()) {
                if (entity instanceof LivingEntity
                        && sender.equalsIgnoreCase(stripFormatting(entity.func_200200_C_().getString()))) {
                    if (!text.isEmpty()) {
                        messages.put(entity.func_110124_au(), new ChatMessage(text, System.currentTimeMillis()));
                    }
                    // A sender match ends the handler even when the text is empty, so no other
                    // entity picks up the line.
                    return;
                }
            }
        }

        // Fallback: the first living entity whose stripped name appears anywhere in the message.
        // Its text is whatever follows the name, with leading spaces, colons, ">", "»" and hyphens
        // removed; for example "Steve >> hi there" gives "hi there".
        for (Entity entity : minecraft.field_71441_e.func_217416_b()) {
            if (!(entity instanceof LivingEntity)) {
                continue;
            }
            String entityName = stripFormatting(entity.func_200200_C_().getString());
            int nameStart = indexOfIgnoreCase(message, entityName);
            boolean exactSender = !sender.isEmpty() && sender.equalsIgnoreCase(entityName);
            if (!exactSender && nameStart < 0) {
                continue;
            }

            String matchedText = exactSender
                    ? text
                    : message.substring(nameStart + entityName.length()).replaceFirst("^[\\s:>»\\-]+", "").trim();
            if (!matchedText.isEmpty()) {
                messages.put(entity.func_110124_au(), new ChatMessage(matchedText, System.currentTimeMillis()));
            }
            // Only the first matching entity is considered, even when its text comes out empty.
            break;
        }
    }

    @SubscribeEvent
    public void onWorldRender(RenderWorldLastEvent event) {
        Minecraft minecraft = Minecraft.func_71410_x();
        if (minecraft.field_71441_e == null || minecraft.field_71439_g == null) {
            messages.clear();
            return;
        }

        SettingsStore expansion = ConfigManager.get().expansion();
        boolean healthBars = expansion.enabled("neat_health_bars");
        boolean visibleChat = expansion.enabled("visible_chat");
        // With both features off, nothing is pruned or drawn.
        if (!healthBars && !visibleChat) {
            return;
        }

        long now = System.currentTimeMillis();
        Iterator<Map.Entry<UUID, ChatMessage>> iterator = messages.entrySet().iterator();
        while (iterator.hasNext()) {
            if (now - iterator.next().getValue().timestamp > DURATION_MILLIS) {
                iterator.remove();
            }
        }

        // Positions are converted to camera-relative coordinates, since the render matrix is
        // relative to the camera.
        Vector3d camera = minecraft.field_71460_t.func_215316_n().func_216785_c();
        for (Entity entity : minecraft.field_71441_e.func_217416_b()) {
            if (!(entity instanceof LivingEntity) || entity == minecraft.field_71439_g || !entity.func_70089_S()) {
                continue;
            }
            LivingEntity living = (LivingEntity) entity;
            // Compares squared distance against 64², which gives a 64-block radius without a
            // square root.
            if (living.func_70068_e(minecraft.field_71439_g) > 64.0D * 64.0D) {
                continue;
            }

            boolean sneaking = living.func_225608_bj_();
            // Sneaking entities are drawn only when the player can see them, and drawNameTag
            // enables depth testing for them so walls hide the tag.
            if (sneaking && !minecraft.field_71439_g.func_70685_l(living)) {
                continue;
            }

            // With chat display off, stored entries are ignored here but are still pruned above.
            ChatMessage message = visibleChat ? messages.get(living.func_110124_au()) : null;
            if (!healthBars && message == null) {
                continue;
            }

            // Interpolates between the previous and current tick positions using partial ticks for
            // smooth motion. y adds the entity height plus 0.45 so the tag floats above the head.
            double x = MathHelper.func_219803_d(event.getPartialTicks(),
                    living.field_70142_S, living.func_226277_ct_()) - camera.field_72450_a;
            double y = MathHelper.func_219803_d(event.getPartialTicks(),
                    living.field_70137_T, living.func_226278_cu_()) - camera.field_72448_b
                    + living.func_213302_cg() + 0.45D;
            double z = MathHelper.func_219803_d(event.getPartialTicks(),
                    living.field_70136_U, living.func_226281_cx_()) - camera.field_72449_c;
            drawNameTag(event.getMatrixStack(), minecraft, living, message, healthBars, sneaking, x, y, z);
        }
    }

    /**
     * Hearts equal ceil(health / 2) clamped to 1..20, and health above 40 appends " ×" and the
     * full count. For example, health 7 gives 4 hearts, health 50 gives 20 hearts and " ×25", and
     * health 0 still shows 1 heart.
     */
    private static void drawNameTag(MatrixStack matrix, Minecraft minecraft, LivingEntity living, ChatMessage message,
                                    boolean healthBars, boolean sneaking,
                                    double x, double y, double z) {
        String name = "";
        String hearts = "";
        if (healthBars) {
            name = living.func_200200_C_().getString();
            int heartCount = Math.max(1, Math.min(20, (int) Math.ceil(living.func_110143_aJ() / 2.0F)));
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < heartCount; i++) {
                builder.append('♥');
            }
            if (living.func_110143_aJ() > 40.0F) {
                builder.append(" ×").append((int) Math.ceil(living.func_110143_aJ() / 2.0F));
            }
            hearts = builder.toString();
        }

        String chat = message == null ? "" : message.text;
        IRenderTypeBuffer.Impl buffer = minecraft.func_228019_au_().func_228487_b_();
        if (sneaking) {
            RenderSystem.enableDepthTest();
        } else {
            RenderSystem.disableDepthTest();
        }

        // Push, move to the entity and turn to face the camera. The negative X and Y scale flips
        // text space so rows draw upright, with 0.025 units per text pixel.
        matrix.func_227860_a_();
        matrix.func_227861_a_(x, y, z);
        matrix.func_227863_a_(minecraft.func_175598_ae().func_229098_b_());
        matrix.func_227862_a_(-0.025F, -0.025F, 0.025F);

        if (!chat.isEmpty()) {
            // Hearts sit at y 0 and the name at -11; chat goes above the name at -22, or takes -11
            // when no name row is drawn.
            drawLine(matrix, minecraft, buffer, chat, healthBars ? -22.0F : -11.0F, sneaking ? 0xFF777777 : 0xFFFFFFFF, sneaking);
        }
        if (!name.isEmpty()) {
            drawLine(matrix, minecraft, buffer, name, -11.0F, sneaking ? 0xFF666666 : 0xFFFFFFFF, sneaking);
            drawLine(matrix, minecraft, buffer, hearts, 0.0F, sneaking ? 0xFF6E3333 : 0xFFFF5555, sneaking);
        }

        // The buffer is flushed while the current depth state still applies, then the matrix is
        // popped and depth testing is restored for later rendering.
        buffer.func_228461_a_();
        matrix.func_227865_b_();
        RenderSystem.enableDepthTest();
    }

    private static void drawLine(MatrixStack matrix, Minecraft minecraft, IRenderTypeBuffer.Impl buffer,
                                 String text, float y, int color, boolean transparent) {
        // Centers the line by shifting it left by half its width. Sneaking selects the see-through
        // mode and a lighter background alpha (0x50 instead of 0x72).
        minecraft.field_71466_p.func_228079_a_(text, -minecraft.field_71466_p.func_78256_a(text) * 0.5F, y,
                color, true, matrix.func_227866_c_().func_227870_a_(), buffer, transparent,
                transparent ? 0x50000000 : 0x72000000, 0x00F000F0);
    }

    private static int indexOfIgnoreCase(String text, String value) {
        // Both sides are lower-cased with Locale.ROOT, so the match does not depend on the system
        // locale.
        return text.toLowerCase(Locale.ROOT).indexOf(value.toLowerCase(Locale.ROOT));
    }

    private static String stripFormatting(String value) {
        // Removes each "§" together with the character after it, plus all angle and square
        // brackets; for example, "§a<Steve>" becomes "Steve".
        return value.replaceAll("§.", "").replaceAll("[<>\\[\\]]", "").trim();
    }

    private static final class ChatMessage {
        private final String text;
        private final long timestamp;

        private ChatMessage(String text, long timestamp) {
            this.text = text;
            this.timestamp = timestamp;
        }
    }
}
