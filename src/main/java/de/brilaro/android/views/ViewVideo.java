package de.brilaro.android.views;

import android.content.Context;
import android.view.View;

public class ViewVideo extends View {

    public ViewVideo(Context context) {
        super(context);
        throw new UnsupportedOperationException("missing");
    }

    public int getCurrentFrameIndex() {
        throw new UnsupportedOperationException("missing");
    }
}
