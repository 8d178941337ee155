package de.brilaro.cewe.resources;

import com.brilaro.wiz.connector.datasource.WIZDataSource;

import de.brilaro.cewe.resources.dlp.DLCManager;

public class CWResources {
    // Installed from a forked thread while others read it.
    private volatile DLCManager mDlcManager;

    public ArticleProvider getArticleProvider() {
        throw new UnsupportedOperationException("missing");
    }

    public LayoutProvider getLayoutProvider() {
        throw new UnsupportedOperationException("missing");
    }

    public DLCManager getDlcManager() {
        return mDlcManager;
    }

    public void setDlcManager(DLCManager dlcManager) {
        mDlcManager = dlcManager;
    }

    public WIZDataSource getResources() {
        throw new UnsupportedOperationException("missing");
    }
}
