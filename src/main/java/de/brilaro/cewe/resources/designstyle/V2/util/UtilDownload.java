package de.brilaro.cewe.resources.designstyle.V2.util;

import de.brilaro.cewe.resources.designstyle.V2.model.DesignStyleV2;
import de.brilaro.cewe.resources.dlp.DLCManager;

public final class UtilDownload {

    // Blocks until done, with at most parallelism downloads at once.
    public static void downloadStyleDependencies(DLCManager dlc, DesignStyleV2 style, int parallelism)
            throws DLCManager.DLCManagerException {
        throw new UnsupportedOperationException("missing");
    }
}
