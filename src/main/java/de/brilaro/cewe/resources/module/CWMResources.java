/*
 * Holds one CWResources instance and hands it back through getFactory.
 */
package de.brilaro.cewe.resources.module;

import de.brilaro.cewe.resources.CWResources;

public class CWMResources {
    private final CWResources mFactory;

    public CWMResources(CWResources factory) {
        mFactory = factory;
    }

    public CWResources getFactory() {
        return mFactory;
    }
}
