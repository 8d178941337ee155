package de.brilaro.cewe.resources.designstyle.V2.model;

import de.brilaro.cewe.resources.designstyle.V2.exceptions.UnknownRulesetException;
import de.brilaro.xml.serializer.reflection.CustomUnmarshalling;

public class Orientation {

    public void computeEffectiveRuleset(DesignStyleV2 style)
            throws UnknownRulesetException, CustomUnmarshalling.UnmarshallingException {
        throw new UnsupportedOperationException("missing");
    }

    // Usable without computeEffectiveRuleset first.
    public Ruleset getEffectiveRuleset() {
        throw new UnsupportedOperationException("missing");
    }
}
