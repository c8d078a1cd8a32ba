package de.talraren.kbb;

/**
 * Interface for classes that count their nodes and are holding that
 * information in an internal data structure.
 */
public interface ObjectCounter {
	/**
	 * Returns the number of objects of the given class, that were processed 
	 * in all sub-nodes of this current state.
	 */
	public int getCountFor(Class<?> theClass);
	/**
	 * Increments the number of objects of the given class that were processed
	 * in this current state for this class.
	 */
	public void incrementCounterFor(Class<?> clazz);
}
