package de.talraren.empiricaltesting;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the test-case library's sequential test case: rated test cases in order.
 */
public class SequentialTestCase {

	private final List<RatedTestCase> cases = new ArrayList<>();

	public void add(RatedTestCase ratedTestCase) {
		cases.add(ratedTestCase);
	}

	public List<RatedTestCase> getCases() {
		return cases;
	}
}
