package de.brilaro.cewe.project;

import de.brilaro.cewe.wdyppm.v1.DTDependencies;

import std.None;
import std.Result;
import std.datasource.DSErr;
import std.datasource.Tx;

public class CWProjectIndex {
	public static Result<None, DSErr> writeProjectArticles(Tx tx, DTArticles articles) {
		throw new UnsupportedOperationException("missing");
	}

	public static Result<None, DSErr> writeProjectDependencies(Tx tx, DTDependencies deps) {
		throw new UnsupportedOperationException("missing");
	}
}
