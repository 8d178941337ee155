/*
 * A centred TextView with the gallery icon in its top drawable slot. Its padding is always the
 * UIProperties base padding plus an extra amount.
 */
package de.brilaro.android.datasourceviewgetter;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import de.brilaro.android.core.ui.UIProperties;

// The grid cell of a folder or a source: its name below a folder icon.
public class ViewDirectory extends TextView {

    public ViewDirectory(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setCompoundDrawablesWithIntrinsicBounds(0, android.R.drawable.ic_menu_gallery, 0, 0);
        // Applies the plain base padding right away, so a cell that never calls setExtraPadding
        // still has it.
        setExtraPadding(0, 0, 0, 0);
    }

    // Added to its own padding.
    public void setExtraPadding(int left, int top, int right, int bottom) {
        int p = UIProperties.GetPadding();
        // Overwrites any earlier padding. For example, a base of 8 with extras (0, 4, 0, 0) gives
        // padding (8, 12, 8, 8).
        setPadding(p + left, p + top, p + right, p + bottom);
    }
}
