/*
 * Overrides only toFile, so everything else comes from DataSourceFolder, and files resolve through
 * the DLCManager's PREVIEW store.
 */
package de.brilaro.ds.onlineassets;

import de.brilaro.cewe.resources.dlp.DLCManager;

import java.io.File;

import std.datasource.abstractions.dao.Id;
import std.datasource.implementations.DataSourceFolder;

// Data source "onlineassets": the design previews the DLCManager has downloaded,
// Id("onlineassets", "<article>", "<design>_<orientation>"); a preview not downloaded yet is not found.
public class DataSourceOnlineAssets extends DataSourceFolder {
	public static final String ID = "onlineassets";
	private final DLCManager mDlc;

	public DataSourceOnlineAssets(DLCManager dlc) {
		super(ID, null);
		mDlc = dlc;
	}

	@Override
	public File toFile(Id id) {
		// Ids of another data source resolve to null; for its own ids the whole path goes to
		// DLCManager.getFile unchanged.
		return ID.equals(id.getDataSourceId()) ? mDlc.getFile(DLCManager.DLCType.PREVIEW, id.getPath()) : null;
	}
}
