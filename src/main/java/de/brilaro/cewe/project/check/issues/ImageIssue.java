/*
 * Reports a photo check result as an issue placed at the result's first group and area, and takes
 * its severity from the result's type.
 */
package de.brilaro.cewe.project.check.issues;

import de.brilaro.cewe.project.CWPrjCheckResult;
import de.brilaro.cewe.project.check.issues.base.AreaIssue;

// A photo check result (not found, access denied, unreadable, too large, low resolution) at its first area.
public class ImageIssue extends AreaIssue {
	private final CWPrjCheckResult mResult;

	public ImageIssue(CWPrjCheckResult result) {
		// Group and area are null when the result was built without them.
		super(result.getFirstGroup(), result.getFirstAreaId());
		mResult = result;
	}

	public CWPrjCheckResult getResult() {
		return mResult;
	}

	@Override
	public boolean isCritical() {
		return mResult.isCritical();
	}
}
