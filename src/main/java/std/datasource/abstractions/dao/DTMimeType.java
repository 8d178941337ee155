/*
 * Attribute holding a coarse media kind. Filter keeps a set of kinds to test against, and
 * ofFileName maps common file extensions to a kind.
 */
package std.datasource.abstractions.dao;

import java.util.Arrays;
import java.util.Locale;

public class DTMimeType extends DT<DTMimeType.MimeType> {

	public enum MimeType {
		Image, Video, Directory;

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

			/**
			 * Wraps the stored array as a list on each call and compares by enum identity.
			 */
			public boolean accepts(MimeType type) {
				return Arrays.asList(mTypes).contains(type);
			}
		}

		// By file name extension; null for other files.
		public static MimeType ofFileName(String name) {
			// Takes the text after the last dot, lower-cased in the root locale: "IMG.JPG" gives
			// "jpg" and Image. A name without a dot is used whole, so "mp4" alone counts as Video.
			// Directory never comes from a name.
			String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
			switch (ext) {
				case "jpg": case "jpeg": case "png": case "gif": case "webp": case "bmp": case "heic":
					return Image;
				case "mp4": case "3gp": case "mov": case "mkv": case "webm":
					return Video;
				default:
					return null;
			}
		}
	}

	public DTMimeType(MimeType value) {
		super(value);
	}
}
