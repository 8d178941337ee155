/*
 * Wraps an android.graphics.Paint for IPaint; each setter writes straight through to the wrapped
 * paint, and shaders must be AndroidShader instances.
 */
package de.brilaro.wdg.android;

import android.graphics.Paint;
import android.graphics.Shader;

import com.brilaro.wdg.IGraphics;
import com.brilaro.wdg.IPaint;
import com.brilaro.wdg.IShader;

public class AndroidPaint implements IPaint {
    private final Paint mPaint = new Paint();

    public Paint getDelegate() {
        return mPaint;
    }

    // The native shader last set through setShader.
    public Shader getShader() {
        return mPaint.getShader();
    }

    @Override
    public void setAntiAlias(boolean aa) {
        mPaint.setAntiAlias(aa);
    }

    @Override
    public void setFilterBitmap(boolean filter) {
        mPaint.setFilterBitmap(filter);
    }

    @Override
    public void setShader(IShader shader) {
        // Null clears the shader; a shader from another backend throws ClassCastException.
        mPaint.setShader(shader == null ? null : ((AndroidShader) shader).getDelegate());
    }

    @Override
    public void setColor(int argb) {
        mPaint.setColor(argb);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setStrokeWidth(float width) {
        mPaint.setStrokeWidth(width);
    }

    @Override
    public void setStyle(Style style) {
        // Every style other than STROKE becomes FILL.
        mPaint.setStyle(style == Style.STROKE ? Paint.Style.STROKE : Paint.Style.FILL);
    }

    @Override
    public IGraphics getGraphics() {
        return AndroidGraphics.getInstance();
    }

    @Override
    public void destroy() {
        // Resets the paint to its default settings rather than freeing it, so the paint stays
        // usable afterwards.
        mPaint.reset();
    }
}
