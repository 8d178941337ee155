/*
 * Draws a bitmap into a box so that its width fills the box and copies repeat downward, each
 * keeping the bitmap's aspect ratio.
 */
package com.brilaro.wdg;

public class UtilCanvas {
    public static class Tileable {
        // Stretches bmp to the box width and tiles it vertically, cutting the last tile at bottom.
        public void stretchHorTileVerExactly(IBitmap bmp, ICanvas c, int left, int top, int right, int bottom, IPaint paint) {
            int w = right - left;
            if (w <= 0 || bottom <= top) {
                return;
            }
            int bw = bmp.getWidth();
            // A 100x50 bitmap in a box 200 wide and 250 high gives tileH 100. Tiles start at 0,
            // 100 and 200; the last is 50 high and is drawn from the top round(50 * 100 / 200) =
            // 25 source rows, never fewer than one.
            float tileH = bmp.getHeight() * (float) w / bw;
            for (float y = top; y < bottom; y += tileH) {
                float h = Math.min(tileH, bottom - y);
                c.drawBitmap(bmp, new Rect(0, 0, bw, Math.max(1, Math.round(h * bw / w))), new RectF(left, y, right, y + h), paint);
            }
        }
    }
}
