package de.brilaro.cewe.applib.core;

import android.app.Application;
import android.content.Context;

import de.brilaro.cewe.applib.core.analytics.AbsAnalyticsCewe;

public abstract class AbsApplicationCewe extends Application
{
   public static AbsApplicationCewe getInstance( Context context )
   {
      throw new UnsupportedOperationException("missing");
   }

   public AbsAnalyticsCewe getAnalytics()
   {
      throw new UnsupportedOperationException("missing");
   }

   public String getBuildAppstore()
   {
      throw new UnsupportedOperationException("missing");
   }
}
