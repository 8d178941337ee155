/*
 * Receives a drop on the project view and turns it into a swap through the AbsPrjEngineCtrl,
 * recorded as EditorAction.SWAP_CONTENT. The transferable is only checked for its type. The target
 * comes from the area the touch engine has marked.
 */
package de.brilaro.cewe.applib.core.ui.task.editor.dnd;

import android.view.MotionEvent;

import de.brilaro.android.core.ui.dnd.ImportHandler;
import de.brilaro.cewe.applib.core.analytics.actions.EditorAction;
import de.brilaro.cewe.applib.core.ui.task.editor.cwprjenginectrl.AbsPrjEngineCtrl;
import de.brilaro.cewe.wdyppm.v1.Area;

// A drop swaps the dragged area with the one the touch engine marked under the finger (none: no target).
public class DnDIHandlerPrjEngine implements ImportHandler {
	private final AbsPrjEngineCtrl<?> mEngineController;

	public DnDIHandlerPrjEngine(AbsPrjEngineCtrl<?> engineController) {
		mEngineController = engineController;
	}

	@Override
	public boolean importData(Object transferable, MotionEvent ev) {
		// Any other payload is refused with false, and no swap is attempted.
		if (!(transferable instanceof DnDTransferableArea)) {
			return false;
		}
		Area target = mEngineController.getEngineTouch().getObjMarked();
		// A null target id is passed through unchanged, and the controller's result is returned as
		// the drop's result.
		return mEngineController.swapAreaOrContent(target == null ? null : target.getId(), EditorAction.SWAP_CONTENT);
	}
}
