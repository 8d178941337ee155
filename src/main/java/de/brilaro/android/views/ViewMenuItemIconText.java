package de.brilaro.android.views;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import de.brilaro.android.core.ui.model.IOnClickRunnable;

public class ViewMenuItemIconText {

    public static class MenuItemIconText implements IOnClickRunnable {
        private final int mIcon;
        private final int mText;
        private final Runnable mOnClick;

        public MenuItemIconText(@DrawableRes int icon, @StringRes int text, Runnable onClick) {
            mIcon = icon;
            mText = text;
            mOnClick = onClick;
        }
    }
}
