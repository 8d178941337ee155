/*
 * A number tagged with a unit taken from a unit enum; it is immutable once built.
 */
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

    // Each unit family has a single unit so far, so there is nothing to convert.
    public Scalar<U> getAs(U unit) {
        // When the unit matches, this returns the same object, not a copy. A null unit argument
        // throws NullPointerException here.
        if (!unit.equals(mUnit)) {
            throw new IllegalArgumentException("no conversion from " + mUnit + " to " + unit);
        }
        return this;
    }
}
