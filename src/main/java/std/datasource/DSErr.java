/*
 * Error values for data-source calls. DSErr carries a DSErrType, an optional message and an
 * optional cause. DSDownErr carries a throttle type with a retry delay and its time unit. Both
 * turn into an IOException through asException, and only DSErr passes on a cause.
 */
package std.datasource;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import std.Err;

public class DSErr extends Err<DSErr.DSErrType> {

	public enum DSErrType {
		ResourceNotFound, AuthenticationDenied, PermissionDenied, ServiceUnavailable, CorruptedData, ChannelError
	}

	public enum DSDownErrType {
		Throttle
	}

	private final DSErrType mType;
	private final String mMessage;
	private final Throwable mCause;

	public DSErr(DSErrType type) {
		this(type, null, null);
	}

	public DSErr(DSErrType type, String message) {
		this(type, message, null);
	}

	public DSErr(DSErrType type, String message, Throwable cause) {
		mType = type;
		mMessage = message;
		mCause = cause;
	}

	public DSErrType getType() {
		return mType;
	}

	@Override
	public Exception asException() {
		return new IOException(toString(), mCause);
	}

	@Override
	public String toString() {
		// Without a message the text is the bare type name, e.g. "ChannelError"; with one it is
		// e.g. "ChannelError: t:/p.jpg".
		return mMessage == null ? mType.name() : mType + ": " + mMessage;
	}

	public static class DSDownErr extends Err<DSDownErrType> {
		private final DSDownErrType mType;
		private final long mRetryIn;
		private final TimeUnit mRetryTimeUnit;

		public DSDownErr(DSDownErrType type, long retryIn, TimeUnit retryTimeUnit) {
			mType = type;
			mRetryIn = retryIn;
			mRetryTimeUnit = retryTimeUnit;
		}

		public DSDownErrType getType() {
			return mType;
		}

		public long getRetryIn() {
			return mRetryIn;
		}

		public TimeUnit getRetryTimeUnit() {
			return mRetryTimeUnit;
		}

		@Override
		public Exception asException() {
			// Reads e.g. "Throttle, retry in 5 SECONDS", since TimeUnit prints its constant name.
			return new IOException(mType + ", retry in " + mRetryIn + " " + mRetryTimeUnit);
		}
	}
}
