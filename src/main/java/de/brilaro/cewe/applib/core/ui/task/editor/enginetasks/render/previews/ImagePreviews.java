/*
 * Keeps one JPEG preview per image in the project data source. An update reads the image from a
 * pool, decodes it downsampled, recompresses it and writes it under a name derived from the image
 * id. Removal deletes that same name. Updates and queued removals share one queue and run in the
 * order they were submitted.
 */
package de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.render.previews;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import std.Result;
import std.datasource.DS;
import std.datasource.DSErr;
import std.datasource.DataSource;
import std.datasource.DataSourcePool;
import std.datasource.abstractions.dao.Id;
import std.datasource.abstractions.dao.Path;

// Small JPEG previews of the project's photos, kept in the project's data source under one folder.
// Queued work runs in order on one background thread.
public class ImagePreviews {
	private static final int SIZE = 256;

	private final DataSource<?, ?> mData;
	private final Path mDir;
	/**
	 * Core size 0, at most one thread and an unbounded queue: tasks run one at a time in order,
	 * and the thread ends after 10 idle seconds.
	 */
	private final ExecutorService mQueue = new ThreadPoolExecutor(0, 1, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<>());

	private ImagePreviews(DataSource<?, ?> data, Path dir) {
		mData = data;
		mDir = dir;
	}

	public static ImagePreviews create(DataSource<?, ?> projectData, Path dir) {
		return new ImagePreviews(projectData, dir);
	}

	/**
	 * The file name is a name UUID built from the id's UTF-8 text, so the same image always gets
	 * the same preview file name.
	 */
	private Id previewId(Id image) {
		return mDir.toId(mData.getId(), UUID.nameUUIDFromBytes(image.toString().getBytes(StandardCharsets.UTF_8)) + ".jpg");
	}

	public void queuePreviewUpdate(DataSourcePool pool, Id image) {
		mQueue.execute(() -> DS.read(pool, image, in -> {
			byte[] data = in.readAllBytes();
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, o);
			// The first decode pass only read the size. For example, 1024x768 gives 1024/256 = 4
			// and a 256x192 decode, while any image under 512 on its longer side gives a sample
			// size of 1.
			o.inSampleSize = Math.max(1, Math.max(o.outWidth, o.outHeight) / SIZE);
			o.inJustDecodeBounds = false;
			Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length, o);
			if (bmp == null) {
				return Result.err(new DSErr(DSErr.DSErrType.CorruptedData, image.toString()));
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			bmp.compress(Bitmap.CompressFormat.JPEG, 80, out);
			bmp.recycle();
			// The bitmap was recycled above; only the compressed bytes are written.
			return mData.execute(DataSource.IsolationLevel.Default, tx -> tx.write(previewId(image), out.toByteArray()));
		}).logErr());
	}

	public void queuePreviewRemoval(Id image) {
		mQueue.execute(() -> removePreviewOf(image));
	}

	// A missing preview is fine.
	public void removePreviewOf(Id image) {
		mData.execute(DataSource.IsolationLevel.Default, tx -> tx.delete(previewId(image)));
	}
}
