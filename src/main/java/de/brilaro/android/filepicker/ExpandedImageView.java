package de.brilaro.android.filepicker;

import android.view.View;
import android.widget.FrameLayout;

import de.brilaro.android.sourcemanager.ContextProvider;

import std.datasource.abstractions.dao.Id;

public class ExpandedImageView extends FrameLayout {

    public ExpandedImageView(ContextProvider ctx) {
        super(ctx.getContext());
        throw new UnsupportedOperationException("missing");
    }

    // videoFrameIndex -1 shows the thumbnail.
    public void zoomImageFromThumb(View thumb, Id id, int videoFrameIndex) {
        throw new UnsupportedOperationException("missing");
    }

    public void closeZoomedImage() {
        throw new UnsupportedOperationException("missing");
    }

    public boolean onBackButtonPress() {
        throw new UnsupportedOperationException("missing");
    }
}
