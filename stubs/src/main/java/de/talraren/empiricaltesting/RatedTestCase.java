package de.talraren.empiricaltesting;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Stand-in for the test-case library's rated test case: a named, time-stamped set of findings and
 * the findings expected from them.
 */
public class RatedTestCase {

	private String name;
	private Date timeStamp;
	private final List<Finding> findings = new ArrayList<>();
	private final List<Finding> expectedFindings = new ArrayList<>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Date getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(Date timeStamp) {
		this.timeStamp = timeStamp;
	}

	public void add(Finding finding) {
		findings.add(finding);
	}

	public void addFindings(Collection<Finding> findings) {
		this.findings.addAll(findings);
	}

	public void addExpectedFindings(Collection<Finding> findings) {
		expectedFindings.addAll(findings);
	}

	public List<Finding> getFindings() {
		return findings;
	}

	public List<Finding> getExpectedFindings() {
		return expectedFindings;
	}
}
