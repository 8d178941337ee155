/*
 * Each plane type pairs a side category with a trim category, and is(category) is true when either
 * one matches; LeftPageSafe.is(LEFT) and is(SAFE) are true, while is(CUT) is false.
 */
package de.brilaro.cewe.wdyppm.v1;

import static de.brilaro.cewe.wdyppm.v1.PlaneCategory.*;

public enum PlaneType {
	CoverSpineBleed(SPINE, BLEED), CoverSpineCut(SPINE, CUT),
	LeftPageBleed(LEFT, BLEED), LeftPageCut(LEFT, CUT), LeftPageSafe(LEFT, SAFE),
	RightPageBleed(RIGHT, BLEED), RightPageCut(RIGHT, CUT), RightPageSafe(RIGHT, SAFE),
	SinglePageBleed(FULL, BLEED), SinglePageCut(FULL, CUT);

	private final PlaneCategory mSide;
	private final PlaneCategory mTrim;

	PlaneType(PlaneCategory side, PlaneCategory trim) {
		mSide = side;
		mTrim = trim;
	}

	public boolean is(PlaneCategory category) {
		return mSide == category || mTrim == category;
	}
}
