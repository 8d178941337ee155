/*
 * Abstract editor screen that adds nothing to AbsUIS_Editor; its constructor passes controller,
 * name, project and optional indicator views straight through, and subclasses fix the document
 * type D.
 */
package de.brilaro.cewe.applib.core.ui.task.editor;

import android.view.View;

import de.brilaro.android.core.app2.WDYActivity;
import de.brilaro.android.core.ui.lifecycle.SwitchingException;
import de.brilaro.cewe.applib.core.ui.UIController;
import de.brilaro.cewe.applib.core.ui.task.AbsUIS_Editor;
import de.brilaro.cewe.project.CWProject;
import de.brilaro.cewe.wdyppm.v1.ProjectDocument;

public abstract class UIS_Editor<C extends UIController<?>, A extends WDYActivity, D extends ProjectDocument> extends AbsUIS_Editor<C, A, D> {
	public UIS_Editor(C controller, String name, CWProject project, View... indicator) throws SwitchingException {
		super(controller, name, project, indicator);
	}
}
