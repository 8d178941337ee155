/*
 * Static helpers: one runs a callback at once, one returns a fixed greeting.
 */
package de.brilaro.cewe.fatlib;

public final class Fatlib {

    public static void invokeMe(Callback cb) {
        cb.doStuff();
    }

    public static String helloWorld() {
        return "Hello World from fatlib";
    }
}
