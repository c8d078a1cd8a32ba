package de.talraren.core.io.progress;

/**
 * Stand-in for the knowledge-base kernel's progress listener: told each step of a long task.
 */
public interface ProgressListener {

	/**
	 * @param percent the share done, from 0 to 1
	 */
	void updateProgress(float percent, String message);
}
