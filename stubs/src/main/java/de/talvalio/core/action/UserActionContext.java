package de.talvalio.core.action;

import de.talvalio.core.user.UserContext;

import java.util.Map;

/**
 * Stand-in for the wiki's action context: the request's parameters, and the error an action sends
 * back (status 0 while none was sent).
 */
public class UserActionContext extends UserContext {

	private final Map<String, String> parameters;
	private int errorStatus = 0;
	private String errorText;

	public UserActionContext(String userName, Map<String, String> parameters) {
		super(userName);
		this.parameters = parameters;
	}

	public String getParameter(String name) {
		return parameters.get(name);
	}

	/**
	 * The stand-in answers on the console, so the content type goes unused.
	 */
	public void setContentType(String contentType) {
	}

	public void sendError(int status, String text) {
		errorStatus = status;
		errorText = text;
	}

	public int getErrorStatus() {
		return errorStatus;
	}

	public String getErrorText() {
		return errorText;
	}
}
