/*
 * A chooser tile that scales its preview to fit and always takes a square size.
 */
package de.brilaro.cewe.applib_book.ui.task.assistent;

import android.content.Context;

import de.brilaro.android.views.ViewImage2;
import de.brilaro.cewe.applib.core.ui.task.assistent.IFeatureDescriptionProvider;

// A design preview as tall as it is wide; the preview fits inside.
public class ViewImageWithDesignInfo extends ViewImage2 {
	public ViewImageWithDesignInfo(Context context, IFeatureDescriptionProvider featureDescriptionProvider) {
		super(context);
		setScaleTypeFitInside();
	}

	@Override
	protected void onMeasure(int w, int h) {
		// Replaces the height spec with an exact one equal to the width spec's size. Example: a
		// width of 300 px gives a height of 300 px.
		super.onMeasure(w, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(w), MeasureSpec.EXACTLY));
	}
}
