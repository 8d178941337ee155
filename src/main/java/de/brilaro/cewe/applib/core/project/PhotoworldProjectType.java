/*
 * Kinds of photo project, with fromId mapping a model kind string to one of them.
 */
package de.brilaro.cewe.applib.core.project;

public enum PhotoworldProjectType
{
   WALLDECO, MOBILECASE, POSTCARD, PHOTOBOOK, PUREBOOK, CALENDAR, GREETING_CARD, POSTER, PHOTOSCREEN, PRINTCREATIVE,
   ADVENT_CALENDAR, PHOTODESK_OMS, PHOTODESK_XTCI, UNKNOWN;

   // A model kind is "cw" plus the lower-case name without underscores, e.g. "cwpurebook"; never null.
   public static PhotoworldProjectType fromId( String modelKind )
   {
      for( PhotoworldProjectType t : values() )
      {
         // Underscores in the input are kept: "cwgreeting_card" gives UNKNOWN while
         // "CWGreetingCard" gives GREETING_CARD; null input matches nothing.
         if( ("cw" + t.name().replace("_", "")).equalsIgnoreCase(modelKind) )
         {
            return t;
         }
      }
      return UNKNOWN;
   }
}
