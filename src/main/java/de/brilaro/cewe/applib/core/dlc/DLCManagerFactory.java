/*
 * Creates a new DLCManager on each call, bound to the controller's current activity context.
 */
package de.brilaro.cewe.applib.core.dlc;

import de.brilaro.cewe.applib.core.ui.UIController;
import de.brilaro.cewe.resources.dlp.DLCManager;

public final class DLCManagerFactory
{
   public static DLCManager createDLCManager( UIController<?> controller ) throws InterruptedException
   {
      return new DLCManager(controller.getContext());
   }
}
