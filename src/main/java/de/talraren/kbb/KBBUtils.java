/*
 * Provides static helpers for writing a knowledge base export as a DOM document built from
 * elements named title, para, phrase, itemizedlist and listitem. Terminology object trees become
 * nested itemized lists, with each object announced to the exporter's listeners. Conditions,
 * actions, info stores and resources go to exporters looked up through the plugin manager, using
 * the fragment class's simple name plus "Exporter" as the extension point. Further helpers index
 * info store entries by property and locale, keep per-class counts that are mirrored to
 * ObjectCounter listeners, and insert zero-width spaces as line-break hints under one static
 * switch shared by all callers.
 */
package de.talraren.kbb;

import de.talraren.core.inference.PSAction;
import de.talraren.core.inference.condition.Condition;
import de.talraren.core.knowledge.InfoStore;
import de.talraren.core.knowledge.Resource;
import de.talraren.core.knowledge.TerminologyObject;
import de.talraren.core.knowledge.terminology.info.Property;
import de.talraren.kbb.KnowledgeFragmentExporter.ExportMode;
import de.talraren.plugin.Extension;
import de.talraren.plugin.PluginManager;
import de.talraren.utils.Triple;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class KBBUtils {

	/**
	 * U+200B, the Unicode zero-width space, which a renderer may break a line at without drawing
	 * anything.
	 */
	private final static char ZERO_WHITESPACE = '\u200b';

	private final static String ZERO_WHITESPACE_STRING = String.valueOf(ZERO_WHITESPACE);

	private static final String EXTENDED_POINT_ID_SUFFIX = "Exporter";

	/**
	 * Static switch read by addZeroWhitespaces and changed only by toggleZeroWhitespaces, so a
	 * change affects every later caller that shares this class.
	 */
	private static boolean zeroWhiteSpacesActive = true;

	/** The ID of the plugin containing the KBB-specific extension points */
	public static final String EXTENDED_PLUGIN_ID = "d3web-Plugin-KBB-ExtensionPoints";

	/**
	 * The element is created from the parent's owner document and attached before its text is set;
	 * it is returned so callers can add further children.
	 */
	public static Element appendTitleElement(String title, Element parent) {
		Element titleElement = parent.getOwnerDocument().createElement("title");
		parent.appendChild(titleElement);
		titleElement.setTextContent(title);
		return titleElement;
	}

	public static Element appendParagraph(String content, Element parent) {
		Element paraElement = parent.getOwnerDocument().createElement("para");
		parent.appendChild(paraElement);
		paraElement.setTextContent(content);
		return paraElement;
	}

	/**
	 * Unlike appendParagraph, the element is not attached anywhere, so the caller must insert it.
	 */
	public static Node getParagraph(String content, Document doc) {
		Element paragraph = doc.createElement("para");
		paragraph.setTextContent(content);
		return paragraph;
	}

	public static Element appendPhrase(String content, Element parent) {
		Element phraseElement = parent.getOwnerDocument().createElement("phrase");
		parent.appendChild(phraseElement);
		phraseElement.setTextContent(content);
		return phraseElement;
	}

	public static Element getPhrase(String content, Document doc) {
		Element phrase = doc.createElement("phrase");
		phrase.setTextContent(content);
		return phrase;
	}

	/**
	 * A null filter keeps every given object.
	 */
	public static Element getHierachicalList(AbstractExportNotifier exporter, Document doc, TerminologyObject... tos) {
		return getHierachicalList(null, exporter, doc, tos);
	}

	/**
	 * Returns null rather than an empty list element when filtering leaves nothing, so callers
	 * must check for null before appending the result.
	 */
	public static Element getHierachicalList(Set<Class<?>> filter, AbstractExportNotifier exporter, Document doc, TerminologyObject... tos) {
		List<TerminologyObject> toList = filter(filter, tos);
		if (toList.isEmpty()) {
			return null;
		}
		Element itemizedListElement = doc.createElement("itemizedlist");
		for (TerminologyObject childTo : toList) {
			appendChild(childTo, itemizedListElement, exporter, filter);
		}
		return itemizedListElement;
	}

	/**
	 * Recursively adds one listitem per object: a para with the name and a definition index entry,
	 * then a nested itemizedlist of the filtered children. Listeners are notified for a parent
	 * before any of its children.
	 */
	private static void appendChild(TerminologyObject childTo, Node node, AbstractExportNotifier exporter, Set<Class<?>> filter) {
		Document doc = node.getOwnerDocument();
		Element listitemElement = doc.createElement("listitem");
		node.appendChild(listitemElement);
		Element childNode = KBBUtils.appendParagraph(childTo.getName(), listitemElement);
		// The index entry goes inside the paragraph, after the name text.
		childNode.appendChild(KBBIndexUtils.createDefinitionIndexFor(doc, childTo.getName()));
		exporter.notifyListeners(childTo);
		// The filter is applied again at every level, so an excluded object also hides its whole
		// subtree.
		List<TerminologyObject> grandChildTos = filter(filter, childTo.getChildren());
		if (grandChildTos.isEmpty()) {
			return;
		}
		Element itemizedListElement = doc.createElement("itemizedlist");
		listitemElement.appendChild(itemizedListElement);
		for (TerminologyObject grandChildTo : grandChildTos) {
			appendChild(grandChildTo, itemizedListElement, exporter, filter);
		}
	}

	/**
	 * Matching uses isAssignableFrom, so a filter class also excludes its subclasses; for example,
	 * a filter holding TerminologyObject.class removes every object, while an empty set keeps them
	 * all.
	 */
	public static List<TerminologyObject> filter(Set<Class<?>> filter, TerminologyObject... tos) {
		if (filter == null) {
			return Arrays.asList(tos);
		}
		List<TerminologyObject> toList = new ArrayList<TerminologyObject>(tos.length);
		for (TerminologyObject to : tos) {
			// An object is listed once, and only when it matches none of the filter classes. A
			// null filter returns every object.
			boolean filtered = false;
			for (Class<?> filteredClass : filter) {
				filtered |= filteredClass.isAssignableFrom(to.getClass());
			}
			if (!filtered) {
				toList.add(to);
			}
		}
		return toList;
	}

	/**
	 * Fallback result used by exportFragment when no exporter accepts a fragment; the text is
	 * prefixed with "Error: ".
	 */
	public static Element getErrorElement(Document doc, String message) {
		Element exceptionElement = doc.createElement("errortext");
		exceptionElement.setTextContent("Error: " + message);
		return exceptionElement;
	}
	
	/**
	 * Asks each extension registered under EXTENDED_PLUGIN_ID for an instance and casts it without
	 * a check, so an extension point must only hold exporters for this fragment class. The
	 * collection keeps the order of the extensions array.
	 */
	public static <Fragment> Collection<KnowledgeFragmentExporter<Fragment>> getKnowledgeFragmentExportersForClass(Class<Fragment> fragmentClass) {
		Collection<KnowledgeFragmentExporter<Fragment>> fragmentExporters = new LinkedList<KnowledgeFragmentExporter<Fragment>>();
		Extension[] extensions = PluginManager.getInstance().getExtensions(EXTENDED_PLUGIN_ID, getExtendedPointID(fragmentClass));
		for (Extension e : extensions) {
			fragmentExporters.add((KnowledgeFragmentExporter<Fragment>) e.getNewInstance());
		}
		return fragmentExporters;
	}

	/**
	 * For example, Condition.class gives the extension point ID "ConditionExporter".
	 */
	private static <Fragment> String getExtendedPointID(Class<Fragment> fragmentClass) {
		return fragmentClass.getSimpleName() + EXTENDED_POINT_ID_SUFFIX;
	}

	/**
	 * The exporters are looked up again on every call through
	 * getKnowledgeFragmentExportersForClass.
	 */
	private static <Fragment> Element exportFragment(Fragment fragment, Class<Fragment> fragmentSuperClass, ArgsProvider argsProvider, ExportListener listener, Document doc, ExportMode... mode) {
		return exportFragment(fragment, getKnowledgeFragmentExportersForClass(fragmentSuperClass), argsProvider, listener, doc, mode);
	}

	/**
	 * The first exporter, in collection order, whose canExport accepts the fragment wins. The
	 * listener, modes and args provider are set before exportFragment because that call is where
	 * the exporter uses them. If no exporter accepts, an error element such as "Error: No exporter
	 * found for Fragment of the type 'X'." is returned instead of an exception.
	 */
	private static <Fragment> Element exportFragment(Fragment fragment, Collection<KnowledgeFragmentExporter<Fragment>> exporters, ArgsProvider argsProvider, ExportListener listener, Document doc, ExportMode... mode) {
		for (KnowledgeFragmentExporter<Fragment> fragmentExporter : exporters) {
			if (fragmentExporter.canExport(fragment)) {
				// Only exporters that implement ExportNotifier can take a listener; a null
				// listener is skipped.
				if (listener != null && fragmentExporter instanceof ExportNotifier) {
					((ExportNotifier) fragmentExporter).addListener(listener);
				}
				fragmentExporter.addExportParameter(mode);
				fragmentExporter.setArgsProvider(argsProvider);
				return fragmentExporter.exportFragment(fragment, doc);
			}
		}
		return getErrorElement(doc, "No exporter found for Fragment of the type '" + fragment.getClass().getSimpleName() + "'.");
	}

	/**
	 * Conditions are exported with neither an args provider nor a listener.
	 */
	public static Element exportCondition(Condition condition, Document doc, ExportMode... mode) {
		return exportFragment(condition, Condition.class, null, null, doc, mode);
	}

	public static Element exportCondition(Condition condition, Document doc) {
		return exportCondition(condition, doc, ExportMode.DEFAULT);
	}

	public static Element exportAction(PSAction action, Document doc, ExportMode... mode) {
		return exportFragment(action, PSAction.class, null, null, doc, mode);
	}

	public static Element exportAction(PSAction action, Document doc) {
		return exportAction(action, doc, ExportMode.DEFAULT);
	}

	/**
	 * Of these export entry points, only this one and its overload pass a listener through.
	 */
	public static Element exportInfoStore(InfoStore infoStore, ExportMode mode, ExportListener listener, Document doc) {
		return exportFragment(infoStore, InfoStore.class, null, listener, doc, mode);
	}
	
	public static Element exportInfoStore(InfoStore infoStore, ExportListener listener, Document doc) {
		return exportInfoStore(infoStore, ExportMode.DEFAULT, listener, doc);
	}

	/**
	 * The only export entry point that supplies an ArgsProvider.
	 */
	public static Element exportResource(Resource resource, ArgsProvider argsProvider, Document doc) {
		return exportFragment(resource, Resource.class, argsProvider, null, doc, ExportMode.DEFAULT);
	}

	/**
	 * For example, 3.0 becomes "3.0" and then "3", while 3.5 stays "3.5".
	 */
	public static String trimPZ(double d) {
		return trimPZ(String.valueOf(d));
	}

	public static String trimPZ(String dString) {
		// Only a literal trailing ".0" is removed; "1.0E10" and "2.50" are returned unchanged.
		if (dString.endsWith(".0")) {
			dString = dString.substring(0, dString.length() - 2);
		}
		return dString;
	}

	/**
	 * Returns a 2-dimensional map of all infostore entries where the first key is the property
	 * and the second key is the locale.
	 */
	public static Map<Property<?>, Map<Locale, Triple<Property<?>, Locale, Object>>> getEntriesMap(InfoStore store) {
		// A fresh map is built on every call. If two entries share a property and locale, the one
		// iterated later replaces the earlier.
		Map<Property<?>, Map<Locale, Triple<Property<?>, Locale, Object>>> entriesMap = new HashMap<Property<?>, Map<Locale, Triple<Property<?>, Locale, Object>>>();
		for (Triple<Property<?>, Locale, Object> entry : store.entries()) {
			Map<Locale, Triple<Property<?>, Locale, Object>> localeMap = entriesMap.get(entry.getA());
			if (localeMap == null) {
				localeMap = new HashMap<Locale, Triple<Property<?>, Locale, Object>>();
				entriesMap.put(entry.getA(), localeMap);
			}
			localeMap.put(entry.getB(), entry);
		}
		return entriesMap;
	}

	/**
	 * Retrieves a specific propertyEntry (by Property and Locale) from the
	 * given store.
	 */
	public static Triple<Property<?>, Locale, Object> getPropertyEntry(Property<?> property, Locale locale, InfoStore store) {
		// The whole map is rebuilt for each lookup, so the cost grows with the store's size. The
		// result is null when the property or its locale has no entry.
		Map<Property<?>, Map<Locale, Triple<Property<?>, Locale, Object>>> entriesMap = getEntriesMap(store);
		if (entriesMap == null) return null;
		Map<Locale, Triple<Property<?>, Locale, Object>> localeMap = entriesMap.get(property);
		if (localeMap == null) return null;
		return localeMap.get(locale);
	}

	public static Triple<Property<?>, Locale, Object> getPropertyEntry(Property<?> property, InfoStore store) {
		// Looks up the entry stored under InfoStore.NO_LANGUAGE.
		return getPropertyEntry(property, InfoStore.NO_LANGUAGE, store);
	}

	/**
	 * Returns the uppercase representation of the key of the given node.
	 * @param node a node that is created from a Knowledge Base
	 */
	public static String getKeyUpperCase(Node node) {
		// toUpperCase without an argument maps case using the JVM default locale.
		return getKey(node).toUpperCase();
	}

	/**
	 * Returns the key of the given node.
	 * @param node a node that is created from a Knowledge Base
	 */
	public static String getKey(Node node) {
		NamedNodeMap attributes = node.getAttributes();
		Node keyNode = attributes.getNamedItem(KBBFragmentExporter.KEY);
		// A node without a key attribute yields NULL_KEY rather than null.
		// getAttributes itself returns null for non-element nodes.
		return keyNode == null ? KBBFragmentExporter.NULL_KEY : keyNode.getTextContent();
	}

	/**
	 * When exactly one ObjectCounter is among the listeners, its count is used. With none or with
	 * several, the local map is read, and a class that is absent there counts as 0.
	 */
	public static int getCount(Map<Class<?>, Integer> countMap, Class<?> countedClass, Collection<ExportListener> listeners) {
		List<ObjectCounter> objectCounters = new LinkedList<ObjectCounter>();
		if (listeners != null) {
			for (ExportListener l : listeners) {
				if (l instanceof ObjectCounter) {
					objectCounters.add((ObjectCounter) l);
				}
			}
		}
		if (objectCounters.size() == 1) {
			return objectCounters.get(0).getCountFor(countedClass);
		}
		Integer count = countMap.get(countedClass);
		if (count == null) {
			count = 0;
		}
		return count;
	}

	/**
	 * Updates the local map and every ObjectCounter listener, so both stay in step; a class that
	 * is absent starts at 0 and is stored as 1.
	 */
	public static void incrementCountMap(Map<Class<?>, Integer> countMap, Class<?> countedClass, Collection<ExportListener> listeners) {
		Integer count = countMap.get(countedClass);
		if (count == null) {
			count = 0;
		}
		count++;
		countMap.put(countedClass, count);
		if (listeners != null) {
			for (ExportListener listener : listeners) {
				if (listener instanceof ObjectCounter) {
					((ObjectCounter) listener).incrementCounterFor(countedClass);
				}
			}
		}
	}

	
	/**
	 * Affects every later addZeroWhitespaces call in any caller, not just the current export.
	 */
	public static void toggleZeroWhitespaces(boolean active) {
		zeroWhiteSpacesActive  = active;
	}
	
	/**
	 * Adds zero-whitespaces to the string at possible breakable positions
	 * so that the line is more readable for English. This works only if
	 * you use a font that contains zero-whitespaces.
	 */
	public static String addZeroWhitespaces(String string) {
		if (!zeroWhiteSpacesActive) {
			return string;
		}
		// First pass: a zero-width space goes before each separator, e.g. "a_b" becomes "a",
		// U+200B, "_b".
		String addedStr = insertZeroWhitespaceBefore(string, "_", "#", ".", "(", "[", "-", "+", "*", "/");
		Pattern pattern = Pattern.compile("[a-z][A-Z]");
		// Imagine a word is too long: "veryveryveryveryverylongstring". We will
		// iterate over all the chars and insert a ZeroWhiteSpace once more than 20
		// chars follow without a break
		Matcher matcher = pattern.matcher(addedStr);
		StringBuilder buffer = new StringBuilder(addedStr);
		int found = 0;
		while (matcher.find()) {
			// The matcher scans addedStr, but each earlier insertion shifts the buffer by one. For
			// "fooBarBaz" the matches start at 2 and 5, so the inserts go at 3 and 5+1+1=7, giving
			// breaks before both capitals.
			buffer.insert(matcher.start() + 1 + found, ZERO_WHITESPACE);
			found++;
		}
		// now loop over all chars to insert whitespaces
		int count = 0;
		int overall = 0;
		// The loop reads a snapshot while inserting into the buffer; overall tracks the buffer
		// index and gets an extra increment after each insert so it stays aligned.
		for (char c : buffer.toString().toCharArray()) {
			if (c != ZERO_WHITESPACE && c != ' ') {
				count++;
			}
			else {
				count = 0;
			}

			// When the 21st character of a run is reached, a break goes before it; a 25-letter run
			// without spaces therefore gets one break before its 21st letter.
			if (count > 20) {
				buffer.insert(overall, ZERO_WHITESPACE);
				overall++;
				count = 0;
			}
			overall++;
		}
		return buffer.toString();
	}
	
	/**
	 * The inserted zero-width space is not in the separator list, so later replacements never
	 * match it again.
	 */
	private static String insertZeroWhitespaceBefore(String string, String... before) {
		String inserted = string;
		for (String c : before) {
			inserted = inserted.replace(c, ZERO_WHITESPACE_STRING + c);
		}
		return inserted;
	}
	
	public static String removeZeroWhitespaces(String s) {
		// replaceAll treats the argument as a regex, but U+200B has no special meaning there, so
		// it is removed literally; zero-width spaces that were in the original input are removed
		// too.
		return s.replaceAll(ZERO_WHITESPACE_STRING, "");
	}

	public static String getPassedTimeVerbalization(long startTime) {
		// Wall-clock milliseconds since startTime, e.g. a start 1500 ms ago gives "1500ms.".
		return (System.currentTimeMillis() - startTime) + "ms.";
	}
}
