package de.talvalio.core.kdom.rendering;

/**
 * Stand-in for the wiki's render result: wiki markup and HTML in order; the wiki markup is left
 * for the real wiki's renderer.
 */
public class RenderResult {

	private final StringBuilder result = new StringBuilder();

	public RenderResult append(String wikiText) {
		result.append(wikiText);
		return this;
	}

	public RenderResult appendHtml(String html) {
		result.append(html);
		return this;
	}

	@Override
	public String toString() {
		return result.toString();
	}
}
