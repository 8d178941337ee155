/*
 * Loads the area's photo on one loader thread shared by all image elements. prepare queues load,
 * which measures the full image, decodes it at the size the view scale needs, and publishes the
 * bitmap, full size, image id and scale. The onLoaded callback then runs on the loader thread. A
 * failed load is remembered with its image id and blocks retries until the area holds another
 * image.
 */
package de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.render.renderelements;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.brilaro.wdg.DecErr;
import com.brilaro.wdg.Dimension;
import com.brilaro.wdg.IBitmap;
import com.brilaro.wdg.Scale;
import com.brilaro.wdg.UtilBitmap;

import de.brilaro.cewe.wdyppm.v1.Area;
import de.brilaro.cewe.wdyppm.v1.AreaImage;
import de.brilaro.wdg.android.AndroidBitmap;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import std.Result;
import std.datasource.VFS;
import std.datasource.abstractions.dao.Id;

// A photo area: the image decoded in the background at the size the view scale needs, drawn through the area's inner matrix.
public class RE_Image extends AbsRenderElement {
	private static final ExecutorService LOADER = new ThreadPoolExecutor(0, 1, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
	private final ImageController mImages;
	private final Consumer<IRenderElement> mOnLoaded;
	private volatile Bitmap mBmp;
	private volatile Id mBmpOf;
	private volatile Id mErrOf;
	private volatile float mBmpScale;
	private volatile Dimension mFull;

	public RE_Image(Area area, ImageController images, Consumer<IRenderElement> onLoaded) {
		super(area);
		mImages = images;
		mOnLoaded = onLoaded;
	}

	private AreaImage img() {
		return mArea.getAbstraction(AreaImage.class);
	}

	public boolean isEmpty() {
		return img().isEmpty();
	}

	/**
	 * Reloads for a new photo or when the view scale outgrows the bitmap. A bitmap decoded at 1.0
	 * is kept at zoom 1.1, which needs only 0.99, but zoom 1.2 needs 1.08 and reloads. An error
	 * set by setToError has no mErrOf, so it blocks loading.
	 */
	public boolean isPrepareNeeded(float scale) {
		// an error stands for the photo that failed: another photo put in its place loads
		return !isEmpty() && (!isError() || mErrOf != null && !img().getImage().equals(mErrOf))
				&& (mBmp == null || !img().getImage().equals(mBmpOf) || mBmpScale < scale * 0.9f);
	}

	public void prepare(float scale, boolean create) {
		if (mPreparing || !isPrepareNeeded(scale)) {
			return;
		}
		// Set on the calling thread before queuing, so a second prepare returns at once.
		mPreparing = true;
		Id id = img().getImage();
		LOADER.execute(() -> {
			try {
				load(id, scale);
				if (mErrOf != null) {
					mErrOf = null;
					resetErrorAndWarning();
				}
			} catch (Throwable t) {
				mErrOf = id;
				setError(t);
			} finally {
				mPreparing = false;
				mOnLoaded.accept(this);
			}
		});
	}

	private void load(Id id, float scale) throws IOException {
		Result<Dimension, DecErr> dim = UtilBitmap.getRotatedDimension(mImages.getGraphics(), mImages.getDSPool(), id, VFS.getCache(), false);
		if (dim.hasErr()) {
			throw new IOException(String.valueOf(dim.getErr()));
		}
		Dimension full = dim.get();
		float[] m = new float[9];
		img().getImageMatrix(m);
		// In the setValues order used by drawContent, m[0] and m[3] form the image's mapped x
		// axis, so their length is area units per image pixel, with rotation included. Multiplied
		// by the view scale, this gives screen pixels per image pixel, capped at 1. For example,
		// 4000x3000 at matrix scale 0.1 and view scale 2 asks for a fit inside 800x600.
		float s = Math.min(1, (float) Math.hypot(m[0], m[3]) * scale);
		Result<IBitmap, DecErr> b = UtilBitmap.decodeBitmap(mImages.getGraphics(), mImages.getDSPool(), id,
				Scale.scaleToFitInside(Math.max(1, (int) (full.getWidth() * s)), Math.max(1, (int) (full.getHeight() * s))));
		if (b.hasErr()) {
			throw new IOException(String.valueOf(b.getErr()));
		}
		// mFull is written before the volatile mBmp, so a draw that sees the new bitmap also sees
		// its full size.
		mFull = full;
		mBmp = ((AndroidBitmap) b.get()).getDelegate();
		mBmpOf = id;
		mBmpScale = scale;
	}

	protected boolean drawContent(Canvas c, float scale) {
		Bitmap bmp = mBmp;
		if (bmp == null || isEmpty()) {
			return false;
		}
		float[] v = new float[9];
		img().getImageMatrix(v);
		Matrix m = new Matrix();
		m.setValues(v);
		m.postTranslate(mArea.getLeft(), mArea.getTop());
		// Maps decoded pixels back to the full-size pixels the image matrix expects; for example,
		// a 4000 full width over an 800-wide bitmap scales by 5.
		m.preScale((float) mFull.getWidth() / bmp.getWidth(), (float) mFull.getHeight() / bmp.getHeight());
		c.save();
		c.clipRect(mArea.getLeft(), mArea.getTop(), mArea.getLeft() + mArea.getWidth(), mArea.getTop() + mArea.getHeight());
		c.drawBitmap(bmp, m, new Paint(Paint.FILTER_BITMAP_FLAG));
		c.restore();
		return true;
	}

	public void destroy() {
		super.destroy();
		mBmp = null;
	}
}
