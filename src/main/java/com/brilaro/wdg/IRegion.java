/*
 * Names the set operations for combining regions and holds nothing else.
 */
package com.brilaro.wdg;

public interface IRegion {
    enum Op {
        DIFFERENCE, INTERSECT, UNION, XOR, REVERSE_DIFFERENCE, REPLACE
    }
}
