/*
 * Holds the workspace CWModuleManager creates in the files directory's projects folder;
 * ServiceProjects shares it.
 */
package de.brilaro.cewe.applib.core.modules;

import de.brilaro.cewe.project.CWWorkspace;

public class CWMWorkspace
{
   private final CWWorkspace mWorkspace;

   public CWMWorkspace( CWWorkspace workspace )
   {
      mWorkspace = workspace;
   }

   public CWWorkspace getWorkspace()
   {
      return mWorkspace;
   }
}
