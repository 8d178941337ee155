package de.brilaro.core.concurrent;

public interface ListenableProgressFuture<P, V> extends ListenableFuture<V> {
}
