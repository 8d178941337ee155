package com.brilaro.wdg;

public class MemoryManager {
    public static long getPhysicalMemorySize() {
        throw new UnsupportedOperationException("missing");
    }
}
