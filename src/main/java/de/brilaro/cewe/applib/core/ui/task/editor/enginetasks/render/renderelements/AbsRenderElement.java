package de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.render.renderelements;

public abstract class AbsRenderElement implements IRenderElement {
	public void setWaitTillStartHighRes(int ms) {
		throw new UnsupportedOperationException("missing");
	}

	public void setDrawLoadingPlaceholder(boolean b) {
		throw new UnsupportedOperationException("missing");
	}
}
