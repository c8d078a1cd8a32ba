package de.talvalio.kdom.defaultMarkup;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Stand-in for the wiki's default markup: a markup's name and the annotations it declares. It
 * neither checks mandatory annotations nor warns of deprecated ones.
 */
public class DefaultMarkup {

	private final String name;
	private final Map<String, Annotation> annotations = new HashMap<>();

	public DefaultMarkup(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void addAnnotation(String name, boolean mandatory) {
		addAnnotation(name, mandatory, (Pattern) null);
	}

	/**
	 * The annotation's value must be one of the names of the values, ignoring case.
	 */
	public void addAnnotation(String name, boolean mandatory, Enum<?>... values) {
		addAnnotation(name, mandatory, Pattern.compile(
				Arrays.stream(values).map(v -> Pattern.quote(v.name())).collect(Collectors.joining("|")),
				Pattern.CASE_INSENSITIVE));
	}

	public void addAnnotation(String name, boolean mandatory, Pattern pattern) {
		annotations.put(name, new Annotation(pattern));
	}

	public void setAnnotationDeprecated(String name) {
	}

	public Annotation getAnnotation(String name) {
		return annotations.get(name);
	}

	public static class Annotation {

		private final Pattern pattern;

		Annotation(Pattern pattern) {
			this.pattern = pattern;
		}

		/**
		 * False for null; otherwise true when the annotation has no pattern or the whole value
		 * matches it.
		 */
		public boolean matches(String value) {
			return value != null && (pattern == null || pattern.matcher(value).matches());
		}
	}
}
