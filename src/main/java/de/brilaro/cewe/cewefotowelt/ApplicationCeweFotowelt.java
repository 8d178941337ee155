package de.brilaro.cewe.cewefotowelt;

import de.brilaro.cewe.applib.core.AbsApplicationCewe;

public class ApplicationCeweFotowelt extends AbsApplicationCewe {

    public int getAppNameResource() {
        throw new UnsupportedOperationException("missing");
    }
}
