package de.talraren.core.knowledge;

import de.talraren.core.knowledge.terminology.info.Property;
import de.talraren.utils.Triple;

import java.util.Comparator;
import java.util.Locale;

/**
 * Stand-in for the knowledge-base kernel's info store helpers.
 */
public class InfoStoreUtil {

	/**
	 * Orders entries by property name, then locale, then value text.
	 */
	public static Comparator<Triple<Property<?>, Locale, Object>> getTrimpleComparator() {
		return Comparator.<Triple<Property<?>, Locale, Object>, String>comparing(t -> t.getA().getName())
				.thenComparing(t -> t.getB().toString())
				.thenComparing(t -> String.valueOf(t.getC()));
	}
}
