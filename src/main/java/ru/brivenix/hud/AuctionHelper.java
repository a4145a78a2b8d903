/*
 * Recognises auction screens by title and reads a lot's price from its tooltip. isAuctionScreen
 * lower-cases the title with the root locale and looks for the Russian word for auction. readPrice
 * turns the stack's tooltip lines into plain strings and hands them to PriceParser.
 */
package ru.brivenix.hud;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.item.ItemStack;
import net.minecraft.util.text.ITextComponent;

import ru.brivenix.chat.Price;
import ru.brivenix.chat.PriceParser;

public final class AuctionHelper {
    private AuctionHelper() {}

    public static boolean isAuctionScreen(Screen screen) {
        return screen != null && screen.func_231171_q_() != null
            && screen.func_231171_q_().getString().toLowerCase(Locale.ROOT).contains("аукцион");
    }

    public static Price readPrice(ItemStack stack) {
        // Null or empty stacks get the price (-1, -1), which AuctionAlert treats as unknown.
        if (stack == null || stack.func_190926_b()) return new Price(-1L, -1L);
        // NORMAL flags request the plain tooltip without advanced details.
        List<ITextComponent> tooltip = stack.func_82840_a(Minecraft.func_71410_x().field_71439_g,
            ITooltipFlag.TooltipFlags.NORMAL);
        List<String> strings = new ArrayList<>(tooltip.size());
        for (ITextComponent line : tooltip) strings.add(line.getString());
        return PriceParser.parse(strings);
    }
}
