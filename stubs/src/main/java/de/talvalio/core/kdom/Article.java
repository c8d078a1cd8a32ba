package de.talvalio.core.kdom;

import de.talvalio.core.kdom.basicType.PlainText;
import de.talvalio.core.kdom.parsing.Section;
import de.talvalio.kdom.defaultMarkup.AnnotationNameType;
import de.talvalio.kdom.defaultMarkup.AnnotationType;
import de.talvalio.kdom.defaultMarkup.ContentType;
import de.talvalio.kdom.defaultMarkup.DefaultMarkupType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the wiki's article: a page parsed into sections. A block of a registered markup
 * opens with "%%Name" at a line start and ends with a later line holding only "%", or with a
 * " %" that ends the opening line itself; in between stand the content and "@name: value"
 * annotations. Text outside blocks stays plain.
 */
public class Article {

	private static final Pattern OPEN = Pattern.compile("(?m)^%%(\\w+)");
	private static final Pattern CLOSE_LINE = Pattern.compile("(?m)^[ \\t]*(%)[ \\t\\r]*$");
	private static final Pattern CLOSE_ONE_LINE = Pattern.compile("\\s(%)[ \\t\\r]*$");
	private static final Pattern ANNOTATION = Pattern.compile("(?<!\\S)@(\\w+):[ \\t]*");

	private final String title;
	private final String web;
	private final Section<RootType> rootSection;
	private final Map<String, Section<?>> sections = new HashMap<>();

	public Article(String title, String web, String text, List<DefaultMarkupType> types) {
		this.title = title;
		this.web = web;
		rootSection = add(null, new RootType(), text);
		int plainStart = 0;
		Matcher open = OPEN.matcher(text);
		int position = 0;
		while (position <= text.length() && open.find(position)) {
			DefaultMarkupType type = typeOf(open.group(1), types);
			position = open.end();
			if (type != null) {
				add(rootSection, new PlainText(), text.substring(plainStart, open.start()));
				position = plainStart = addBlock(type, text, open);
			}
		}
		add(rootSection, new PlainText(), text.substring(plainStart));
	}

	private static DefaultMarkupType typeOf(String name, List<DefaultMarkupType> types) {
		for (DefaultMarkupType type : types) {
			if (type.getMarkup().getName().equalsIgnoreCase(name)) {
				return type;
			}
		}
		return null;
	}

	/**
	 * Adds the block that open starts and returns where it ends.
	 */
	private int addBlock(DefaultMarkupType type, String text, Matcher open) {
		int lineEnd = text.indexOf('\n', open.end());
		lineEnd = lineEnd < 0 ? text.length() : lineEnd;
		Matcher close = CLOSE_ONE_LINE.matcher(text.substring(open.end(), lineEnd));
		int closeStart = text.length();
		if (close.find()) {
			closeStart = open.end() + close.start(1);
		}
		else {
			close = CLOSE_LINE.matcher(text);
			if (close.find(lineEnd)) {
				closeStart = close.start(1);
			}
		}
		int end = Math.min(closeStart + 1, text.length());
		Section<DefaultMarkupType> block = add(rootSection, type, text.substring(open.start(), end));
		add(block, new PlainText(), open.group());
		String body = text.substring(open.end(), closeStart);
		List<MatchResult> annotations = ANNOTATION.matcher(body).results().toList();
		add(block, new ContentType(), body.substring(0, annotations.isEmpty() ? body.length() : annotations.get(0).start()));
		for (int i = 0; i < annotations.size(); i++) {
			MatchResult annotation = annotations.get(i);
			int next = i + 1 < annotations.size() ? annotations.get(i + 1).start() : body.length();
			int valueEnd = body.indexOf('\n', annotation.end());
			valueEnd = valueEnd < 0 || valueEnd > next ? next : valueEnd;
			String value = body.substring(annotation.end(), valueEnd).stripTrailing();
			Section<AnnotationType> section = add(block, new AnnotationType(annotation.group(1)),
					annotation.group() + value);
			add(section, new AnnotationNameType(), annotation.group());
			add(section, new PlainText(), value);
			add(block, new PlainText(), body.substring(annotation.end() + value.length(), next));
		}
		add(block, new PlainText(), text.substring(closeStart, end));
		return end;
	}

	/**
	 * Adds a section of the text below the parent; an empty text adds none.
	 */
	private <T> Section<T> add(Section<?> parent, T type, String text) {
		Section<T> section = new Section<>(type, text, this);
		if (parent == null || !text.isEmpty()) {
			sections.put(section.getID(), section);
			if (parent != null) {
				parent.getChildren().add(section);
			}
		}
		return section;
	}

	public Section<?> getSection(String id) {
		return sections.get(id);
	}

	public Section<RootType> getRootSection() {
		return rootSection;
	}

	public String getTitle() {
		return title;
	}

	public String getWeb() {
		return web;
	}
}
