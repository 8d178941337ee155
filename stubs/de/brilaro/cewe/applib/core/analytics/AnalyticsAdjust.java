// Stand-in for the Adjust attribution service (no Adjust here).
package de.brilaro.cewe.applib.core.analytics;

import android.content.Context;

public final class AnalyticsAdjust
{
   public static void adjustOpenPlaystore( Context context )
   {
      throw new UnsupportedOperationException("missing");
   }
}
