/*
 * Drawing settings handed to ICanvas calls: colour or shader, alpha, stroke or fill, and
 * smoothing. destroy frees the paint once drawing is done.
 */
package com.brilaro.wdg;

public interface IPaint {
    enum Style {
        FILL, STROKE
    }

    void setAntiAlias(boolean aa);

    void setFilterBitmap(boolean filter);

    void setShader(IShader shader);

    void setColor(int argb);

    void setAlpha(int alpha);

    void setStrokeWidth(float width);

    void setStyle(Style style);

    IGraphics getGraphics();

    void destroy();
}
