/*
 * Combines IViewProjectEngineCewe and PRE_CewePure.Callbacks into one type, adding no members.
 */
package de.brilaro.cewe.cewepure.ui.task.editor;

import de.brilaro.cewe.applib.core.ui.task.editor.cwprjenginectrl.IViewProjectEngineCewe;

public interface IViewProjectEnginePure extends IViewProjectEngineCewe, PRE_CewePure.Callbacks {
}
