/*
 * A short alias: get() forwards to SourceManager.get() and returns the same shared instance.
 */
package de.brilaro.android.sourcemanager;

public final class SM {

    public static SourceManager get() {
        return SourceManager.get();
    }
}
