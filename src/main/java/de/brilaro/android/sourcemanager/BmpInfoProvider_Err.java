/*
 * Keeps the ContextProvider passed at construction; FilePickerBuilder collects instances of it.
 */
package de.brilaro.android.sourcemanager;

// What the picker shows for an item whose bitmap failed to load.
public class BmpInfoProvider_Err {
    private final ContextProvider mCtx;

    public BmpInfoProvider_Err(ContextProvider ctx) {
        mCtx = ctx;
    }
}
