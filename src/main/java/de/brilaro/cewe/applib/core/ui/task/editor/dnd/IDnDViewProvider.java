/*
 * Supplies the DnDAbleView; DnDEHandlerPrjEngine takes one in its constructor.
 */
package de.brilaro.cewe.applib.core.ui.task.editor.dnd;

import de.brilaro.android.core.ui.dnd.DnDAbleView;

public interface IDnDViewProvider {
	DnDAbleView getDnDView();
}
