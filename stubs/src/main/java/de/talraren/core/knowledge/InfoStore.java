package de.talraren.core.knowledge;

import de.talraren.core.knowledge.terminology.info.Property;
import de.talraren.utils.Triple;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the knowledge-base kernel's info store: the property entries of one object.
 */
public class InfoStore {

	/** The locale of an entry that has no language. */
	public static final Locale NO_LANGUAGE = Locale.ROOT;

	private final List<Triple<Property<?>, Locale, Object>> entries = new ArrayList<>();

	public void addValue(Property<?> property, Locale locale, Object value) {
		entries.add(new Triple<>(property, locale, value));
	}

	public Collection<Triple<Property<?>, Locale, Object>> entries() {
		return Collections.unmodifiableList(entries);
	}
}
