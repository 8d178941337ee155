/*
 * A price as two Money amounts, gross and net.
 */
package de.brilaro.shoppingcart;

import de.brilaro.core.i18n.Money;

public interface Cost {

	Money getGross();

	Money getNet();
}
