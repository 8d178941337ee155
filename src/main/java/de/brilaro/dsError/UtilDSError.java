package de.brilaro.dsError;

import android.content.Context;

import java.util.concurrent.Callable;

public final class UtilDSError {

	public static <T> T handleErrors(Context ctx, Callable<T> job) throws Exception {
		throw new UnsupportedOperationException("missing");
	}
}
