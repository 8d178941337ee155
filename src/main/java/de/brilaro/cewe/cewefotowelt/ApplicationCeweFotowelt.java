package de.brilaro.cewe.cewefotowelt;

import de.brilaro.cewe.applib.core.AbsApplicationCewe;

public class ApplicationCeweFotowelt extends AbsApplicationCewe {

    @Override
    public void onCreate() {
        throw new UnsupportedOperationException("missing");
    }

    public int getAppNameResource() {
        throw new UnsupportedOperationException("missing");
    }
}
