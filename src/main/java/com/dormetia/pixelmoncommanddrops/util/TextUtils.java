/*
 * Builds one chat component from a mix of TextFormatting values and strings. Each string becomes
 * its own appended piece in the most recent TextFormatting seen, starting from white, and
 * arguments of any other type are ignored.
 */
package com.dormetia.pixelmoncommanddrops.util;

import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextFormatting;

public class TextUtils {

	private TextUtils() {
	}

	public static TextComponentString formatText(Object... args) {
		TextComponentString formattedText = new TextComponentString("");
		TextFormatting color = TextFormatting.WHITE;
		for (Object arg : args) {
			if (arg instanceof TextFormatting) {
				// A colour affects only the strings after it, so ("a", RED, "b") gives a white "a"
				// and a red "b".
				color = (TextFormatting) arg;
			}
			else if (arg instanceof String) {
				TextComponentString coloredText = new TextComponentString((String) arg);
				coloredText.func_150256_b().func_150238_a(color);
				formattedText.func_150257_a(coloredText);
			}
		}
		return formattedText;
	}
}
