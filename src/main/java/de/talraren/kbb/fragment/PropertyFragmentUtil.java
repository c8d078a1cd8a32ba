package de.talraren.kbb.fragment;

import de.talraren.core.knowledge.InfoStore;
import de.talraren.core.knowledge.terminology.NamedObject;
import de.talraren.core.knowledge.terminology.info.Property;
import de.talraren.utils.Triple;

import java.util.Locale;

/**
 * Text helpers shared by the fragments that verbalize properties.
 */
public class PropertyFragmentUtil {

	/**
	 * One readable line for a property entry of an object, e.g. "Weight: unit (de) = kg"; the
	 * locale is left out for an entry without a language.
	 */
	public static String getPropertyEntryVerbalization(NamedObject no, Triple<Property<?>, Locale, Object> entry) {
		// The locale prints through its toString, so German gives " (de)".
		String locale = InfoStore.NO_LANGUAGE.equals(entry.getB()) ? "" : " (" + entry.getB() + ")";
		return no.getName() + ": " + entry.getA().getName() + locale + " = " + entry.getC();
	}
}
