package cc.talvalio.todo;

import de.talvalio.core.kdom.parsing.Section;
import de.talvalio.kdom.defaultMarkup.DefaultMarkup;
import de.talvalio.kdom.defaultMarkup.DefaultMarkupType;

import java.util.regex.Pattern;

public class TodoType extends DefaultMarkupType {

	public static final String ANNOTATION_TYPE = "type";
	public static final String ANNOTATION_USER = "user";
	public static final String ANNOTATION_DEADLINE = "deadline";
	public static final String ANNOTATION_PROGRESS = "progress";
	public static final String ANNOTATION_PRIO = "prio";

	public enum Type {
		FIX, URGENT, NORMAL
	}

	public enum Prio {
		HIGH, LOW, NORMAL
	}

	private static final DefaultMarkup MARKUP;

	static {
		MARKUP = new DefaultMarkup("Todo");
		MARKUP.addAnnotation(ANNOTATION_USER, false);
		// The type annotation accepts only Type values and is marked deprecated, and prio is
		// checked before it wherever both are read.
		MARKUP.addAnnotation(ANNOTATION_TYPE, false, Type.values());
		MARKUP.setAnnotationDeprecated(ANNOTATION_TYPE);
		MARKUP.addAnnotation(ANNOTATION_PRIO, false, Prio.values());
		// Accepts day.month.year or year-month-day, with optional leading zeros on day and month
		// and years from 1900 to 2099.
		String germanDateFormat = "(0?[1-9]|[12][0-9]|3[01])\\.(0?[1-9]|1[012])\\.((19|20)\\d\\d)";
		String englishDateFormat = "((19|20)\\d\\d)-(0?[1-9]|1[012])-(0?[1-9]|[12][0-9]|3[01])";
		MARKUP.addAnnotation(ANNOTATION_DEADLINE, false, Pattern.compile("^("
				+ germanDateFormat +"|"+ englishDateFormat + ")$"));
		// Accepts one of six keywords, or a number with an optional decimal point or comma and an
		// optional space before the percent sign, such as 12,5 % or 40%, in any case.
		MARKUP.addAnnotation(ANNOTATION_PROGRESS, false, Pattern.compile(
				"^(NOT STARTED|IN PROGRESS|COMPLETED|WAITING|DEFERRED|CLOSED|\\d+((\\.|,)\\d+)?( )?%)$",
				Pattern.CASE_INSENSITIVE));
	}

	public TodoType() {
		super(MARKUP);
		this.setRenderer(new TodoRenderer());
		this.setIgnorePackageCompile(true);
	}

	public static String getTodoText(Section<?> sec) {
		assert sec.get() instanceof TodoType;
		return DefaultMarkupType.getContent(sec);
	}

	public static String[] getTodoUsers(Section<?> sec) {
		assert sec.get() instanceof TodoType;
		return DefaultMarkupType.getAnnotations(sec, ANNOTATION_USER);
	}

	public static Type getTodoType(Section<?> sec) {
		assert sec.get() instanceof TodoType;
		String type = DefaultMarkupType.getAnnotation(sec, ANNOTATION_TYPE);
		// Any value that does not match the declared annotation gives NORMAL, so valueOf only sees
		// accepted names.
		if (!MARKUP.getAnnotation(ANNOTATION_TYPE).matches(type)) {
			return Type.NORMAL;
		}
		return Type.valueOf(type.toUpperCase());
	}

	public static Prio getPrioType(Section<?> sec) {
		assert sec.get() instanceof TodoType;
		String type = DefaultMarkupType.getAnnotation(sec, ANNOTATION_PRIO);
		if (!MARKUP.getAnnotation(ANNOTATION_PRIO).matches(type)) {
			return Prio.NORMAL;
		}
		return Prio.valueOf(type.toUpperCase());
	}

	public static String getTypeImagePath(Section<?> sec) {
		// Priority wins, and only a normal priority falls through to the type switch.
		switch (TodoType.getPrioType(sec)) {
			case HIGH:
				return "templates/talvalioTmps/images/error.png";
			case LOW:
				return "TalvaLioExtension/todo/icon/low.png";
		}
		switch (TodoType.getTodoType(sec)) {
			case FIX:
				return "templates/talvalioTmps/images/error.png";
			case URGENT:
				return "templates/talvalioTmps/images/error.png";
			case NORMAL:
				return "templates/talvalioTmps/images/information.png";
		}
		// Not reached because every Type is handled, but Java still needs a return or throw after
		// the switch.
		throw new IllegalStateException();
	}

}
