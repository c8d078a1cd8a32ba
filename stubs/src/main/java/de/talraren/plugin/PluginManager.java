package de.talraren.plugin;

import de.talraren.core.io.utilities.XMLUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Stand-in for the plug-in manager. It reads every plugin.xml on the class path, in the order
 * found:
 * {@code <plugin><extension plugin-id="…" point-id="…" name="…" class="…" any="…"/></plugin>};
 * attributes beyond these four are the extension's parameters.
 */
public class PluginManager {

	private static PluginManager instance;

	private final List<Element> extensionElements = new ArrayList<>();

	public static synchronized PluginManager getInstance() {
		if (instance == null) {
			instance = new PluginManager();
		}
		return instance;
	}

	private PluginManager() {
		try {
			Enumeration<URL> urls = Thread.currentThread().getContextClassLoader().getResources("plugin.xml");
			while (urls.hasMoreElements()) {
				try (InputStream in = urls.nextElement().openStream()) {
					extensionElements.addAll(XMLUtil.getElementList(
							XMLUtil.streamToDocument(in).getElementsByTagName("extension")));
				}
			}
		}
		catch (IOException e) {
			throw new IllegalStateException("Cannot read the plugin.xml files", e);
		}
	}

	public Extension[] getExtensions(String pluginId, String pointId) {
		List<Extension> extensions = new ArrayList<>();
		for (Element e : extensionElements) {
			if (e.getAttribute("plugin-id").equals(pluginId) && e.getAttribute("point-id").equals(pointId)) {
				Map<String, String> parameters = new HashMap<>();
				for (int i = 0; i < e.getAttributes().getLength(); i++) {
					Node attribute = e.getAttributes().item(i);
					parameters.put(attribute.getNodeName(), attribute.getNodeValue());
				}
				extensions.add(new Extension(e.getAttribute("name"), e.getAttribute("class"), parameters));
			}
		}
		return extensions.toArray(new Extension[0]);
	}
}
