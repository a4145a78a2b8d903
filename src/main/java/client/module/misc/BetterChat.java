/*
 * Collapses repeated identical chat messages into one line with a repeat counter. Each CHAT-type
 * message's text is compared with the previous one: a repeat raises the count and appends a gray
 * suffix, a new text starts a new line id. The message is then printed through the chat GUI under
 * that id, and the original event is canceled so this handler alone displays it.
 */
package client.module.misc;

import app.feature.Module;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.NewChatGui;
import net.minecraft.util.text.ChatType;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.client.event.ClientChatReceivedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class BetterChat extends Module {

    private String lastMessage = "";
    /**
     * Starts at 1, so the first repeat shows " [x2]".
     */
    private int repeatCount = 1;
    /**
     * Changes only when the text differs, so repeats reuse the id of the earlier line.
     */
    private int lineId = 1;
    public BetterChat() {
        super("BetterChat", 0, "Улучшенный чат",Module.Category.Other, "v");
    }
    @SubscribeEvent
    public void onReceivePacket(final ClientChatReceivedEvent event) {
        // Messages of any other chat type pass through untouched.
        if (event.getType() != ChatType.CHAT) return;
        ITextComponent message = event.getMessage();
        String text = message.getString();
        final NewChatGui gui = Minecraft.func_71410_x().field_71456_v.func_146158_b();
        if(this.lastMessage.equals(text)) {
            ++this.repeatCount;
            // Example: a third identical message raises the count from 2 to 3 and appends " [x3]".
            message.func_150253_a().add(new StringTextComponent(TextFormatting.GRAY+" [x"+this.repeatCount+"]"));
        } else {
            this.repeatCount = 1;
            ++this.lineId;
        }
        gui.func_146234_a(message, this.lineId);
        this.lastMessage = text;
        event.setCanceled(true);
    }
}
