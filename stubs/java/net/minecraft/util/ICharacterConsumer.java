// Stand-in for Minecraft's ICharacterConsumer: receives one styled code point.
package net.minecraft.util;

import net.minecraft.util.text.Style;

@FunctionalInterface
public interface ICharacterConsumer {
   boolean accept(int index, Style style, int codePoint);
}
