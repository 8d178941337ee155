/*
 * Adds a project's id to the cart manager of the cart module, found through the service container
 * of the context's activity.
 */
package de.brilaro.cewe.applib.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import de.brilaro.cewe.app.CWModuleManager;
import de.brilaro.cewe.applib.core.modules.CWMCart;
import de.brilaro.cewe.project.CWProject;

import std.services.ServiceContainer;

public final class UtilProject
{
   // The cart of the context's activity gets the project (once).
   public static void addProjectToCart( Context context, CWProject<?> project )
   {
      // Unwraps ContextWrapper layers until an Activity is reached; when there is none, the
      // innermost base context is used.
      while ( !(context instanceof Activity) && context instanceof ContextWrapper )
      {
         context = ((ContextWrapper) context).getBaseContext();
      }
      ServiceContainer.of(context).get(CWModuleManager.class).getModule(CWMCart.class).getCartmanager().add(project.getId());
   }
}
