/*
 * Carries one of four decode failure kinds as an Err. asException turns it into a plain Exception
 * whose message ends with that kind's name.
 */
package com.brilaro.wdg;

import std.Err;

public class DecErr extends Err<DecErr.DecErrType> {
    public enum DecErrType {
        ResourceNotFound, UnsupportedFormat, CorruptedData, OutOfMemory
    }

    private final DecErrType mType;

    public DecErr(DecErrType type) {
        mType = type;
    }

    public DecErrType getType() {
        return mType;
    }

    @Override
    public Exception asException() {
        return new Exception("image decoding failed: " + mType);
    }
}
