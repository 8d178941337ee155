package de.brilaro.cewe.cewefotowelt.ui.task.startscreen_new.debug;

import com.brilaro.wiz.connector.datasource.WIZDataSource;

public class WizTrashSimulator {

    public WizTrashSimulator(WIZDataSource ds) {
        throw new UnsupportedOperationException("missing");
    }

    public void simulateDLCManager() throws Exception {
        throw new UnsupportedOperationException("missing");
    }
}
