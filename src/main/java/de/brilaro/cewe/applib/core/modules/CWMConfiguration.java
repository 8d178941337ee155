/*
 * Loads the typed configuration from configuration.json in the app's files directory on
 * construction and writes it back on commit. Defaults go into the typed map first, then every key
 * of the stored JSON object overwrites its entry, so stored values win. Development mode is read
 * once at construction and never changes afterwards. Callers change entries through
 * getConfigurationAbstraction().getTypedMap() and must call commit to keep them.
 */
package de.brilaro.cewe.applib.core.modules;

import android.content.Context;

import de.brilaro.core.collections.TypedMap;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.LoggerFactory;

// The typed configuration, kept as JSON in the app's files. Development mode comes from the
// system property "app.development".
public class CWMConfiguration
{
   private final File mFile;
   private final ConfigurationAbstraction mConfiguration = new ConfigurationAbstraction();
   /**
    * Boolean.getBoolean is true only when the property exists and equals "true", ignoring case.
    */
   private final PhotoworldConfiguration mPhotoworld = new PhotoworldConfiguration(Boolean.getBoolean("app.development"));

   public CWMConfiguration( Context context )
   {
      mFile = new File(context.getFilesDir(), "configuration.json");
      TypedMap map = mConfiguration.getTypedMap();
      // both project orientations are allowed until the stored configuration says otherwise
      map.getEntry("GLOBAL_LANDSCAPE").setBoolean(true);
      map.getEntry("GLOBAL_PORTRAIT").setBoolean(true);
      if (mFile.exists())
      {
         try
         {
            // The whole file is parsed before any key is applied, so a malformed file changes
            // nothing and the defaults stay.
            JSONObject json = new JSONObject(new String(Files.readAllBytes(mFile.toPath()), StandardCharsets.UTF_8));
            for (Iterator<String> keys = json.keys(); keys.hasNext(); )
            {
               String key = keys.next();
               map.getEntry(key).setValue(json.get(key));
            }
         } catch (IOException | JSONException e)
         {
            LoggerFactory.getLogger(CWMConfiguration.class).warn("unreadable configuration, using defaults", e);
         }
      }
   }

   public ConfigurationAbstraction getConfigurationAbstraction()
   {
      return mConfiguration;
   }

   public PhotoworldConfiguration getPhotoworldConfiguration()
   {
      return mPhotoworld;
   }

   public void commit() throws IOException
   {
      TypedMap map = mConfiguration.getTypedMap();
      JSONObject json = new JSONObject();
      try
      {
         // Every entry is written, defaults included, and the file is created or overwritten
         // whole.
         for (String key : map.keySet())
         {
            json.put(key, map.getEntry(key).getValue());
         }
      } catch (JSONException e)
      {
         // Wrapped so that callers handle a single checked exception type.
         throw new IOException(e);
      }
      Files.write(mFile.toPath(), json.toString().getBytes(StandardCharsets.UTF_8));
   }

   public static class ConfigurationAbstraction
   {
      private final TypedMap mTypedMap = new TypedMap();

      public TypedMap getTypedMap()
      {
         return mTypedMap;
      }
   }

   public static class PhotoworldConfiguration
   {
      private final boolean mDevelopmentMode;

      public PhotoworldConfiguration( boolean developmentMode )
      {
         mDevelopmentMode = developmentMode;
      }

      public boolean isDevelopmentMode()
      {
         return mDevelopmentMode;
      }
   }
}
