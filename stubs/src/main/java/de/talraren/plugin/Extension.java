package de.talraren.plugin;

import java.util.Map;

/**
 * Stand-in for the plug-in manager's extension: one extension element of a plugin.xml.
 */
public class Extension {

	private final String name;
	private final String className;
	private final Map<String, String> parameters;

	Extension(String name, String className, Map<String, String> parameters) {
		this.name = name;
		this.className = className;
		this.parameters = parameters;
	}

	public String getName() {
		return name;
	}

	public String getParameter(String parameter) {
		return parameters.get(parameter);
	}

	/**
	 * A fresh instance of the extension's class on each call.
	 */
	public Object getNewInstance() {
		try {
			return Class.forName(className, true, Thread.currentThread().getContextClassLoader())
					.getDeclaredConstructor().newInstance();
		}
		catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot create extension " + name + " (" + className + ")", e);
		}
	}
}
