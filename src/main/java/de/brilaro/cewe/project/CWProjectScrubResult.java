/*
 * Immutable holder of one result, as returned by UtilCheck.checkImages.
 */
package de.brilaro.cewe.project;

public class CWProjectScrubResult<T> {
	private final T mResult;

	public CWProjectScrubResult(T result) {
		mResult = result;
	}

	public T getResult() {
		return mResult;
	}
}
