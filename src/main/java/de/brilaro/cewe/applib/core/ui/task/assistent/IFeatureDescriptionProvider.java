/*
 * Empty marker interface; it declares no methods, so implementing it adds no behaviour.
 */
package de.brilaro.cewe.applib.core.ui.task.assistent;

public interface IFeatureDescriptionProvider {
}
