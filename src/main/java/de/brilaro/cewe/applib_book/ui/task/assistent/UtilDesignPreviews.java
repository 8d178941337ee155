package de.brilaro.cewe.applib_book.ui.task.assistent;

import de.brilaro.android.filelist.FileList;
import de.brilaro.cewe.applib.core.ui.UIController;
import de.brilaro.ds.onlineassets.DataSourceOnlineAssetsTransaction;

import std.Result;
import std.datasource.DSErr;
import std.datasource.abstractions.dao.Id;

public final class UtilDesignPreviews {
	private UtilDesignPreviews() {
	}

	public static Result<FileList, DSErr> getOnlineDesignPreviews(UIController<?> controller, int articleId, String styleFamilyTag) throws InterruptedException {
		throw new UnsupportedOperationException("missing");
	}

	public static DataSourceOnlineAssetsTransaction.PreviewOrientation getPreviewOrientation(UIController<?> controller, int articleId) {
		throw new UnsupportedOperationException("missing");
	}

	public static String getDesignElementId(UIController<?> controller, DataSourceOnlineAssetsTransaction.PreviewOrientation orientation, Id previewId) {
		throw new UnsupportedOperationException("missing");
	}
}
