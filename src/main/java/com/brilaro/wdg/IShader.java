/*
 * Names the edge modes a bitmap shader uses on each axis.
 */
package com.brilaro.wdg;

public interface IShader {
    enum TileMode {
        CLAMP, REPEAT, MIRROR
    }
}
