package com.brilaro.wdg;

public class Scalar<U> {
    public enum UnitDensity {
        DotsPerInch
    }

    public enum UnitLength {
        Pixel;

        public static Scalar<UnitLength> length(double value, UnitLength unit) {
            return new Scalar<>(value, unit);
        }
    }

    private final double mValue;
    private final U mUnit;

    public Scalar(double value, U unit) {
        mValue = value;
        mUnit = unit;
    }

    public double getValue() {
        return mValue;
    }

    public U getUnit() {
        return mUnit;
    }

    public Scalar<U> getAs(U unit) {
        throw new UnsupportedOperationException("missing");
    }
}
