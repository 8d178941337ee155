/*
 * Bundles the app-wide resource objects: article and layout providers built at once, a DLC manager
 * that can be swapped later, and a WIZ data source created on first use under the files directory.
 */
package de.brilaro.cewe.resources;

import android.content.Context;

import java.io.File;

import com.brilaro.wiz.connector.datasource.WIZDataSource;

import de.brilaro.cewe.resources.dlp.DLCManager;

public class CWResources {
    private final Context mContext;
    private final ArticleProvider mArticleProvider;
    private final LayoutProvider mLayoutProvider;
    // Replaced from a forked thread at start (ServicePrefetchDLC) while others read it.
    private volatile DLCManager mDlcManager;
    private WIZDataSource mResources;

    public CWResources(Context context) {
        // Only the application context is kept, while the providers built below receive the
        // context as passed in.
        mContext = context.getApplicationContext();
        mArticleProvider = new ArticleProvider(context);
        mLayoutProvider = new LayoutProvider(context);
        mDlcManager = new DLCManager(context);
    }

    public Context getContext() {
        return mContext;
    }

    public ArticleProvider getArticleProvider() {
        return mArticleProvider;
    }

    public LayoutProvider getLayoutProvider() {
        return mLayoutProvider;
    }

    public DLCManager getDlcManager() {
        return mDlcManager;
    }

    /**
     * Callers that already fetched the old manager keep using it; only later getDlcManager calls
     * see this one.
     */
    public void setDlcManager(DLCManager dlcManager) {
        mDlcManager = dlcManager;
    }

    /**
     * synchronized, so concurrent first calls create a single data source on filesDir/wiz and
     * every later call returns that same one.
     */
    public synchronized WIZDataSource getResources() {
        if (mResources == null) {
            mResources = new WIZDataSource(new File(mContext.getFilesDir(), "wiz"));
        }
        return mResources;
    }
}
