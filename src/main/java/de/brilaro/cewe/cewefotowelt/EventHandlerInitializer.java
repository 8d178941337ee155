package de.brilaro.cewe.cewefotowelt;

import de.brilaro.cewe.applib.core.AbsActivityCewe;

public class EventHandlerInitializer {

    public void init(AbsActivityCewe<?> activity) {
        throw new UnsupportedOperationException("missing");
    }
}
