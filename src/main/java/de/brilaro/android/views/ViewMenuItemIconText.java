/*
 * Builds the row once, in its constructor, from a MenuItemIconText that holds resource ids and the
 * action; nothing updates the row afterwards.
 */
package de.brilaro.android.views;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import de.brilaro.android.core.ui.UIProperties;
import de.brilaro.android.core.ui.model.IOnClickRunnable;

// A side-menu row: icon and text; a tap runs the item's action.
public class ViewMenuItemIconText extends LinearLayout {

    public ViewMenuItemIconText(Context ctx, MenuItemIconText item) {
        super(ctx);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The row gets the same padding on every side. The text gets a margin-sized left padding
        // to set it apart from the icon.
        int padding = UIProperties.GetPadding();
        setPadding(padding, padding, padding, padding);
        ImageView icon = new ImageView(ctx);
        icon.setImageResource(item.mIcon);
        int size = UIProperties.dipToPix(24);
        addView(icon, new LayoutParams(size, size));
        TextView text = new TextView(ctx);
        text.setText(item.mText);
        text.setPadding(UIProperties.GetMargin(), 0, 0, 0);
        addView(text);
        // The listener sits on the whole row, so a tap anywhere on it runs the action.
        setOnClickListener(v -> item.mOnClick.run());
    }

    public static class MenuItemIconText implements IOnClickRunnable {
        /**
         * Private, but the enclosing view can still read these, as Java allows for nested classes.
         */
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
