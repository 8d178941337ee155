/*
 * Application-side resources module type; it only passes the CWResources factory on to its
 * superclass.
 */
package de.brilaro.cewe.applib.core.modules;

import de.brilaro.cewe.resources.CWResources;

// Extends the resources module so that one instance answers both getModule keys with the same factory.
public class CWMResources extends de.brilaro.cewe.resources.module.CWMResources
{
   public CWMResources( CWResources factory )
   {
      super(factory);
   }
}
