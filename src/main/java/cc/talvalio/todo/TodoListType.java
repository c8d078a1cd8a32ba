package cc.talvalio.todo;

import de.talvalio.kdom.defaultMarkup.DefaultMarkup;
import de.talvalio.kdom.defaultMarkup.DefaultMarkupType;

public class TodoListType extends DefaultMarkupType {

	private static final DefaultMarkup MARKUP;

	public static final String ANNOTATION_USER = "user";

	static {
		MARKUP = new DefaultMarkup("TodoList");
		// The user annotation is optional. Its values are also offered by UserCompletionSource.
		MARKUP.addAnnotation(ANNOTATION_USER, false);
	}

	public TodoListType() {
		super(MARKUP);
		this.setRenderer(new TodoListRenderer());
	}
}
