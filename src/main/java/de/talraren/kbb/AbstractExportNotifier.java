/*
 * Keeps a set of export listeners and hands each notified object to every one of them.
 */
package de.talraren.kbb;

import java.util.HashSet;
import java.util.Set;

/***
 * Default implementation for an {@link ExportNotifier}
 *
 */
public class AbstractExportNotifier implements ExportNotifier {

	protected final Set<ExportListener> listener = new HashSet<>();

	@Override
	public void addListener(ExportListener listener) {
		// Registering the notifier as its own listener is refused, because a subclass that relays
		// saves would otherwise recurse into itself.
		if (listener != this) this.listener.add(listener);
	}

	@Override
	public void notifyListeners(Object object) {
		for (ExportListener l : listener) {
			l.saved(object);
		}
	}


}
