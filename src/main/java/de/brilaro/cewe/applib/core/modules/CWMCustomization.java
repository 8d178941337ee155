/*
 * Module with no members; CWModuleManager lists one instance among its modules.
 */
package de.brilaro.cewe.applib.core.modules;

public class CWMCustomization
{
}
