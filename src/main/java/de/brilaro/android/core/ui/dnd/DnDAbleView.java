/*
 * Exposes the Android view behind a drag-and-drop participant.
 */
package de.brilaro.android.core.ui.dnd;

import android.view.View;

public interface DnDAbleView {
	View getView();
}
