package de.brilaro.cewe.applib.core.ui.task.editor.dnd;

import de.brilaro.android.core.ui.dnd.ImportHandler;
import de.brilaro.cewe.applib.core.ui.task.editor.cwprjenginectrl.AbsPrjEngineCtrl;

public class DnDIHandlerPrjEngine implements ImportHandler {
	public DnDIHandlerPrjEngine(AbsPrjEngineCtrl<?> engineController) {
		throw new UnsupportedOperationException("missing");
	}
}
