package de.talraren.strings;

/**
 * Stand-in for the outside string helpers.
 */
public class Strings {

	public static boolean startsWithIgnoreCase(String text, String prefix) {
		return text.regionMatches(true, 0, prefix, 0, prefix.length());
	}
}
