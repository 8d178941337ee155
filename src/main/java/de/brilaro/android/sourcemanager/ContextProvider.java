/*
 * Supplies an Android Context on request; the settings dialog asks for one each time it opens.
 */
package de.brilaro.android.sourcemanager;

import android.content.Context;

// Lets the library reach a Context without depending on the app's controller.
public interface ContextProvider {
    Context getContext();
}
