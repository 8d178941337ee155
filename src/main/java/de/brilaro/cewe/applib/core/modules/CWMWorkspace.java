package de.brilaro.cewe.applib.core.modules;

import de.brilaro.cewe.project.CWWorkspace;

public class CWMWorkspace
{
   public CWWorkspace getWorkspace()
   {
      throw new UnsupportedOperationException("missing");
   }
}
