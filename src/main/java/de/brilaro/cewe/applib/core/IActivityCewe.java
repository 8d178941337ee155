/*
 * Per-activity settings AbsActivityCewe reads: locked orientation and crash-report prefix.
 */
package de.brilaro.cewe.applib.core;

public interface IActivityCewe
{
   AbsActivityCewe.LOCKED_ORIENTATION getLockedOrientation();

   String getPrefixForCrashReporter();
}
