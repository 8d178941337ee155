package de.brilaro.wdg.android;

import android.graphics.Paint;
import android.graphics.Shader;

import com.brilaro.wdg.IGraphics;
import com.brilaro.wdg.IPaint;
import com.brilaro.wdg.IShader;

public class AndroidPaint implements IPaint {
    public Paint getDelegate() {
        throw new UnsupportedOperationException("missing");
    }

    // The native shader last set through setShader.
    public Shader getShader() {
        throw new UnsupportedOperationException("missing");
    }

    @Override
    public void setAntiAlias(boolean aa) {
        throw new UnsupportedOperationException("missing");
    }

    @Override
    public void setFilterBitmap(boolean filter) {
        throw new UnsupportedOperationException("missing");
    }

    @Override
    public void setShader(IShader shader) {
        throw new UnsupportedOperationException("missing");
    }

    @Override
    public void setColor(int argb) {
        throw new UnsupportedOperationException("missing");
    }

    @Override
    public void setAlpha(int alpha) {
        throw new UnsupportedOperationException("missing");
    }

    @Override
    public void setStrokeWidth(float width) {
        throw new UnsupportedOperationException("missing");
    }

    @Override
    public void setStyle(Style style) {
        throw new UnsupportedOperationException("missing");
    }

    @Override
    public IGraphics getGraphics() {
        throw new UnsupportedOperationException("missing");
    }

    @Override
    public void destroy() {
        throw new UnsupportedOperationException("missing");
    }
}
