/*
 * Gives access to the book's page layouts, parsing their JSON asset on first request and keeping
 * the result for all later callers.
 */
package de.brilaro.cewe.resources;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class LayoutProvider {
    private final Context mContext;
    private JSONObject mBookLayouts;

    public LayoutProvider(Context context) {
        mContext = context;
    }

    // The page layouts of the book (assets/pure_layouts.json), read once.
    public synchronized JSONObject getBookLayouts() {
        // A failed read leaves the field null, so the next call tries again instead of remembering
        // the failure.
        if (mBookLayouts == null) {
            try (InputStream in = mContext.getAssets().open("pure_layouts.json")) {
                mBookLayouts = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("unreadable page layouts", e);
            }
        }
        return mBookLayouts;
    }

    public LayoutFilterRef loadLayoutFilters() {
        // Called only to trigger the load, so an unreadable asset surfaces here as
        // IllegalStateException before any ref is handed out.
        getBookLayouts();
        return new LayoutFilterRef();
    }

    // Keeps the filters loaded while held.
    public static class LayoutFilterRef {
    }
}
