/*
 * Converts journal XML documents into sequential test cases whose findings are bound to questions
 * of a given knowledge base. Each reasoning element becomes one rated case. Patient-info findings
 * go into the first case only, monitoring children become findings, and diagnosis and
 * service-information children become expected findings. Names and values pass through the
 * conversion table (check) before lookup, and findValueFor turns the text into a typed value for
 * each kind of question. Anything that cannot be converted is skipped and recorded in an error set
 * that accumulates over every read call on the same instance.
 */
package com.draretia.journal.batch;

import de.talraren.core.io.utilities.XMLUtil;
import de.talraren.core.knowledge.KnowledgeBase;
import de.talraren.core.knowledge.TerminologyObject;
import de.talraren.core.knowledge.terminology.Choice;
import de.talraren.core.knowledge.terminology.Question;
import de.talraren.core.knowledge.terminology.QuestionChoice;
import de.talraren.core.knowledge.terminology.QuestionDate;
import de.talraren.core.knowledge.terminology.QuestionMC;
import de.talraren.core.knowledge.terminology.QuestionNum;
import de.talraren.core.knowledge.terminology.QuestionText;
import de.talraren.core.manage.KnowledgeBaseUtils;
import de.talraren.core.session.QuestionValue;
import de.talraren.core.session.values.ChoiceValue;
import de.talraren.core.session.values.NumValue;
import de.talraren.core.session.values.TextValue;
import de.talraren.empiricaltesting.Finding;
import de.talraren.empiricaltesting.RatedTestCase;
import de.talraren.empiricaltesting.SequentialTestCase;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class JournalReader {

	private final ConversionTable conversionTable;
	private final Set<String> errors;
	/**
	 * Symptom names kept from service-information; empty by default, so those entries add nothing
	 * until setIncludedSysInfo is called.
	 */
	private String[] includedSysInfo = new String[0];
	/**
	 * Ancestor names that includeQuestion matches case-insensitively when getFindings is asked to
	 * filter.
	 */
	private final String[] findingsQuestionnaires = { "User", "Settings", "Measurements" };

	/**
	 * Attribute naming the question on patient-info, monitoring and diagnosis elements;
	 * service-information entries use the symptom attribute instead.
	 */
	private String attributeName = "tdb-name";

	public JournalReader(ConversionTable table) {
		this.conversionTable = table;
		this.errors = new HashSet<String>();
	}

	/**
	 * Files are read in list order and their cases appended, so case order follows the files; a
	 * parse failure in any file aborts the whole call.
	 */
	public SequentialTestCase read(List<File> files, KnowledgeBase kb) throws IOException, ParseException {
		SequentialTestCase stc = new SequentialTestCase();

		// add every single rated testcase to sequential testcase
		for (File file : files) {
			SequentialTestCase temp_stc = read(file, kb);
			for (RatedTestCase rtc : temp_stc.getCases()) {
				stc.add(rtc);
			}
		}

		return stc;
	}

	/**
	 * creates a sequential StC instance and fill it with data of the TDB-file
	 *
	 * @param file to path of the TDB-file that will be read
	 * @param kb   d3web knowledge base to which the data will be converted
	 * @return a sequential testcase filled with data of the seq. TDB-XML
	 * @throws IOException
	 * @throws ParseException
	 */
	public SequentialTestCase read(File file, KnowledgeBase kb) throws IOException, ParseException {

		try (FileInputStream iStream = new FileInputStream(file)) {
			return read(iStream, kb);
		}
	}

	public SequentialTestCase read(InputStream stream, KnowledgeBase kb) throws IOException, ParseException {
		SequentialTestCase stc = new SequentialTestCase();
		Document doc = XMLUtil.streamToDocument(stream);

		// get patient information, then reasoning (diagnosis, services, monitoring) information
		Collection<Finding> patientInfo = parsePatientInfo(kb, doc);
		// getElementsByTagName returns every reasoning element at any depth, in document order,
		// which fixes the case order.
		List<Element> reasoningList = XMLUtil.getElementList(doc.getElementsByTagName("reasoning"));
		boolean firstSequence = true;
		for (Element e : reasoningList) {
			RatedTestCase rtc = new RatedTestCase();
			String rtc_name = e.getAttribute("number");
			if (!rtc_name.isEmpty()) {
				rtc.setName(rtc_name);
			}
			else {
				rtc.setName("no_name");
			}
			// Both attributes must be present and fit the pattern below, otherwise the whole read
			// throws ParseException instead of skipping this case.
			String dateString = e.getAttribute("date") + " " + e.getAttribute("time");
			// Parsed in the JVM's default time zone.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			rtc.setTimeStamp(sdf.parse(dateString));
			if (firstSequence) {
				firstSequence = false;
				for (Finding finding : patientInfo) {
					rtc.add(finding);
				}
			}
			List<Element> children = XMLUtil.getElementList(e.getChildNodes());
			for (Element child : children) {
				if (child.getNodeName().equals("monitoring")) {
					List<Element> grandchildren = XMLUtil.getElementList(child.getChildNodes());
					// Monitoring values become findings of the case; the two branches below add
					// expected findings instead.
					rtc.addFindings(getFindings(rtc_name, kb, grandchildren, false));
				}
				else if (child.getNodeName().equals("diagnosis")) {
					List<Element> grandchildren = XMLUtil.getElementList(child.getChildNodes());
					rtc.addExpectedFindings(getFindings(rtc_name, kb, grandchildren, false));
				} else if (child.getNodeName().equals("service-information")) {
					List<Element> grandchildren = XMLUtil.getElementList(child.getChildNodes());
					// Only service entries whose symptom is listed in includedSysInfo survive
					// filter.
					rtc.addExpectedFindings(getFindingsService(rtc_name, kb, filter(grandchildren, includedSysInfo)));
				}
			}
			stc.add(rtc);
		}
		return stc;
	}

	/**
	 * Keeps input order; the break stops an element from being added twice when a name is listed
	 * twice.
	 */
	private List<Element> filter(List<Element> grandchildren, String[] sysInfoNames) {
		List<Element> result = new LinkedList<Element>();
		for (Element element : grandchildren) {
			for (String string : sysInfoNames) {
				if (element.getAttribute("symptom").equals(string)) {
					result.add(element);
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Same steps as getFindings, but keyed by the symptom attribute and without questionnaire
	 * filtering.
	 */
	private Collection<Finding> getFindingsService(String rtc_name, KnowledgeBase kb, List<Element> grandchildren) {
		List<Finding> findings = new LinkedList<Finding>();
		for (Element grandchild : grandchildren) {
			String name = grandchild.getAttribute("symptom");
			if (name.isEmpty()) {
				continue;
			}
			String checkedName = check(name);
			Question q = kb.getManager().searchQuestion(checkedName);
			if (q == null) {
				error("Question not converted: " + checkedName + " (was: " + name + ")");
				continue;
			}
			String valueString = grandchild.getAttribute("value");
			if (emptyValue(valueString)) {
				continue;
			}
			QuestionValue v = findValueFor(q, valueString);
			if (v != null) {
				findings.add(new Finding(q, v));
			}
			else {
				error("Finding not converted: " + q.getName() + " = " + valueString);
			}
		}
		return findings;
	}

	/**
	 * Collects findings from every patient-info element. Only system.empty is skipped here, so
	 * system.undefined is treated as an ordinary value and an empty value is logged as not
	 * converted.
	 */
	private Collection<Finding> parsePatientInfo(KnowledgeBase kb, Document doc) {
		Collection<Finding> findings = new ArrayList<Finding>();
		List<Element> patientInfo = XMLUtil.getElementList(doc.getElementsByTagName("patient-info"));
		for (Element e : patientInfo) {
			if (e==null) {
				continue;
			}
			for (Element node : XMLUtil.getElementList(e.getChildNodes())) {
				String name = node.getAttribute(attributeName);
				if (name.isEmpty()) {
					// This is break, not continue: the first child without the name attribute ends
					// the scan of this patient-info element, so later children are ignored.
					break;
				}
				String checkedName = check(name);
				Question q = kb.getManager().searchQuestion(checkedName);
				if (q == null) {
					error("Question not converted: " + checkedName + " (was:" + name + ")");
					continue;
				}
				String valueString = node.getAttribute("value");
				if (valueString.equals("system.empty")) {
					continue;
				}
				QuestionValue v = findValueFor(q, valueString);
				if (v == null) {
					error("Finding not converted: " + checkedName + " = " + valueString);
					continue;
				}
				findings.add(new Finding(q, v));
			}
		}
		return findings;
	}

	private String check(String questionName) {
		// Falls back to the raw name when the table has no entry, so unmapped names are looked up
		// unchanged.
		String realName = conversionTable.get(questionName);
		if (realName == null) {
			return questionName;
		}
		return realName;
	}

	private String check(Question q, String attribute) {
		// Commas become ##### before the lookup, the same separator findValueFor puts between text
		// parts; for example "a,b" is looked up as a#####b. Only choice and text questions are
		// translated.
		attribute = attribute.replace(",", "#####");
		if (q instanceof QuestionChoice || q instanceof QuestionText) {
			String convertedChoice = conversionTable.get(attribute);
			if (convertedChoice != null) {
				return convertedChoice;
			}
		}
		return attribute;
	}

	private List<Finding> getFindings(String rtc_name, KnowledgeBase kb, List<Element> grandchildren, boolean filterQuestionnaires) {
		List<Finding> findings = new LinkedList<Finding>();
		for (Element grandchild : grandchildren) {
			String name = grandchild.getAttribute(attributeName);
			if (name.isEmpty()) {
				continue;
			}
			String checkedName = check(name);
			Question q = kb.getManager().searchQuestion(checkedName);
			if (q == null) {
				error("Question not converted: " + checkedName + " (was: " + name + ")");
				continue;
			}
			// When filtering, questions outside the listed questionnaires are dropped without an
			// error entry.
			if (filterQuestionnaires && !includeQuestion(q, findingsQuestionnaires)) {
				continue;
			}
			String valueString = grandchild.getAttribute("value");
			if (emptyValue(valueString)) {
				continue;
			}
			QuestionValue v = findValueFor(q, valueString);
			if (v != null) {
				findings.add(new Finding(q, v));
			}
			else {
				error("Finding not converted: " + q.getName() + " = " + valueString);
			}
		}
		return findings;
	}

	private boolean includeQuestion(Question q, String[] questionnaires) {
		TerminologyObject[] parents = q.getParents();
		// Climbs only through the first parent at each level, so a questionnaire reachable only
		// through a second parent does not match.
		while (parents != null && parents.length > 0) {
			for (String questName : questionnaires) {
				if (parents[0].getName().equalsIgnoreCase(questName)) {
					return true;
				}

			}
			parents = parents[0].getParents();
		}
		return false;
	}

	private boolean emptyValue(String valueString) {
		// Any of these three markers counts as no answer and is skipped without logging.
		return valueString.equals("system.empty") || valueString.equals("system.undefined") || valueString.isEmpty();
	}

	private void error(String error) {
		// Stored in a set, so the same message from many cases is kept once.
		errors.add(error);
	}

	private QuestionValue findValueFor(Question q, String valueString) {
		QuestionValue result = null;
		if (valueString.isEmpty()) return null;
		if (q instanceof QuestionNum) {
			// Commas are removed as thousands separators, so "1,234.5" is read as 1234.5; a
			// non-numeric value gives no value, which the caller logs.
			double value;
			try {
				value = Double.parseDouble(valueString.replaceAll(",", ""));
			}
			catch (NumberFormatException e) {
				return null;
			}
			int decimalPlaces = conversionTable.getDecimalPlaces(q.getName());
			if (decimalPlaces > -1) {
				// Rounds half up at the given places: 3.14159 with 2 places gives round(314.159) =
				// 314, then 3.14.
				value = Math.round(value * Math.pow(10, decimalPlaces)) / Math.pow(10, decimalPlaces);
			}
			result = new NumValue(value);
		}
		else if (q instanceof QuestionMC) {
			// Tested ahead of QuestionChoice; each comma-separated part is trimmed and translated
			// on its own, so no commas remain for check to replace.
			String[] vals = valueString.split(",");
			List<String> valueNames = new LinkedList<String>();
			for (String string : vals) {
				valueNames.add(check(q, string.trim()));
			}
			try {
				result = KnowledgeBaseUtils.findMultipleChoiceValue((QuestionMC) q, valueNames);
			}
			catch (IllegalArgumentException e) {
				// The result stays null here, so the caller also logs a not-converted message.
				error("Could not find MC-Choice '" + valueNames + "' for question '" + q.getName() + "'.");
			}
		}
		else if (q instanceof QuestionChoice) {
			// The whole value, commas included, is translated as one key; when no choice matches,
			// null is returned and the caller logs it.
			String string = check(q, valueString);
			Choice choice = KnowledgeBaseUtils.findChoice((QuestionChoice) q, string);
			if (choice == null) return null;
			result = new ChoiceValue(choice);
		}
		else if (q instanceof QuestionDate) {
			// currently not supported
			error("DateQuestions are currently not supported.");
		}
		else if (q instanceof QuestionText) {
			// Each part is translated and rejoined with #####, so "a,b" becomes A#####B when both
			// parts map; unlike the MC path, the parts are not trimmed.
			String[] split = valueString.split(",");
			StringBuilder sb = new StringBuilder();
			boolean first=true;
			for (String string : split) {
				if (!first) sb.append("#####");
				sb.append(check(q, string));
				first = false;
			}
			result = new TextValue(sb.toString());
		}
		return result;
	}

	public void setAttributeName(String string) {
		// Affects only reads started after this call.
		this.attributeName = string;
	}

	public void setIncludedSysInfo(String[] sysInfo) {
		// The array is copied, so later edits to the caller's array have no effect; a null
		// argument throws.
		this.includedSysInfo = Arrays.copyOf(sysInfo, sysInfo.length);
	}

	public Collection<String> getErrors() {
		// A read-only view of the live set, so it also shows errors added by later reads.
		return Collections.unmodifiableCollection(errors);
	}

}
