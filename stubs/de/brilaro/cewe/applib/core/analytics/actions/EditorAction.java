// Stand-in for the analytics service's editor-action tags (no analytics backend here).
package de.brilaro.cewe.applib.core.analytics.actions;

public enum EditorAction
{
	SWAP_CONTENT
}
