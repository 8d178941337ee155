package de.brilaro.android.sourcemanager;

public class BmpInfoProvider_Err {

    public BmpInfoProvider_Err(ContextProvider ctx) {
        throw new UnsupportedOperationException("missing");
    }
}
