/*
 * Turns an article's preview list into previews for the chooser. getPreviewList downloads and
 * parses the list JSON. getOnlineDesignPreviews downloads every preview of one family and returns
 * their Ids as a FileList, and getPreviewOrientation reads the orientation that all preview names
 * end with. getDesignElementId strips that suffix again to recover the design id from a preview
 * Id. Every public call downloads the list again through the DLCManager of the controller's
 * resources module.
 */
package de.brilaro.cewe.applib_book.ui.task.assistent;

import de.brilaro.android.filelist.FileList;
import de.brilaro.android.filepicker.DTOContainer;
import de.brilaro.cewe.applib.core.modules.CWMResources;
import de.brilaro.cewe.applib.core.ui.UIController;
import de.brilaro.cewe.resources.dlp.DLCManager;
import de.brilaro.ds.onlineassets.DataSourceOnlineAssetsTransaction;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import std.Result;
import std.datasource.DSErr;
import std.datasource.DTO;
import std.datasource.abstractions.dao.DTId;
import std.datasource.abstractions.dao.Id;

/**
 * The content server lists an article's design previews per style family (previews/ARTICLE.json);
 * a preview is named DESIGNID_ORIENTATION and lies in data source "onlineassets", dir ARTICLE.
 */
public final class UtilDesignPreviews {
	public static final String DATA_SOURCE = "onlineassets";

	private UtilDesignPreviews() {
	}

	/**
	 * Downloads the previews of the family; an unknown family has none.
	 */
	public static Result<FileList, DSErr> getOnlineDesignPreviews(UIController<?> controller, int articleId, String styleFamilyTag) throws InterruptedException {
		DLCManager dlc = getDlcManager(controller);
		try {
			JSONObject list = getPreviewList(dlc, articleId);
			// The list holds a "families" object mapping each tag to an array of design ids, plus
			// one "orientation" string for all of them. A missing "families" throws JSONException,
			// which is returned as CorruptedData.
			JSONArray designs = list.getJSONObject("families").optJSONArray(styleFamilyTag);
			List<DTOContainer> items = new ArrayList<>();
			for (int i = 0; designs != null && i < designs.length(); i++) {
				// Checked before each download so that a cancelled background load stops between
				// previews; Thread.interrupted also clears the flag.
				if (Thread.interrupted()) {
					throw new InterruptedException();
				}
				// Example: design id "d7" with orientation "O" gives the name "d7_O", downloaded
				// as "<articleId>/d7_O".
				String name = designs.getString(i) + "_" + list.getString("orientation");
				dlc.download(DLCManager.DLCType.PREVIEW, articleId + "/" + name);
				// The Id places the preview in the "onlineassets" source under a directory named
				// by the article id, with the preview name as its last segment.
				Id id = Id.create(DATA_SOURCE, String.valueOf(articleId), name);
				items.add(new DTOContainer(new DTO(new DTId(id)), id));
			}
			return Result.ok(new FileList(items));
		} catch (DLCManager.DLCManagerException e) {
			return Result.err(DLCManager.asDSErr(e));
		} catch (IOException | JSONException e) {
			return Result.err(new DSErr(DSErr.DSErrType.CorruptedData, "preview list of " + articleId, e));
		}
	}

	/**
	 * Reports failure as IllegalStateException rather than as a Result, so callers must catch
	 * RuntimeException. An orientation string that names no PreviewOrientation throws
	 * IllegalArgumentException from valueOf.
	 */
	public static DataSourceOnlineAssetsTransaction.PreviewOrientation getPreviewOrientation(UIController<?> controller, int articleId) {
		try {
			return DataSourceOnlineAssetsTransaction.PreviewOrientation.valueOf(getPreviewList(getDlcManager(controller), articleId).getString("orientation"));
		} catch (DLCManager.DLCManagerException | IOException | JSONException e) {
			throw new IllegalStateException("no preview list of " + articleId, e);
		}
	}

	/**
	 * Example: last segment "d7_O" with orientation O gives "d7". A name without the suffix is
	 * returned unchanged.
	 */
	public static String getDesignElementId(UIController<?> controller, DataSourceOnlineAssetsTransaction.PreviewOrientation orientation, Id previewId) {
		String name = previewId.getLastSegment();
		String suffix = "_" + orientation.name();
		return name.endsWith(suffix) ? name.substring(0, name.length() - suffix.length()) : name;
	}

	private static DLCManager getDlcManager(UIController<?> controller) {
		return controller.getCEWE().getModule(CWMResources.class).getFactory().getDlcManager();
	}

	/**
	 * Reads the whole downloaded list file as UTF-8 text and parses it as one JSON object.
	 */
	private static JSONObject getPreviewList(DLCManager dlc, int articleId) throws DLCManager.DLCManagerException, IOException, JSONException {
		return new JSONObject(new String(Files.readAllBytes(dlc.download(DLCManager.DLCType.PREVIEW_LIST, String.valueOf(articleId)).toPath()), StandardCharsets.UTF_8));
	}
}
