package de.brilaro.cewe.resources.designstyle.V2.model;

public class Ruleset {

    public Backgrounds getBackgrounds() {
        throw new UnsupportedOperationException("missing");
    }

    public static class Backgrounds {

        public String getBackgroundId(int singlePageIndex) {
            throw new UnsupportedOperationException("missing");
        }
    }
}
