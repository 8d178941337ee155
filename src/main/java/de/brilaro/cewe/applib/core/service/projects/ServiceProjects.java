/*
 * Service giving projects code the workspace; it is built from CWMWorkspace's instance, so both
 * share it.
 */
package de.brilaro.cewe.applib.core.service.projects;

import de.brilaro.cewe.project.CWWorkspace;

public class ServiceProjects
{
   private final CWWorkspace mWorkspace;

   public ServiceProjects( CWWorkspace workspace )
   {
      mWorkspace = workspace;
   }

   public CWWorkspace getWorkspace()
   {
      return mWorkspace;
   }
}
