package de.talvalio.kdom.defaultMarkup;

import de.talvalio.core.kdom.parsing.Section;
import de.talvalio.core.kdom.parsing.Sections;
import de.talvalio.core.kdom.rendering.Renderer;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the wiki's default markup type: the type of a block of one markup, with its
 * renderer.
 */
public class DefaultMarkupType {

	private final DefaultMarkup markup;
	private Renderer renderer;

	public DefaultMarkupType(DefaultMarkup markup) {
		this.markup = markup;
	}

	public DefaultMarkup getMarkup() {
		return markup;
	}

	public Renderer getRenderer() {
		return renderer;
	}

	public void setRenderer(Renderer renderer) {
		this.renderer = renderer;
	}

	/**
	 * The stand-in compiles no knowledge packages, so there is nothing to leave out.
	 */
	public void setIgnorePackageCompile(boolean ignorePackageCompile) {
	}

	/**
	 * The block's content, trimmed; "" when it has none.
	 */
	public static String getContent(Section<?> section) {
		Section<ContentType> content = Sections.findChildOfType(section, ContentType.class);
		return content == null ? "" : content.getText().trim();
	}

	/**
	 * The first value of the annotation, or null when the block has none.
	 */
	public static String getAnnotation(Section<?> section, String name) {
		String[] values = getAnnotations(section, name);
		return values.length == 0 ? null : values[0];
	}

	public static String[] getAnnotations(Section<?> section, String name) {
		List<String> values = new ArrayList<>();
		for (Section<?> child : section.getChildren()) {
			if (child.get() instanceof AnnotationType && ((AnnotationType) child.get()).getName().equalsIgnoreCase(name)) {
				String nameText = Sections.findChildOfType(child, AnnotationNameType.class).getText();
				values.add(child.getText().substring(nameText.length()).trim());
			}
		}
		return values.toArray(new String[0]);
	}
}
