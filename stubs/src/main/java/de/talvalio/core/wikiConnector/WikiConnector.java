package de.talvalio.core.wikiConnector;

import de.talvalio.core.Environment;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the wiki's connector to its page store: the pages are the .txt files of a folder,
 * named by title, the users are the lines of the file "users.list" there, and locks are kept in
 * memory.
 */
public class WikiConnector {

	private static final String PAGE_SUFFIX = ".txt";

	private final File folder;
	private final Map<String, String> locks = new HashMap<>();

	public WikiConnector(File folder) {
		this.folder = folder;
	}

	public List<String> getAllArticleTitles() {
		List<String> titles = new ArrayList<>();
		String[] files = folder.list();
		for (String file : files == null ? new String[0] : files) {
			if (file.endsWith(PAGE_SUFFIX)) {
				titles.add(file.substring(0, file.length() - PAGE_SUFFIX.length()));
			}
		}
		Collections.sort(titles);
		return titles;
	}

	public String getArticleText(String title) throws IOException {
		return Files.readString(new File(folder, title + PAGE_SUFFIX).toPath());
	}

	/**
	 * Writes the page and parses it again.
	 */
	public void writeArticle(String title, String text) throws IOException {
		Files.writeString(new File(folder, title + PAGE_SUFFIX).toPath(), text);
		Environment.getInstance().getArticleManager(null).registerArticle(title, text);
	}

	public void createArticle(String title, String content, String author) throws IOException {
		writeArticle(title, content);
	}

	public boolean isArticleLocked(String title) {
		return locks.containsKey(title);
	}

	/**
	 * @return false when the page is locked already
	 */
	public boolean lockArticle(String title, String user) {
		return locks.putIfAbsent(title, user) == null;
	}

	/**
	 * Only the user holding the lock can release it.
	 */
	public void unlockArticle(String title, String user) {
		locks.remove(title, user);
	}

	public String[] getAllUsers() {
		File users = new File(folder, "users.list");
		try {
			return users.exists() ? Files.readAllLines(users.toPath()).stream().map(String::trim)
					.filter(u -> !u.isEmpty()).toArray(String[]::new) : new String[0];
		}
		catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
