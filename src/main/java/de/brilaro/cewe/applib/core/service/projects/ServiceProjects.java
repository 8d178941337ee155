package de.brilaro.cewe.applib.core.service.projects;

import de.brilaro.cewe.project.CWWorkspace;

public class ServiceProjects
{
   public CWWorkspace getWorkspace()
   {
      throw new UnsupportedOperationException("missing");
   }
}
