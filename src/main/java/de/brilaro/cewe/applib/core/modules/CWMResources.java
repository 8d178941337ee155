package de.brilaro.cewe.applib.core.modules;

// Extends the resources module so that one instance answers both getModule keys with the same factory.
public class CWMResources extends de.brilaro.cewe.resources.module.CWMResources
{
}
