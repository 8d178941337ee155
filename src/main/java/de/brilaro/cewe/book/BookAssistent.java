package de.brilaro.cewe.book;

import java.util.Date;

import std.datasource.DataSourcePool;
import std.datasource.abstractions.dao.Id;

public class BookAssistent {
	public static Date readExifDate(DataSourcePool pool, Id image) {
		throw new UnsupportedOperationException("missing");
	}
}
