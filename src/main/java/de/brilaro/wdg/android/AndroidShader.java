package de.brilaro.wdg.android;

import android.graphics.Shader;

import com.brilaro.wdg.IShader;

public class AndroidShader implements IShader {
    public AndroidShader(Shader shader) {
        throw new UnsupportedOperationException("missing");
    }
}
