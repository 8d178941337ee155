package de.brilaro.cewe.resources.designstyle.V2.model;

import de.brilaro.cewe.resources.dlp.DLCManager;
import de.brilaro.cewe.wdyppm.v1.DTDependencies;

public class DesignStyleV2 {

    public DTDependencies.CWDependencies gatherAllDependencies() throws DLCManager.DLCManagerException {
        throw new UnsupportedOperationException("missing");
    }
}
