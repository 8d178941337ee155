/*
 * A single no-argument action that Fatlib.invokeMe runs.
 */
package de.brilaro.cewe.fatlib;

public interface Callback {
    void doStuff();
}
