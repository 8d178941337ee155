/*
 * An abstract Android View that also carries the IViewProjectEngineCewe contract;
 * ViewPrjEngineCewe builds on it.
 */
package de.brilaro.cewe.applib.core.ui.task.editor.cwprjenginectrl;

import android.content.Context;
import android.view.View;

public abstract class AbsViewPrjEngineCewe extends View implements IViewProjectEngineCewe {
	public AbsViewPrjEngineCewe(Context context) {
		super(context);
	}
}
