/*
 * Base for fragment exporters that also act as export listeners and per-class object counters.
 * Saved objects are recorded and then passed on to this exporter's own listeners, so notifications
 * can chain from one exporter to the next. exportFragments checks the node's key with canExport.
 * It either returns a single error element or delegates to the subclass's getFragments.
 */
package de.talraren.kbb;

import de.talraren.core.knowledge.KnowledgeBase;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public abstract class AbstractKBBFragmentExporter extends AbstractExportNotifier implements KBBFragmentExporter, ExportListener, ObjectCounter {

	protected final HashSet<Object> objectsSaved = new HashSet<>();

	private final Map<Class<?>, Integer> countMap = new HashMap<>();

	@Override
	public void incrementCounterFor(Class<?> countedClass) {
		// Counting goes through KBBUtils with the listener set passed along; the map itself is
		// private to this exporter.
		KBBUtils.incrementCountMap(countMap, countedClass, listener);
	}

	@Override
	public int getCountFor(Class<?> countedClass) {
		return KBBUtils.getCount(countMap, countedClass, listener);
	}

	@Override
	public void saved(Object o) {
		// The object is recorded before listeners are notified, so checkObject already answers
		// true while downstream listeners run.
		objectsSaved.add(o);
		notifyListeners(o);
	}

	@Override
	public boolean checkObject(Object o) {
		return objectsSaved.contains(o);
	}

	@Override
	public final List<Node> exportFragments(ArgsProvider argsProvider, KnowledgeBase kb, Node node) throws IOException {
		List<Node> fragments = new LinkedList<>();
		Document doc = node.getOwnerDocument();

		// Support is decided on the upper-cased key, while the key as written is kept for the
		// error text.
		String key = KBBUtils.getKeyUpperCase(node);
		boolean canExport = canExport(key);
		key = KBBUtils.getKey(node);
		if (!canExport) {
			// A key equal to NULL_KEY is reported as a missing 'key' attribute rather than as an
			// unsupported key.
			if (key.equals(KBBFragmentExporter.NULL_KEY)) {
				fragments.add(KBBUtils.getErrorElement(doc,
						"A " + getClass().getSimpleName() + " needs an attribute 'key' but non was found."));
			} else {
				fragments.add(KBBUtils.getErrorElement(doc,
						"The key '" + key + "' is not supported by " + getClass().getSimpleName() + "."));
			}
			// On failure the list holds exactly one error element and getFragments is never
			// called.
			return fragments;
		}

		return getFragments(argsProvider, kb, node);
	}

	public abstract List<Node> getFragments(ArgsProvider argsProvider, KnowledgeBase kb, Node node) throws IOException;

}
