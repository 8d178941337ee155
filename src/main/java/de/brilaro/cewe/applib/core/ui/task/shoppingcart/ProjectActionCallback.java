/*
 * Actions a cart entry's controls report to the cart screen, each with the entry's model.
 */
package de.brilaro.cewe.applib.core.ui.task.shoppingcart;

public interface ProjectActionCallback {
	void onQuantityChange(ModelProject project, int quantity);
	void onOrderEdit(ModelProject project);
	void onAddRecipient(ModelProject project);
	void onOrderRemove(ModelProject project);
	void onProjectDuplicate(ModelProject project);
}
