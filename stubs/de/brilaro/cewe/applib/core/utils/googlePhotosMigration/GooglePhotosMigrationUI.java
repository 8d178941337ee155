// Stand-in for the Google Photos migration of the photo-service sign-in (no photo service here).
package de.brilaro.cewe.applib.core.utils.googlePhotosMigration;

import android.app.Activity;

public final class GooglePhotosMigrationUI
{
   public static void doBackgroundPreparation( Activity activity ) throws InterruptedException
   {
      throw new UnsupportedOperationException("missing");
   }
}
