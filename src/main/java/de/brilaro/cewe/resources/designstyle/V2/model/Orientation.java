/*
 * Wraps one orientation of a design style together with the ruleset that applies to it, starting
 * from the ruleset it was built with.
 */
package de.brilaro.cewe.resources.designstyle.V2.model;

import de.brilaro.cewe.resources.designstyle.V2.exceptions.UnknownRulesetException;
import de.brilaro.xml.serializer.reflection.CustomUnmarshalling;

public class Orientation {
    private final OrientationEnum mType;
    private Ruleset mRuleset;

    /**
     * Package-private, so only code in this package, such as DesignStyleV2, creates orientations.
     */
    Orientation(OrientationEnum type, Ruleset ruleset) {
        mType = type;
        mRuleset = ruleset;
    }

    public OrientationEnum getType() {
        return mType;
    }

    // The styles carry no rules of their own per orientation: the style's rules are the effective ones.
    public void computeEffectiveRuleset(DesignStyleV2 style)
            throws UnknownRulesetException, CustomUnmarshalling.UnmarshallingException {
        // This body throws neither declared exception; it only swaps in the given style's ruleset.
        mRuleset = style.getRuleset();
    }

    public Ruleset getEffectiveRuleset() {
        return mRuleset;
    }
}
