package de.brilaro.android.datasourceviewgetter;

import android.content.Context;
import android.view.View;

public class ViewDirectory extends View {

    public ViewDirectory(Context context) {
        super(context);
        throw new UnsupportedOperationException("missing");
    }

    public void setExtraPadding(int left, int top, int right, int bottom) {
        throw new UnsupportedOperationException("missing");
    }
}
