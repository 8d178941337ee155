/*
 * Declares no methods, so any class can implement it without adding members.
 */
package de.brilaro.cewe.applib.core.ui.task.editor.projectengine;

public interface IViewProjectEngine {
}
