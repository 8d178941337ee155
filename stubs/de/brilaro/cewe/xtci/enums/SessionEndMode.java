// Stand-in for the order server's client library (no server here).
package de.brilaro.cewe.xtci.enums;

public enum SessionEndMode {
	NORMAL
}
