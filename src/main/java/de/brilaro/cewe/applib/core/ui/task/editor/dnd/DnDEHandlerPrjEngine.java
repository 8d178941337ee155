package de.brilaro.cewe.applib.core.ui.task.editor.dnd;

import android.content.Context;

import de.brilaro.android.core.ui.dnd.ExportHandler;
import de.brilaro.cewe.applib.core.ui.task.editor.cwprjenginectrl.AbsPrjEngineCtrl;

public class DnDEHandlerPrjEngine implements ExportHandler {
	private final Context mContext;
	private final IDnDViewProvider mViewProvider;
	private final AbsPrjEngineCtrl<?> mEngineController;

	public DnDEHandlerPrjEngine(Context context, IDnDViewProvider viewProvider, AbsPrjEngineCtrl<?> engineController) {
		mContext = context;
		mViewProvider = viewProvider;
		mEngineController = engineController;
	}
}
