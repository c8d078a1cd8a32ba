package de.talvalio.tools;

import de.talvalio.core.kdom.parsing.Section;
import de.talvalio.core.user.UserContext;

/**
 * Stand-in for the wiki's tool provider: plug-ins register them at the point "ToolProvider", with
 * the simple class name of the section type they serve as the parameter "scope".
 */
public interface ToolProvider {

	Tool[] getTools(Section<?> section, UserContext userContext);
}
