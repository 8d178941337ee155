/*
 * Extends Future with addCallback, for callbacks that run after completion.
 */
package de.brilaro.core.concurrent;

import java.util.concurrent.Future;

public interface ListenableFuture<V> extends Future<V> {

	void addCallback(PostFutureCallback<? super V> callback);
}
