/*
 * Checked exception naming a ruleset id that could not be resolved.
 */
package de.brilaro.cewe.resources.designstyle.V2.exceptions;

public class UnknownRulesetException extends Exception {

    public UnknownRulesetException(String rulesetId) {
        super("unknown ruleset: " + rulesetId);
    }
}
