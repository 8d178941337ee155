/*
 * Empty marker interface; it declares no methods.
 */
package de.brilaro.android.core.ui.model;

public interface IOnClickRunnable {
}
