package de.brilaro.cewe.applib.core.modules;

import de.brilaro.core.collections.TypedMap;

import java.io.IOException;

public class CWMConfiguration
{
   public ConfigurationAbstraction getConfigurationAbstraction()
   {
      throw new UnsupportedOperationException("missing");
   }

   public PhotoworldConfiguration getPhotoworldConfiguration()
   {
      throw new UnsupportedOperationException("missing");
   }

   public void commit() throws IOException
   {
      throw new UnsupportedOperationException("missing");
   }

   public static class ConfigurationAbstraction
   {
      public TypedMap getTypedMap()
      {
         throw new UnsupportedOperationException("missing");
      }
   }

   public static class PhotoworldConfiguration
   {
      public boolean isDevelopmentMode()
      {
         throw new UnsupportedOperationException("missing");
      }
   }
}
