/*
 * Shows that an exporter outside the default set can be named in a template's KbbFragment with
 * type='SolutionsExporter', and that it fills that fragment. The template puts a DefaultExporter
 * terminology fragment in the first chapter and the solutions fragment in the second. The test
 * checks that the objects the plug-in listed are left out of the default list.
 */
package de.talraren.kbb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.talraren.core.io.utilities.XMLUtil;
import de.talraren.core.knowledge.KnowledgeBase;
import de.talraren.core.knowledge.TerminologyObject;
import de.talraren.core.knowledge.terminology.QuestionText;
import de.talraren.core.knowledge.terminology.Questionnaire;
import de.talraren.core.knowledge.terminology.Solution;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

class ExporterPluginTest {

	/** A plug-in author's exporter: lists the solutions under the key "solutions". */
	public static class SolutionsExporter extends AbstractKBBFragmentExporter {

		@Override
		public boolean canExport(String key) {
			return key.equals("SOLUTIONS");
		}

		@Override
		public List<Node> getFragments(ArgsProvider argsProvider, KnowledgeBase kb, Node node) {
			// Only root solutions (those without parents) are gathered. Their children, such as
			// Air filter under Engine, come into the list through getHierachicalList.
			List<TerminologyObject> roots = new ArrayList<>();
			for (TerminologyObject to : kb.getManager().getAllTerminologyObjects()) {
				if (to instanceof Solution && to.getParents().length == 0) roots.add(to);
			}
			// This exporter is passed to getHierachicalList. The test relies on that to have the
			// listed solutions reported, so the default terminology list skips them.
			return List.of(KBBUtils.getHierachicalList(this, node.getOwnerDocument(), roots.toArray(new TerminologyObject[0])));
		}
	}

	@Test
	void registeredExporterFillsItsFragmentAndWhatItReportedIsLeftOutOfTheDefaultList() throws Exception {
		KnowledgeBase kb = new KnowledgeBase("kb");
		Questionnaire observations = new Questionnaire("Observations");
		Solution engine = new Solution("Engine");
		observations.addChild(new QuestionText("Noise"));
		engine.addChild(new Solution("Air filter"));
		// Children are registered in the manager one by one, besides being added to their parents.
		kb.getManager().putTerminologyObject(observations);
		kb.getManager().putTerminologyObject(observations.getChildren()[0]);
		kb.getManager().putTerminologyObject(engine);
		kb.getManager().putTerminologyObject(engine.getChildren()[0]);
		String template = "<book><chapter><KbbFragment type='DefaultExporter' key='terminology'/></chapter>"
				+ "<chapter><KbbFragment type='SolutionsExporter' key='Solutions'/></chapter></book>";
		Document doc = XMLUtil.streamToDocument(new ByteArrayInputStream(template.getBytes(StandardCharsets.UTF_8)));

		new ExportManager(new ArgsProvider(new String[0]), kb, (p, m) -> { }).verbalizeKnowledge(doc);

		List<String> paras = new ArrayList<>();
		for (Element para : XMLUtil.getElementList(doc.getElementsByTagName("para"))) {
			paras.add(para.getFirstChild().getNodeValue());
		}
		// The terminology fragment comes first in the template, yet it yields only Noise and
		// Observations. Engine and Air filter appear once, from the solutions fragment.
		assertEquals(List.of("Noise", "Observations", "Engine", "Air filter"), paras);
		// The first itemized list holds one entry.
		assertEquals(1, doc.getElementsByTagName("itemizedlist").item(0).getChildNodes().getLength());
	}
}
