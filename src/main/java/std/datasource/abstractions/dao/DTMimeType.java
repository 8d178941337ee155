package std.datasource.abstractions.dao;

public class DTMimeType extends DT<DTMimeType.MimeType> {

	public enum MimeType {
		Image, Video;

		public static class Filter {
			private final MimeType[] mTypes;

			private Filter(MimeType[] types) {
				mTypes = types;
			}

			public static Filter is(MimeType... types) {
				return new Filter(types);
			}

			public MimeType[] getTypes() {
				return mTypes;
			}
		}
	}

	public DTMimeType(MimeType value) {
		super(value);
	}
}
