package de.talvalio.edit.complete;

/**
 * Stand-in for the wiki's plain completion of a typed prefix.
 */
public record DefaultCompletion(String completion, String prefix) implements Completion {

	@Override
	public String getCompletion() {
		return completion;
	}
}
