// Stand-in for the framework module of the analytics service (no analytics backend here).
package de.brilaro.cewe.applib.core.modules;

import de.brilaro.cewe.applib.core.analytics.AbsAnalyticsCewe;

public class CWMAnalytics
{
   private final AbsAnalyticsCewe mAnalytics = new AbsAnalyticsCewe();

   public AbsAnalyticsCewe getAnalytics()
   {
      return mAnalytics;
   }
}
