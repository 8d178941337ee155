/*
 * Writes two index files into a project's data source inside the caller's transaction:
 * articles.json holds the article ids joined by commas, and dependencies.json is filled by the
 * DTDependencies serializer.
 */
package de.brilaro.cewe.project;

import de.brilaro.cewe.wdyppm.v1.DTDependencies;
import de.brilaro.core.json.JSONObject;

import java.nio.charset.StandardCharsets;

import std.None;
import std.Result;
import std.datasource.DSErr;
import std.datasource.Tx;
import std.datasource.abstractions.dao.Id;

public class CWProjectIndex {
	public static Result<None, DSErr> writeProjectArticles(Tx tx, DTArticles articles) {
		// The ids "12" and "7" are stored as the single string "12,7".
		return write(tx, "articles.json", new JSONObject().put("articles", String.join(",", articles.getValue().getArticleIds())));
	}

	public static Result<None, DSErr> writeProjectDependencies(Tx tx, DTDependencies deps) {
		JSONObject o = new JSONObject();
		DTDependencies.serializer().write(deps, o);
		return write(tx, "dependencies.json", o);
	}

	private static Result<None, DSErr> write(Tx tx, String name, JSONObject o) {
		// The empty folder segment places the file at the root of the transaction's data source,
		// encoded as UTF-8 JSON.
		return tx.write(Id.create(tx.getDataSourceId(), "", name), o.toString().getBytes(StandardCharsets.UTF_8));
	}
}
