/*
 * Unit tests for KBBUtils and KBBIndexUtils. They cover filtering by class, hierarchical lists,
 * handing fragments to the first registered exporter that accepts them, counts taken from
 * listeners, zero-width-space insertion, number trimming and index entries for rules. Two nested
 * exporters help here. Refusing declines everything. Named accepts any fragment with non-empty
 * text and writes out its export modes and whether it got an ArgsProvider. The export tests can
 * thus read from the returned text which mode and arguments the fragment reached.
 */
package de.talraren.kbb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.talraren.core.inference.PSAction;
import de.talraren.core.inference.Rule;
import de.talraren.core.inference.condition.Condition;
import de.talraren.core.knowledge.InfoStore;
import de.talraren.core.knowledge.Resource;
import de.talraren.core.knowledge.terminology.Question;
import de.talraren.core.knowledge.terminology.QuestionNum;
import de.talraren.core.knowledge.terminology.Questionnaire;
import de.talraren.core.knowledge.terminology.Solution;
import de.talraren.kbb.KnowledgeFragmentExporter.ExportMode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

class KBBUtilsTest {

	/** Registered first for conditions, and accepts nothing. */
	public static class Refusing extends AbstractKnowledgeFragmentExporter<Object> {

		@Override
		public boolean canExport(Object fragment) {
			// Because it accepts nothing, exportFragment is never reached. Its throw would fail
			// the test if it were.
			return false;
		}

		@Override
		public Element exportFragment(Object fragment, Document doc) {
			throw new IllegalStateException();
		}
	}

	/** Accepts any fragment with a text, reports it and writes its modes and whether it got args. */
	public static class Named extends AbstractKnowledgeFragmentExporter<Object> implements ExportNotifier {

		/**
		 * Listener handling is delegated to an AbstractExportNotifier. exportFragment notifies
		 * before building its phrase, so a listener passed in with the fragment sees it. The
		 * info-store check relies on this.
		 */
		private final AbstractExportNotifier notifier = new AbstractExportNotifier();

		@Override
		public void addListener(ExportListener listener) {
			notifier.addListener(listener);
		}

		@Override
		public void notifyListeners(Object o) {
			notifier.notifyListeners(o);
		}

		@Override
		public boolean canExport(Object fragment) {
			// A Condition with no objects has empty text, so it is declined. With Refusing also
			// declining, that gives the "No exporter found" error.
			return !fragment.toString().isEmpty();
		}

		@Override
		public Element exportFragment(Object fragment, Document doc) {
			notifyListeners(fragment);
			// Writes, for example, "[DEFAULT] false". Only exportResource passes an ArgsProvider,
			// so only that call yields true.
			return KBBUtils.getPhrase(modes + " " + (argsProvider != null), doc);
		}
	}

	private final Document doc = newDocument();

	private static Document newDocument() {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		}
		catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	@Test
	void filterListsAnObjectOnceAndOnlyWhenItMatchesNoFilterClass() {
		Questionnaire observations = new Questionnaire("Observations");
		Question mileage = new QuestionNum("Mileage");
		Solution engine = new Solution("Engine");
		observations.addChild(mileage);
		// filter keeps the objects that are instances of none of the given classes, each once.
		// mileage is a Question and observations a Questionnaire, so only engine remains.
		assertEquals(List.of(engine), KBBUtils.filter(Set.of(Question.class, Questionnaire.class), observations, mileage, engine));

		// With Question filtered, the entries are Observations and Engine, each as its name twice
		// plus "Definition". Mileage is dropped even as a child of Observations.
		Element list = KBBUtils.getHierachicalList(Set.of(Question.class), new DefaultExporter(), doc, observations, mileage, engine);
		assertEquals("ObservationsObservationsDefinitionEngineEngineDefinition", list.getTextContent());
	}

	@Test
	void fragmentsGoToTheFirstRegisteredExporterThatAcceptsThem() throws Exception {
		Solution engine = new Solution("Engine");
		// The condition's text is "Engine", so Named takes it in mode DEFAULT, with no arguments.
		assertEquals("[DEFAULT] false", KBBUtils.exportCondition(new Condition(List.of(engine)), doc).getTextContent());
		assertEquals("Error: No exporter found for Fragment of the type 'Condition'.",
				KBBUtils.exportCondition(new Condition(List.of()), doc).getTextContent());
		// The mode the caller gives reaches the exporter unchanged.
		assertEquals("[HIGHLIGHT_TERMOBJECT] false",
				KBBUtils.exportAction(new PSAction(List.of(engine)), doc, ExportMode.HIGHLIGHT_TERMOBJECT).getTextContent());
		assertEquals("[DEFAULT] true",
				KBBUtils.exportResource(new Resource("a.png"), new ArgsProvider(new String[0]), doc).getTextContent());

		DefaultExporter listener = new DefaultExporter();
		InfoStore store = new InfoStore();
		assertEquals("[WITHOUT_TERMOBJECT] false",
				KBBUtils.exportInfoStore(store, ExportMode.WITHOUT_TERMOBJECT, listener, doc).getTextContent());
		assertTrue(listener.checkObject(store));
	}

	@Test
	void countsComeFromTheOneObjectCounterListenerElseFromTheMap() {
		DefaultExporter one = new DefaultExporter();
		DefaultExporter two = new DefaultExporter();
		Map<Class<?>, Integer> map = new HashMap<>();
		// The map gains one per call, whatever the listeners: two calls give 2. getCount with a
		// single listener uses that listener's count. one was passed in both calls, giving 2, and
		// two in one call, giving 1. With two listeners it falls back to the map, here empty,
		// giving 0.
		KBBUtils.incrementCountMap(map, Rule.class, List.of(one));
		KBBUtils.incrementCountMap(map, Rule.class, List.of(one, two));
		assertEquals(2, map.get(Rule.class));
		assertEquals(2, KBBUtils.getCount(new HashMap<>(), Rule.class, List.of(one)));
		assertEquals(1, KBBUtils.getCount(new HashMap<>(), Rule.class, List.of(two)));
		assertEquals(0, KBBUtils.getCount(new HashMap<>(), Rule.class, List.of(one, two)));
	}

	@Test
	void textHelpers() {
		String zw = "\u200b";
		// A zero-width space goes before an upper-case letter that follows a lower-case one, and
		// before an underscore. A run of 30 letters without such breaks gets one after 20
		// characters.
		assertEquals("camel" + zw + "Case" + zw + "_x", KBBUtils.addZeroWhitespaces("camelCase_x"));
		assertEquals("a".repeat(20) + zw + "a".repeat(10), KBBUtils.addZeroWhitespaces("a".repeat(30)));
		// The toggle is shared static state, so the finally block turns it back on for the other
		// tests.
		KBBUtils.toggleZeroWhitespaces(false);
		try {
			assertEquals("camelCase_x", KBBUtils.addZeroWhitespaces("camelCase_x"));
		}
		finally {
			KBBUtils.toggleZeroWhitespaces(true);
		}
		// trimPZ drops the ".0" of 3.0, keeps the string "3.50" as given, and leaves 1.0E10 in
		// exponent form.
		assertEquals("3", KBBUtils.trimPZ(3.0));
		assertEquals("3.50", KBBUtils.trimPZ("3.50"));
		assertEquals("1.0E10", KBBUtils.trimPZ(1.0E10));
	}

	@Test
	void ruleIsIndexedUnderUseForItsConditionAndDerivationForItsAction() {
		Rule rule = new Rule(new Condition(List.of(new QuestionNum("Mileage"), new Solution("Engine"))),
				new PSAction(List.of(new Solution("Air filter"))));
		Node para = KBBIndexUtils.createIndexNodeForRule(doc, rule);
		// One child per object. Mileage and Engine come from the condition and are tagged Use, and
		// Air filter comes from the action and is tagged Derivation.
		assertEquals(3, para.getChildNodes().getLength());
		assertEquals("MileageUseEngineUseAir filterDerivation", para.getTextContent());
	}
}
