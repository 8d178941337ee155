package de.brilaro.cewe.applib.core.dlc;

import de.brilaro.cewe.applib.core.ui.UIController;

public final class UtilDependencies
{
   public static void downloadProjectIndexDepdendencies( UIController<?> controller, String projectId ) throws Exception
   {
      throw new UnsupportedOperationException("missing");
   }
}
