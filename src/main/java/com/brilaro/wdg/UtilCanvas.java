package com.brilaro.wdg;

public class UtilCanvas {
    public static class Tileable {
        // Stretches bmp to the box width and tiles it vertically, cutting the last tile at bottom.
        public void stretchHorTileVerExactly(IBitmap bmp, ICanvas c, int left, int top, int right, int bottom, IPaint paint) {
            throw new UnsupportedOperationException("missing");
        }
    }
}
