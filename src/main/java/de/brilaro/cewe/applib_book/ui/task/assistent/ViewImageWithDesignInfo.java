package de.brilaro.cewe.applib_book.ui.task.assistent;

import android.content.Context;
import android.graphics.Rect;

import de.brilaro.android.views.ViewImage2;
import de.brilaro.cewe.applib.core.ui.task.assistent.IFeatureDescriptionProvider;

public class ViewImageWithDesignInfo extends ViewImage2 {
	public ViewImageWithDesignInfo(Context context, IFeatureDescriptionProvider featureDescriptionProvider) {
		super(context);
	}

	protected Rect getDecorationFramePadding() {
		throw new UnsupportedOperationException("missing");
	}
}
