/*
 * Carries no state or behaviour; PEE_Cewe's constructor accepts an instance of it.
 */
package de.brilaro.cewe.applib.core.ui.task.editor.cwprjenginectrl;

public class SnapController {
}
