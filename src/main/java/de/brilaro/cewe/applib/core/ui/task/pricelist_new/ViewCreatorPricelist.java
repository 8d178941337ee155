/*
 * Declares no members; it only types a parameter of the specifics interface.
 */
package de.brilaro.cewe.applib.core.ui.task.pricelist_new;

public interface ViewCreatorPricelist {
}
