package de.brilaro.cewe.applib.core.ui.task.editor.dnd;

import de.brilaro.android.core.ui.dnd.ImportHandler;
import de.brilaro.cewe.applib.core.ui.task.editor.cwprjenginectrl.AbsPrjEngineCtrl;

public class DnDIHandlerPrjEngine implements ImportHandler {
	private final AbsPrjEngineCtrl<?> mEngineController;

	public DnDIHandlerPrjEngine(AbsPrjEngineCtrl<?> engineController) {
		mEngineController = engineController;
	}
}
