package de.brilaro.cewe.applib.core.ui.task.fulfillment;

import android.widget.FrameLayout;

import de.brilaro.cewe.applib.core.ui.UIController;
import de.brilaro.cewe.applib.core.ui.task.editor.projectengine.tasks.IProductPreviewEngine;

public class ViewPrepareProgress extends FrameLayout {
	public ViewPrepareProgress(UIController<?> controller, IProductPreviewEngine ppe, boolean b) {
		super(controller.getContext());
		throw new UnsupportedOperationException("missing");
	}

	public void setStatusMessages(String main, String sub) {
		throw new UnsupportedOperationException("missing");
	}
}
