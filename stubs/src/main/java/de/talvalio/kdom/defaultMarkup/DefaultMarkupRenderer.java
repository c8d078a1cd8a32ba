package de.talvalio.kdom.defaultMarkup;

import de.talvalio.core.kdom.parsing.Section;
import de.talvalio.core.kdom.rendering.RenderResult;
import de.talvalio.core.kdom.rendering.Renderer;
import de.talvalio.core.user.UserContext;

/**
 * Stand-in for the wiki's default markup renderer: frames a block's contents under its icon and
 * markup name.
 */
public abstract class DefaultMarkupRenderer implements Renderer {

	private final String iconPath;

	public DefaultMarkupRenderer(String iconPath) {
		this.iconPath = iconPath;
	}

	@Override
	public void render(Section<?> section, UserContext user, RenderResult result) {
		String name = ((DefaultMarkupType) section.get()).getMarkup().getName();
		result.appendHtml("<div class='defaultMarkupFrame'><div class='markupHeader'><img src='" + iconPath + "'/> "
				+ name + "</div>");
		renderContents(section, user, result);
		result.appendHtml("</div>");
	}

	protected abstract void renderContents(Section<?> section, UserContext user, RenderResult result);
}
