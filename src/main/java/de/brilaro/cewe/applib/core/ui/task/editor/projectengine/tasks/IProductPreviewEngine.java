/*
 * An interface with no methods; implementing it adds no obligations.
 */
package de.brilaro.cewe.applib.core.ui.task.editor.projectengine.tasks;

public interface IProductPreviewEngine {
}
