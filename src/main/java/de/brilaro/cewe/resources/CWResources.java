package de.brilaro.cewe.resources;

import android.content.Context;

import com.brilaro.wiz.connector.datasource.WIZDataSource;

import de.brilaro.cewe.resources.dlp.DLCManager;

public class CWResources {
    private final ArticleProvider mArticleProvider;
    // Installed from a forked thread while others read it.
    private volatile DLCManager mDlcManager;

    public CWResources(Context context) {
        mArticleProvider = new ArticleProvider(context);
    }

    public ArticleProvider getArticleProvider() {
        return mArticleProvider;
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
