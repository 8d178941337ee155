/*
 * Receives editor scroll, top, bottom and drag-and-drop start and end events.
 */
package de.brilaro.cewe.cewepure.ui.task.editor.overview;

public interface ListenerEditorTouch {
	void onScrolledUp();

	void onScrolledDown();

	void onScrolledToTop();

	void onScrolledToBottom();

	void onDnDStart();

	void onDnDEnd();
}
