package de.brilaro.cewe.project;

import de.brilaro.cewe.project.check.issues.base.Issue;
import de.brilaro.cewe.wdyppm.v1.ProjectDocument;

import java.util.List;
import java.util.function.Function;

import std.None;
import std.Optional;
import std.Result;
import std.datasource.DSErr;
import std.datasource.DataSource;
import std.datasource.DataSourcePool;
import std.datasource.Tx;

public abstract class CWProject<D extends ProjectDocument> {
	public enum SafeKind {
		Auto, User
	}

	public String getId() {
		throw new UnsupportedOperationException("missing");
	}

	public String getDisplayName() {
		throw new UnsupportedOperationException("missing");
	}

	public String getProjectModelKind() {
		throw new UnsupportedOperationException("missing");
	}

	public Optional<D> getModel() {
		throw new UnsupportedOperationException("missing");
	}

	public DataSourcePool getDSPool() {
		throw new UnsupportedOperationException("missing");
	}

	public DataSource<?, ?> getData() {
		throw new UnsupportedOperationException("missing");
	}

	public List<Integer> getArticleIds() {
		throw new UnsupportedOperationException("missing");
	}

	public Result<None, DSErr> save(SafeKind kind, Function<Tx, Result<None, DSErr>> writer) throws InterruptedException {
		throw new UnsupportedOperationException("missing");
	}

	public List<Issue> check(Object options, Object progress) {
		throw new UnsupportedOperationException("missing");
	}

	public List<Issue> repair(List<Issue> issues) {
		throw new UnsupportedOperationException("missing");
	}
}
