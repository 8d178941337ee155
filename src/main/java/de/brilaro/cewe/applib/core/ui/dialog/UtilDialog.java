/*
 * Builds a clickable, icon-only view for dialog actions. The drawable is centred unscaled in an
 * ImageView, and its padding comes from the icon's intrinsic width.
 */
package de.brilaro.cewe.applib.core.ui.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

public final class UtilDialog
{
   // A square button: the icon with half its size as padding on each side.
   public static View createDialogActionButton( Context context, Drawable icon, Runnable onClick )
   {
      ImageView ret = new ImageView( context );
      ret.setImageDrawable( icon );
      ret.setScaleType( ImageView.ScaleType.CENTER );
      // Example: a 48 px wide icon gives 24 px of padding, so the view is 96 px across. A drawable
      // without an intrinsic width reports -1, which integer division turns into 0 padding.
      int pad = icon.getIntrinsicWidth() / 2;
      ret.setPadding( pad, pad, pad, pad );
      ret.setOnClickListener( v -> onClick.run() );
      return ret;
   }
}
