package de.talraren.core.io;

import de.talraren.core.inference.PSAction;
import de.talraren.core.inference.Rule;
import de.talraren.core.inference.condition.Condition;
import de.talraren.core.io.utilities.XMLUtil;
import de.talraren.core.knowledge.InfoStore;
import de.talraren.core.knowledge.KnowledgeBase;
import de.talraren.core.knowledge.Resource;
import de.talraren.core.knowledge.TerminologyObject;
import de.talraren.core.knowledge.terminology.Choice;
import de.talraren.core.knowledge.terminology.NamedObject;
import de.talraren.core.knowledge.terminology.QuestionChoice;
import de.talraren.core.knowledge.terminology.QuestionDate;
import de.talraren.core.knowledge.terminology.QuestionMC;
import de.talraren.core.knowledge.terminology.QuestionNum;
import de.talraren.core.knowledge.terminology.QuestionOC;
import de.talraren.core.knowledge.terminology.QuestionText;
import de.talraren.core.knowledge.terminology.Questionnaire;
import de.talraren.core.knowledge.terminology.Solution;
import de.talraren.core.knowledge.terminology.info.Property;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Stand-in for the knowledge-base kernel's persistence. It reads a plain XML file of its own,
 * not the real product's format:
 * {@code <KnowledgeBase name>} holding {@code <Questionnaire name parent?>},
 * {@code <Question name kind="num|oc|mc|text|date" parent?>} with {@code <Choice name/>},
 * {@code <Solution name parent?>}, {@code <Rule condition="A, B" action="C"/>},
 * {@code <Resource path/>} and {@code <Property name value locale?/>} inside any object element or
 * at the top.
 */
public class PersistenceManager {

	private static final PersistenceManager INSTANCE = new PersistenceManager();

	public static PersistenceManager getInstance() {
		return INSTANCE;
	}

	public KnowledgeBase load(File file) throws IOException {
		Document doc;
		try (InputStream in = new FileInputStream(file)) {
			doc = XMLUtil.streamToDocument(in);
		}
		Element root = doc.getDocumentElement();
		if (!root.getNodeName().equals("KnowledgeBase")) {
			throw new IOException("Not a knowledge base: " + file);
		}
		KnowledgeBase kb = new KnowledgeBase(root.getAttribute("name"));
		Map<TerminologyObject, String> parents = new LinkedHashMap<>();
		List<Element> rules = new ArrayList<>();
		for (Element e : XMLUtil.getElementList(root.getChildNodes())) {
			TerminologyObject object = null;
			switch (e.getNodeName()) {
				case "Questionnaire" -> object = new Questionnaire(e.getAttribute("name"));
				case "Question" -> object = createQuestion(e);
				case "Solution" -> object = new Solution(e.getAttribute("name"));
				case "Rule" -> rules.add(e);
				case "Resource" -> kb.getResources().add(new Resource(e.getAttribute("path")));
				case "Property" -> addProperty(kb, e);
				default -> throw new IOException("Unknown element <" + e.getNodeName() + "> in " + file);
			}
			if (object != null) {
				kb.getManager().putTerminologyObject(object);
				for (Element p : XMLUtil.getElementList(e.getElementsByTagName("Property"))) {
					addProperty(object, p);
				}
				if (e.hasAttribute("parent")) {
					parents.put(object, e.getAttribute("parent"));
				}
			}
		}
		for (Map.Entry<TerminologyObject, String> entry : parents.entrySet()) {
			find(kb, entry.getValue()).addChild(entry.getKey());
		}
		for (Element e : rules) {
			kb.getAllKnowledgeSlices().add(new Rule(new Condition(findAll(kb, e.getAttribute("condition"))),
					new PSAction(findAll(kb, e.getAttribute("action")))));
		}
		return kb;
	}

	private TerminologyObject createQuestion(Element e) throws IOException {
		String name = e.getAttribute("name");
		QuestionChoice question;
		switch (e.getAttribute("kind")) {
			case "num": return new QuestionNum(name);
			case "text": return new QuestionText(name);
			case "date": return new QuestionDate(name);
			case "oc": question = new QuestionOC(name); break;
			case "mc": question = new QuestionMC(name); break;
			default: throw new IOException("Unknown kind '" + e.getAttribute("kind") + "' of question " + name);
		}
		for (Element choice : XMLUtil.getElementList(e.getElementsByTagName("Choice"))) {
			question.addChoice(new Choice(choice.getAttribute("name")));
		}
		return question;
	}

	private void addProperty(NamedObject object, Element e) {
		Locale locale = e.hasAttribute("locale") ? Locale.forLanguageTag(e.getAttribute("locale")) : InfoStore.NO_LANGUAGE;
		object.getInfoStore().addValue(new Property<Object>(e.getAttribute("name")), locale, e.getAttribute("value"));
	}

	private TerminologyObject find(KnowledgeBase kb, String name) throws IOException {
		TerminologyObject object = kb.getManager().search(name);
		if (object == null) {
			throw new IOException("Unknown object '" + name + "'");
		}
		return object;
	}

	private List<TerminologyObject> findAll(KnowledgeBase kb, String names) throws IOException {
		List<TerminologyObject> objects = new ArrayList<>();
		for (String name : names.split("\\s*,\\s*")) {
			objects.add(find(kb, name.trim()));
		}
		return objects;
	}
}
