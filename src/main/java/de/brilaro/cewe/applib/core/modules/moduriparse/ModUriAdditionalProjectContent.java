/*
 * Declares no members, so its instances carry nothing beyond their type.
 */
package de.brilaro.cewe.applib.core.modules.moduriparse;

public class ModUriAdditionalProjectContent
{
}
