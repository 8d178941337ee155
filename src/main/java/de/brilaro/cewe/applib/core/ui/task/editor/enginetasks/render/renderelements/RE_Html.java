package de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.render.renderelements;

public abstract class RE_Html extends AbsRenderElement {
}
