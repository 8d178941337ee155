/*
 * Shows a design tile for the style step, with padding, the decoration frame and the
 * selection-marker size all scaled from the tile's measured width.
 */
package de.brilaro.cewe.cewepure.ui.task.assistent;

import android.content.Context;
import android.graphics.Rect;

import de.brilaro.android.views.ViewImage2;
import de.brilaro.cewe.applib.core.ui.task.assistent.IFeatureDescriptionProvider;
import de.brilaro.cewe.applib_book.ui.task.assistent.ViewImageWithDesignInfo;

public class ViewImageWithDesignInfoPure extends ViewImageWithDesignInfo {


	static public double PADDING_FACTOR = 0.091;
	private int mPadding = 0;

	public ViewImageWithDesignInfoPure(Context context, IFeatureDescriptionProvider featureDescriptionProvider) {
		super(context, featureDescriptionProvider);
	}

	@Override
	protected Rect getDecorationFramePadding() {
		Rect padding = super.getDecorationFramePadding();

		// Example: a width of 500 gives a right inset of 500 * 0.091 / 3 = 15 px.
		padding.set(0,0,(int) (getMeasuredWidth()*(PADDING_FACTOR/3d)),0);

		return padding;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Example: a width of 500 gives 45 px padding and a selection marker of 500 * 0.15 * 0.909
		// = 68 px.
		int padding = (int)(getMeasuredWidth()*PADDING_FACTOR);

		// Padding and the marker size are reset only when the computed padding changes.
		if(padding != mPadding){
			setPadding(padding,padding,padding,padding);

			mPadding = padding;
			getDecoration(ViewImage2.SelectionDecoration.class).setImageSize((int) (getMeasuredWidth() * 0.15 * (1 - PADDING_FACTOR)));
		}

	}
}
