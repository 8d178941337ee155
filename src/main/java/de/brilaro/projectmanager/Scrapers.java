package de.brilaro.projectmanager;

import std.None;
import std.Result;
import std.datasource.DSErr;
import std.datasource.Tx;

public final class Scrapers {

	public static Result<None, DSErr> writeProjectName(Tx transaction, String name) {
		throw new UnsupportedOperationException("missing");
	}
}
