/*
 * Asterisk level passed to formatMoneyOf; LEVEL_NONE is its only value.
 */
package de.brilaro.cewe.applib.core.ui;

public enum Asterisks
{
   LEVEL_NONE
}
