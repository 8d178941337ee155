/*
 * Passes its arguments unchanged to Html.fromHtml in the form that takes flags, an image getter
 * and a tag handler.
 */
package de.brilaro.cewe.applib.core.utils;

import android.text.Html;
import android.text.Spanned;

public final class WDYHtml
{
   public static Spanned fromHtml( String html, int flags, Html.ImageGetter imageGetter, Html.TagHandler tagHandler )
   {
      return Html.fromHtml(html, flags, imageGetter, tagHandler);
   }
}
