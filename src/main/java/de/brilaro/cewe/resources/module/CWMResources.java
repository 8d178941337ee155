package de.brilaro.cewe.resources.module;

import de.brilaro.cewe.resources.CWResources;

public class CWMResources {

    public CWResources getFactory() {
        throw new UnsupportedOperationException("missing");
    }
}
