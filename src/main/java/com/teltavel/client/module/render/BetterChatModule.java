/*
 * Collapses runs of identical chat messages into one chat line with a gray repeat counter. Each
 * CHAT-type message is compared with the text of the previous one. A repeat keeps the current line
 * id and gets the counter appended, while a new message bumps the id. The message is then handed
 * to the chat GUI with that id and the original event is cancelled.
 */
package com.teltavel.client.module.render;

import com.teltavel.client.module.Module;
import com.teltavel.client.module.ModuleCategory;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.NewChatGui;
import net.minecraft.util.text.ChatType;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.client.event.ClientChatReceivedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class BetterChatModule extends Module {
    /**
     * Plain text of the previous message, without any counter, so that later repeats still match
     * it.
     */
    private String lastMessage = "";
    private int repeatCount = 1;
    // Chat line id of the latest message, so a repeat replaces only its earlier copy (vanilla
    // lines have id 0).
    private int lineId = 0x4243000;

    public BetterChatModule() {
        super("BetterChat", 0, ModuleCategory.RENDER, "beta function");
    }

    @SubscribeEvent
    public void onReceivePacket(ClientChatReceivedEvent event) {
        // Other chat types, such as system messages, are left to the default handling and do not
        // touch the repeat state.
        if (event.getType() == ChatType.CHAT) {
            ITextComponent text = event.getMessage();
            String content = text.getString();
            NewChatGui chatGui = Minecraft.func_71410_x().field_71456_v.func_146158_b();

            // The comparison uses the text read before the counter is appended. Three copies of
            // "hi" therefore show as "hi", then "hi [x2]", then "hi [x3]" on the same line id.
            if (lastMessage.equals(content)) {
                repeatCount++;
                text.func_150253_a().add(new StringTextComponent(TextFormatting.GRAY + " [x" + repeatCount + "]"));
            } else {
                repeatCount = 1;
                lineId++;
            }

            chatGui.func_146234_a(text, lineId);
            lastMessage = content;
            // Cancelling keeps the event's own message from being shown again next to the line
            // posted above.
            event.setCanceled(true);
        }
    }
}
