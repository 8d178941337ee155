// Stand-in for the framework module of the analytics service (no analytics backend here).
package de.brilaro.cewe.applib.core.modules;

import de.brilaro.cewe.applib.core.analytics.AbsAnalyticsCewe;

public class CWMAnalytics
{
   public AbsAnalyticsCewe getAnalytics()
   {
      throw new UnsupportedOperationException("missing");
   }
}
