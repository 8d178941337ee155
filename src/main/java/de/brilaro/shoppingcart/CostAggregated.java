/*
 * Immutable cost row tagged with a CostType; CartOrderpartsCalculations.getCost picks rows by that
 * tag.
 */
package de.brilaro.shoppingcart;

public class CostAggregated {
	private final Cost mCost;
	private final CostType mType;

	public CostAggregated(Cost cost, CostType type) {
		mCost = cost;
		mType = type;
	}

	public Cost getCost() {
		return mCost;
	}

	public CostType getType() {
		return mType;
	}
}
