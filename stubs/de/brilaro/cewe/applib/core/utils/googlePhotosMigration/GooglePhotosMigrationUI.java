// Stand-in for the Google Photos migration of the photo-service sign-in (no photo service here): it only logs.
package de.brilaro.cewe.applib.core.utils.googlePhotosMigration;

import android.app.Activity;

import org.slf4j.LoggerFactory;

public final class GooglePhotosMigrationUI
{
   public static void doBackgroundPreparation( Activity activity ) throws InterruptedException
   {
      LoggerFactory.getLogger(GooglePhotosMigrationUI.class).info("no photo service: nothing to prepare for {}", activity);
   }
}
