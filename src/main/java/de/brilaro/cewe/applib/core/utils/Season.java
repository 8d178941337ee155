/*
 * Two seasons, each with a lowercase string id used for lookup.
 */
package de.brilaro.cewe.applib.core.utils;

public enum Season
{
   SUMMER("summer"), WINTER("winter");

   private final String mName;

   Season( String name )
   {
      mName = name;
   }

   public String getName()
   {
      return mName;
   }

   // null for an unknown id
   public static Season fromStringId( String id )
   {
      for( Season s : values() )
      {
         // Exact, case-sensitive match, so "Summer" or a null id gives null.
         if( s.mName.equals(id) )
         {
            return s;
         }
      }
      return null;
   }
}
