/*
 * Holds the optional target scale for IGraphics.decodeStream. The default is a null scale, which
 * asks for no scaling, and the setter returns this so calls can be chained.
 */
package com.brilaro.wdg;

public class ImageDecoderOptions {
    private Scale mScale;

    public static ImageDecoderOptions simple() {
        return new ImageDecoderOptions();
    }

    public ImageDecoderOptions setScale(Scale scale) {
        mScale = scale;
        return this;
    }

    public Scale getScale() {
        return mScale;
    }
}
