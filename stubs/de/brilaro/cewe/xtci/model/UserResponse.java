// Stand-in for the order server's client library (no server here).
package de.brilaro.cewe.xtci.model;

public class UserResponse {
	private final Content mContent;

	public UserResponse(Content content) {
		mContent = content;
	}

	public Content getContent() {
		return mContent;
	}

	public static class Content {
		private final Flag mDefaultingUser;

		public Content(Flag defaultingUser) {
			mDefaultingUser = defaultingUser;
		}

		public Flag getDefaultingUser() {
			return mDefaultingUser;
		}
	}

	public static class Flag {
		private final boolean mValue;

		public Flag(boolean value) {
			mValue = value;
		}

		public boolean isValue() {
			return mValue;
		}
	}
}
