/*
 * Holds only the memberless ResourcesWizCompactingDone type that AbsActivityCewe exports.
 */
package de.brilaro.cewe.applib.core.modules;

public class ResourcesWizCompacter
{
   public static class ResourcesWizCompactingDone
   {
   }
}
