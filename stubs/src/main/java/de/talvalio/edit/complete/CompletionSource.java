package de.talvalio.edit.complete;

import de.talvalio.core.user.UserContext;

/**
 * Stand-in for the wiki's completion source: plug-ins register them at the point
 * "CompletionSource", with the annotation they complete as the parameter "annotation".
 */
public interface CompletionSource {

	Completion[] getCompletions(UserContext userContext, String prefix);
}
