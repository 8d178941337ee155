/*
 * Reads a photo's capture time from its EXIF tags through a data source pool. It returns null
 * instead of an error whenever the date is missing or can't be read or parsed.
 */
package de.brilaro.cewe.book;

import android.media.ExifInterface;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import std.Result;
import std.datasource.DS;
import std.datasource.DSErr;
import std.datasource.DataSourcePool;
import std.datasource.abstractions.dao.Id;

public class BookAssistent {
	// The capture time from the photo's EXIF data (local time), or null.
	public static Date readExifDate(DataSourcePool pool, Id image) {
		Result<Date, DSErr> r = DS.read(pool, image, in -> {
			ExifInterface exif = new ExifInterface(in);
			// Prefers the original capture time and falls back to the general date-time tag.
			String date = exif.getAttribute(ExifInterface.TAG_DATETIME_ORIGINAL);
			if (date == null) {
				date = exif.getAttribute(ExifInterface.TAG_DATETIME);
			}
			try {
				// EXIF writes the date with colons between year, month and day. Locale.US keeps
				// the parsing independent of the device locale, and a malformed value gives null.
				return Result.ok(date == null ? null : new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US).parse(date));
			} catch (ParseException e) {
				return Result.ok(null);
			}
		});
		// A failure to read the image also yields null.
		return r.isOk() ? r.get() : null;
	}
}
