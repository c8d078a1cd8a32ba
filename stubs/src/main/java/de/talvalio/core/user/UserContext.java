package de.talvalio.core.user;

import de.talvalio.core.Environment;

/**
 * Stand-in for the wiki's user context: who is asking, in the one web of the stand-in.
 */
public class UserContext {

	private final String userName;

	public UserContext(String userName) {
		this.userName = userName;
	}

	public String getUserName() {
		return userName;
	}

	public String getWeb() {
		return Environment.DEFAULT_WEB;
	}
}
