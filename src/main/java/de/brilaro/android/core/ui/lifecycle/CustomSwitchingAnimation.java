package de.brilaro.android.core.ui.lifecycle;

import android.content.Context;
import android.view.animation.Animation;

// null means the default animation.
public interface CustomSwitchingAnimation {
	/**
	 * Animation for the state that comes in; nextPage tells the direction of the switch.
	 */
	Animation getAppearAnimation(Context ctx, boolean nextPage);

	Animation getDisappearAnimation(Context ctx, boolean nextPage);
}
