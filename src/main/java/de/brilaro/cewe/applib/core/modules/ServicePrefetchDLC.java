/*
 * Downloads the DLC manager's default dependencies before they are needed.
 */
package de.brilaro.cewe.applib.core.modules;

import android.content.Context;

import de.brilaro.cewe.resources.CWResources;
import de.brilaro.cewe.resources.designstyle.V2.util.UtilDownload;
import de.brilaro.cewe.resources.dlp.DLCManager;
import de.brilaro.core.log.Log;

public class ServicePrefetchDLC
{
   /**
    * Downloads the content registered as default. A failed download is only logged: the content
    * is fetched again when it is needed.
    */
   public static void prefetch( Context context, CWResources factory, DLCManager dlcManager ) throws InterruptedException
   {
      try
      {
         UtilDownload.downloadDependencies(dlcManager, dlcManager.getDefaults(), 2);
      }
      catch (DLCManager.DLCManagerException e)
      {
         // Thread.interrupted() reads and clears the flag; a failure that happened while
         // interrupted is rethrown as InterruptedException, so a cancelled prefetch is not logged
         // as a download error.
         if (Thread.interrupted())
         {
            throw new InterruptedException();
         }
         Log.e(ServicePrefetchDLC.class, e);
      }
   }
}
