package de.brilaro.cewe.resources;

public class LayoutProvider {

    public LayoutFilterRef loadLayoutFilters() {
        throw new UnsupportedOperationException("missing");
    }

    // Keeps the filters loaded while held.
    public static class LayoutFilterRef {
    }
}
