package de.talvalio.core.kdom.rendering;

import de.talvalio.core.kdom.parsing.Section;
import de.talvalio.core.user.UserContext;

/**
 * Stand-in for the wiki's renderer of a section.
 */
public interface Renderer {

	void render(Section<?> section, UserContext user, RenderResult result);
}
