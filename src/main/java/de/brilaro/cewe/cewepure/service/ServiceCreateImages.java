/*
 * Keeps a disk-backed key-value cache of start-screen and onboarding images, rendered from app
 * drawables scaled to the display height, and serves them back as bitmaps. The constructor runs
 * init, which first calls setup to register the disk session provider and to wipe the cache when
 * the stored VERSION differs. init then rebuilds all eight images if any is missing or if the
 * stored locale or season no longer matches. Each operation opens its own Session on
 * ALIAS_STARTSCREEN_CACHE and closes it in a finally block. Callers read images back by key,
 * either synchronously or through a GCD background task.
 */
package de.brilaro.cewe.cewepure.service;

import android.graphics.Bitmap;

import com.brilaro.wdg.IBitmap;
import com.brilaro.wdg.IGraphics;
import com.brilaro.wdg.ImageDecoderOptions;
import com.brilaro.wdg.UtilBitmap;
import com.brilaro.wdg.skia.SkiaGraphics;

import de.brilaro.android.core.app2.service.ServiceActivityEvents;
import de.brilaro.cewe.applib.core.modules.CWMCustomization;
import de.brilaro.cewe.applib.core.ui.UIController;
import de.brilaro.cewe.applib.core.utils.Compat;
import de.brilaro.cewe.applib.core.utils.Season;
import de.brilaro.cewe.cewepure.ActivityCewePure;
import de.brilaro.cewe.cewepure.ApplicationCewePure;
import de.brilaro.cewe.cewepure.R;
import de.brilaro.core.concurrent.GCD;
import de.brilaro.core.concurrent.ListenableFuture;
import de.brilaro.core.io.ByteArrayOutputStream;
import de.brilaro.core.log.Log;
import de.brilaro.jkvc.Entry;
import de.brilaro.jkvc.Result;
import de.brilaro.jkvc.Session;
import de.brilaro.jkvc.SessionManager;
import de.brilaro.jkvc.disklru2.DiskSessionProviderBuilder;
import de.brilaro.wdg.android.AndroidBitmap;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.slf4j.LoggerFactory;

public class ServiceCreateImages
{
   public static final String ID = "de.brilaro.cewe.cewepure.service.ServiceCreateImages";
   /**
    * Supplies the files directory, the display metrics and the context for decoding drawables.
    */
   private ApplicationCewePure mApp;
   private CWMCustomization mCustomization;
   /**
    * Cache format version; setup clears every entry when the stored value differs, so changing it
    * forces a full rebuild on the next start.
    */
   private static final String VERSION = "1.10";

   /**
    * Alias under which the disk session provider is registered, and also the name of the cache
    * directory inside the app's files directory.
    */
   public static final String ALIAS_STARTSCREEN_CACHE = "STARTSCREEN_CACHE";

   /**
    * Each key below names a cache entry that holds an encoded image under the field img.
    */
   public static final String KEY_START_MAIN_GRAPHIC = "KEY_START_MAIN_GRAPHIC";
   public static final String KEY_START_INFO_GRAPHIC_1 = "KEY_START_INFO_GRAPHIC_1";
   public static final String KEY_START_INFO_GRAPHIC_2 = "KEY_START_INFO_GRAPHIC_2";
   public static final String KEY_START_INFO_GRAPHIC_3 = "KEY_START_INFO_GRAPHIC_3";
   public static final String KEY_START_INFO_GRAPHIC_BG = "KEY_START_INFO_GRAPHIC_BG";

   public static final String KEY_ONBOARDING_SCREEN_1 = "KEY_ONBOARDING_SCREEN_1";
   public static final String KEY_ONBOARDING_SCREEN_2 = "KEY_ONBOARDING_SCREEN_2";
   public static final String KEY_ONBOARDING_SCREEN_3 = "KEY_ONBOARDING_SCREEN_3";

   public ServiceCreateImages(ServiceActivityEvents<ActivityCewePure> activityEvents, UIController controller)
   {

      mApp = activityEvents.getActivity().getWDYApplication();
      CWMCustomization customization = controller.getCEWE().getModule(CWMCustomization.class);
      init(customization);
   }
   /**
    * Reads a text entry written by setString; returns null when the key is absent.
    */
   private String getString(Session s, String key){
      Result r = s.get(key);
      if(r != null){
         return r.getString("value");
      }
      return null;
   }
   private void setString(Session s, String key, String value){
      s.put(key, new Entry("value", value));
   }

   /**
    * An image counts as present only when its entry exists and has an img stream. The stream is
    * opened only to test this and is closed at once; a failure to close counts as missing.
    */
   private boolean imageExists(Session s, String key){
      Result r = s.get(key);
      if(r ==  null){
         return false;
      }
      InputStream in = r.getBinaryStream("img");
      if(in ==  null){
         return false;
      }
      try
      {
         in.close();
      }
      catch (IOException e)
      {
         LoggerFactory.getLogger(getClass()).error("failed", e);
         return false;
      }
      return true;
   }
   private void saveImage(Session s, String key, IBitmap bmp){
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      // Images with any transparent pixel are stored as PNG to keep the alpha; opaque ones are
      // stored as JPEG at quality 100.
      IGraphics.IImageFormat fmt = UtilBitmap.containsTransparentPixels(bmp) ? IGraphics.IImageFormat.PNG : IGraphics.IImageFormat.JPEG;
      bmp.getGraphics().encodeStream(bmp, out, fmt, 100);

      Entry entry = new Entry();
      // Only the first out.size() bytes of the backing buffer are stored as the image.
      entry.setBinaryStream("img", new ByteArrayInputStream(out.getBackingBuffer(), 0, out.size()));
      s.put(key, entry);
   }

   /**
    * Opens its own session, decodes the img stream for the key and closes the session in finally.
    * A missing key leaves r null, so the call throws; errors are logged at debug level and
    * rethrown for the caller to handle.
    */
   private IBitmap loadImage(IGraphics g, String key){
      Session s = SessionManager.createSession(ALIAS_STARTSCREEN_CACHE);
      try
      {
         Result r = s.get(key);
         return g.decodeStream(r.getBinaryStream("img"), ImageDecoderOptions.simple());
      }catch(Exception e){
         Log.d(getClass(), "can't decode: " + key);
         throw e;
      }finally {
         s.close();
      }
   }

   /**
    * setup runs before the session is opened because it registers the provider that the session is
    * created from.
    */
   private void init(CWMCustomization customization)
   {
      mCustomization = customization;
      setup();

      Session s = SessionManager.createSession(ALIAS_STARTSCREEN_CACHE);
      try
      {
         String locale = getString(s, "locale");
         String season = getString(s, "season");

         // The stored text is compared with Locale.getDefault().toString(); a missing stored
         // locale counts as changed.
         boolean isTranslationChanged = !Locale.getDefault().toString().equals(locale);
         // A missing stored season also counts as changed, so an empty cache always leads to a
         // rebuild.
         boolean isSeasonChanged = season == null || Season.fromStringId(season) != getCurrentSeason();


         // Each && short-circuits, so once one check fails, the later imageExists calls are
         // skipped.
         boolean allImagesExists = true;
         allImagesExists = allImagesExists && !isTranslationChanged;
         allImagesExists = allImagesExists && !isSeasonChanged;
         allImagesExists = allImagesExists && imageExists(s, KEY_START_MAIN_GRAPHIC);
         allImagesExists = allImagesExists && imageExists(s, KEY_START_INFO_GRAPHIC_1);
         allImagesExists = allImagesExists && imageExists(s, KEY_START_INFO_GRAPHIC_2);
         allImagesExists = allImagesExists && imageExists(s, KEY_START_INFO_GRAPHIC_3);
         allImagesExists = allImagesExists && imageExists(s, KEY_START_INFO_GRAPHIC_BG);
         allImagesExists = allImagesExists && imageExists(s, KEY_ONBOARDING_SCREEN_1);
         allImagesExists = allImagesExists && imageExists(s, KEY_ONBOARDING_SCREEN_2);
         allImagesExists = allImagesExists && imageExists(s, KEY_ONBOARDING_SCREEN_3);


         if(!allImagesExists){
            rebuild(s);
         }

      }catch (Exception e){
         // Any failure, including one during rebuild, is only logged; construction still succeeds,
         // and later loads of missing keys return null.
         LoggerFactory.getLogger(getClass()).warn("failed to create images", e);
      }
      finally {
         s.close();
      }
   }

   /**
    * From 1 November at 00:00 until the year
    * ends the result is WINTER; January to October is SUMMER. For example, 3 February gives SUMMER
    * and 2 November gives WINTER.
    */
   private Season getCurrentSeason(){
      int year = Calendar.getInstance().get(Calendar.YEAR);
      Calendar from = Calendar.getInstance();
      from.set(year, Calendar.NOVEMBER, 1, 0, 0);
      Date now = new Date();
      // before is strict, so the result changes only after the cutoff instant has passed.
      return from.getTime().before(now) ? Season.WINTER : Season.SUMMER;
   }

   /**
    * Registers the disk provider only if none exists yet under the alias, so building the service
    * again does not register it twice.
    */
   private void setup(){
      File dir = new File(mApp.getFilesDir(), ALIAS_STARTSCREEN_CACHE);
      if(!SessionManager.hasSessionProvider(ALIAS_STARTSCREEN_CACHE)){
         new DiskSessionProviderBuilder().setDirectory(dir).register(ALIAS_STARTSCREEN_CACHE);
      }

      Session s = SessionManager.createSession(ALIAS_STARTSCREEN_CACHE);
      try
      {
         Result r = s.get("VERSION");
         // VERSION is stored under the field string, not under the field value that setString
         // uses.
         boolean upToDate = r != null && VERSION.equals(r.getString("string"));
         if(!upToDate){
            // removeAll also drops locale, season and all images, so init then finds them missing
            // and rebuilds.
            s.removeAll();
            s.put("VERSION", new Entry("string", VERSION));
         }
      }finally {
         s.close();
      }
   }

   /**
    * Runs the same load on a GCD task; the future yields null when loading fails, because the sync
    * method catches the error.
    */
   public ListenableFuture<IBitmap> getCachedBitmapXYAsync(String key){
      return GCD.submit("loading bitmap from storage", () -> getCachedBitmapXYSync(key));
   }

   public AndroidBitmap getCachedBitmapXY(String key){
      return getCachedBitmapXYSync(key);
   }

   /**
    * Returns null instead of throwing when the key is missing or decoding fails, and logs a
    * warning.
    */
   private AndroidBitmap getCachedBitmapXYSync(String key){
      try
      {
         IBitmap b = loadImage(SkiaGraphics.getInstance(), key);
         b = AndroidBitmap.createAndroidBitmap(b);
         return AndroidBitmap.createAndroidBitmap(b);
      }catch (Exception e){
         LoggerFactory.getLogger(getClass()).warn("failed", e);
      }
      return null;
   }

   private void rebuild(Session s){
      Season newSeason = getCurrentSeason();

      // A scale of 1.0 targets the full display height; scaleToFit only shrinks and never
      // enlarges.
      float scale = 1.0f;
      saveImage(s, KEY_START_MAIN_GRAPHIC, scaleToFit(R.drawable.uis_start_main_graphic, scale));
      saveImage(s, KEY_START_INFO_GRAPHIC_1, scaleToFit(R.drawable.uis_start_info_graphic_1, scale));
      saveImage(s, KEY_START_INFO_GRAPHIC_2, scaleToFit(R.drawable.uis_start_info_graphic_2, scale));
      saveImage(s, KEY_START_INFO_GRAPHIC_3, scaleToFit(R.drawable.uis_start_info_graphic_3, scale));
      saveImage(s, KEY_START_INFO_GRAPHIC_BG, scaleToFit(R.drawable.uis_start_info_graphic_bg, scale));
      saveImage(s, KEY_ONBOARDING_SCREEN_1, scaleToFit(R.drawable.uis_onboarding_screen_1, scale));
      saveImage(s, KEY_ONBOARDING_SCREEN_2, scaleToFit(R.drawable.uis_onboarding_screen_2, scale));
      saveImage(s, KEY_ONBOARDING_SCREEN_3, scaleToFit(R.drawable.uis_onboarding_screen_3, scale));

      // locale and season are written after all images, so if a save throws midway they stay stale
      // and the next init rebuilds again.
      setString(s, "locale", Locale.getDefault().toString());
      setString(s, "season", newSeason.getName());
   }

   /**
    * Decodes the drawable and shrinks it, keeping the aspect ratio, until its height is at most
    * heightPercentage of the display height. For example, a 3000x2000 source on a 1600-pixel-tall
    * display with 1.0 gives factor 0.8 and a 2400x1600 result; a source 1000 pixels tall keeps
    * factor 1.0.
    */
   private IBitmap scaleToFit(int resId, float heightPercentage){
      Bitmap src = Compat.decodeBitmapResource(mApp,resId);
      int desiredHeight = (int)(mApp.getResources().getDisplayMetrics().heightPixels * heightPercentage);
      float factor = Math.min(1.0f, desiredHeight / (float)src.getHeight());
      Bitmap scaled = Bitmap.createScaledBitmap(src, (int) (src.getWidth() * factor), (int) (src.getHeight() * factor), true);
      // createScaledBitmap can return the source itself when the size is unchanged, so the source
      // is recycled only when a new bitmap was made.
      if (scaled != src)
      {
         src.recycle();
      }
      return AndroidBitmap.wrap(scaled);
   }

}
