package de.talvalio.core.action;

import java.io.IOException;

/**
 * Stand-in for the wiki's action: run by name on a user's request, plug-ins register them at the
 * point "Action".
 */
public abstract class AbstractAction {

	public abstract void execute(UserActionContext context) throws IOException;
}
