/*
 * Declares one method that receives progress values of type T.
 */
package de.brilaro.core.lang;

public interface ProgressCallback<T> {

	void notifyProgress(T progress);
}
