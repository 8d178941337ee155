package de.brilaro.cewe.applib.core.modules;

import android.content.Context;

import de.brilaro.cewe.resources.CWResources;
import de.brilaro.cewe.resources.dlp.DLCManager;

public class ServicePrefetchDLC
{
   public static void prefetch( Context context, CWResources factory, DLCManager dlcManager ) throws InterruptedException
   {
      throw new UnsupportedOperationException("missing");
   }
}
