/*
 * Application base that hands the shared runtime context this application at start and gives
 * static access to the application and its analytics.
 */
package de.brilaro.cewe.applib.core;

import android.app.Application;
import android.content.Context;

import com.brilaro.wdg.RuntimeContext;

import de.brilaro.cewe.applib.core.analytics.AbsAnalyticsCewe;
import de.brilaro.cewe.applib.core.modules.CWMAnalytics;
import de.brilaro.cewe.applib.core.ui.UIController;
import de.brilaro.wdg.android.AndroidRuntimeContext;

public abstract class AbsApplicationCewe extends Application
{
   @Override
   public void onCreate()
   {
      // After the platform's own start-up, the runtime context singleton gets this application;
      // the cast needs that singleton to be an AndroidRuntimeContext.
      super.onCreate();
      ((AndroidRuntimeContext) RuntimeContext.getInstance()).init(this);
   }

   public static AbsApplicationCewe getInstance( Context context )
   {
      return (AbsApplicationCewe) context.getApplicationContext();
   }

   public AbsAnalyticsCewe getAnalytics()
   {
      // Goes through the last constructed UIController, so a controller must exist.
      return UIController.getInstance(this).getCEWE().getModule(CWMAnalytics.class).getAnalytics();
   }

   // This build is for the app store (not the billing-address-or-direct flavour).
   public String getBuildAppstore()
   {
      return "PLAYSTORE";
   }
}
