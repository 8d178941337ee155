/*
 * writeProjectName stores the name as UTF-8 bytes under NAME in the transaction's own data source
 * and passes the transaction's result back unchanged.
 */
package de.brilaro.projectmanager;

import java.nio.charset.StandardCharsets;

import std.None;
import std.Result;
import std.datasource.DSErr;
import std.datasource.Tx;
import std.datasource.abstractions.dao.Id;

// Index metadata kept beside a project's files.
public final class Scrapers {
	public static final String NAME = "name.txt";

	public static Result<None, DSErr> writeProjectName(Tx transaction, String name) {
		return transaction.write(Id.create(transaction.getDataSourceId(), "", NAME), name.getBytes(StandardCharsets.UTF_8));
	}
}
