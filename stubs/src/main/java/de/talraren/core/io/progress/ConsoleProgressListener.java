package de.talraren.core.io.progress;

/**
 * Stand-in for the knowledge-base kernel's console progress listener: prints each step's
 * percentage and message.
 */
public class ConsoleProgressListener implements ProgressListener {

	@Override
	public void updateProgress(float percent, String message) {
		System.out.println(Math.round(percent * 100) + "% " + message);
	}
}
