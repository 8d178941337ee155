/*
 * Holds the state that every render element shares and turns it into drawing. render asks the
 * subclass's drawContent first; if that draws nothing, it fills the area with a placeholder chosen
 * by the force flags, the preparation state, emptiness and error. Subclasses supply isEmpty,
 * isPrepareNeeded, prepare and drawContent, and renderHighRes and invalidateBuffer simply call
 * prepare. The preparation lock, the meta lock and the swap element are only kept here for callers
 * to use.
 */
package de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.render.renderelements;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.brilaro.wdg.ICanvas;
import com.brilaro.wdg.IRegion;

import de.brilaro.cewe.wdyppm.v1.Area;
import de.brilaro.cewe.wdyppm.v1.UtilWDYPPM;
import de.brilaro.cewe.wdyppm.v1.border.BorderSettings;
import de.brilaro.wdg.android.AndroidCanvas;

import java.util.concurrent.locks.ReentrantLock;

import std.concurrent.TransferableLock;

// One area drawn in area coordinates (the canvas already carries the view matrix): its content once prepared, else a placeholder.
public abstract class AbsRenderElement implements IRenderElement {
	protected final Area mArea;
	private final ReentrantLock mPrepLock = new ReentrantLock();
	private final TransferableLock mMetaLock = new TransferableLock();
	private ISwapElement mSwap;
	/**
	 * Subclasses set this while content loads, and render treats a running preparation as loading.
	 */
	protected volatile boolean mPreparing;
	private volatile boolean mDestroyed;
	private Throwable mError;
	private boolean mWarning;
	private boolean mVisible = true;
	private boolean mDrawEmpty = true;
	private boolean mDrawLoading = true;
	private boolean mForceLoading;
	private boolean mForceEmpty;
	private boolean mExpensive = true;
	private int mRenderOrder;
	protected int mWaitTillStartHighRes = -1;

	protected AbsRenderElement(Area area) {
		mArea = area;
	}

	public Area getArea() {
		return mArea;
	}

	public abstract void prepare(float scale, boolean create);

	// draws the prepared content; false when there is none yet
	protected abstract boolean drawContent(Canvas c, float scale);

	public boolean render(ICanvas canvas, float scale, RenderMode mode) throws Exception {
		if (!mVisible || mDestroyed) {
			return false;
		}
		// The canvas must be an AndroidCanvas; any other ICanvas fails this cast.
		Canvas c = ((AndroidCanvas) canvas).getDelegate();
		// Forcing either placeholder skips drawContent, so a prepared element still shows the
		// placeholder.
		boolean drawn = !mForceLoading && !mForceEmpty && drawContent(c, scale);
		// Loading means content is still to come: nothing was drawn, the element is not empty,
		// there is no error, and a preparation is running or needed.
		boolean loading = !drawn && !isEmpty() && !isError() && (mPreparing || isPrepareNeeded(scale));
		// This parses as (loading or forced loading) ? mDrawLoading : (mDrawEmpty or mForceEmpty).
		// For example, an empty area with default flags draws nothing and is not loading, so
		// mDrawEmpty picks the translucent dark fill and render returns false.
		if (!drawn && (loading || mForceLoading ? mDrawLoading : mDrawEmpty || mForceEmpty)) {
			Paint p = new Paint();
			p.setColor(loading ? Color.LTGRAY : Color.argb(60, 0, 0, 0));
			c.drawRect(mArea.getLeft(), mArea.getTop(), mArea.getLeft() + mArea.getWidth(), mArea.getTop() + mArea.getHeight(), p);
		}
		// True tells the caller that this element still waits for content.
		return loading;
	}

	public String getId() {
		return mArea.getId();
	}

	public void addClipRect(ICanvas canvas, IRegion.Op op) {
		canvas.clipRect(mArea.getLeft(), mArea.getTop(), mArea.getLeft() + mArea.getWidth(), mArea.getTop() + mArea.getHeight());
	}

	public void clearSwapRenderElement() {
		mSwap = null;
	}

	public ISwapElement getSwapRenderElement() {
		return mSwap;
	}

	public void setSwapRenderElement(ISwapElement swapElement) {
		mSwap = swapElement;
	}

	public boolean isHighResReady(float scale) {
		return !isPrepareNeeded(scale);
	}

	public boolean isHighResNeeded(float scale) {
		return isPrepareNeeded(scale);
	}

	public boolean isPreparing() {
		return mPreparing;
	}

	/**
	 * This is a ReentrantLock, so each lock or successful tryLock must be matched by
	 * unlockPreparation on the same thread.
	 */
	public void lockPreparation() {
		mPrepLock.lock();
	}

	public boolean tryLockPreparation() {
		return mPrepLock.tryLock();
	}

	public void lockPreparationInterruptibly() throws InterruptedException {
		mPrepLock.lockInterruptibly();
	}

	public void unlockPreparation() {
		mPrepLock.unlock();
	}

	/**
	 * Returns true only when no preparation is running; it does not stop one.
	 */
	public boolean cancelPreparation() {
		return !mPreparing;
	}

	public void renderHighRes(float scale) throws Exception {
		prepare(scale, false);
	}

	/**
	 * Draws the prepared content at scale 1 in area coordinates, with no placeholder.
	 */
	public void renderPreview(ICanvas canvas, float width, float height, boolean c) {
		drawContent(((AndroidCanvas) canvas).getDelegate(), 1);
	}

	public boolean isForceDrawLoadingPlaceholder() {
		return mForceLoading;
	}

	public boolean isRenderBufferTransparent() {
		return true;
	}

	public float getPreviewAspectRatio() {
		return mArea.getWidth() / mArea.getHeight();
	}

	public boolean isBufferInvalidateNeeded() {
		return false;
	}

	public void invalidateBuffer(float scale) throws Exception {
		prepare(scale, false);
	}

	public boolean isDestroyed() {
		return mDestroyed;
	}

	/**
	 * There is no separate destroying state; both checks read the same flag.
	 */
	public boolean isDestroyingOrDestroyed() {
		return mDestroyed;
	}

	/**
	 * From here on, render draws nothing and returns false.
	 */
	public void destroy() {
		mDestroyed = true;
	}

	public boolean isError() {
		return mError != null;
	}

	public boolean isWarning() {
		return mWarning;
	}

	public Throwable getError() {
		return mError;
	}

	protected void setError(Throwable t) {
		mError = t;
	}

	public void setToWarning() {
		mWarning = true;
	}

	public void setToError() {
		// Sets an error that carries the element id, so isError stays true until
		// resetErrorAndWarning is called.
		mError = new IllegalStateException(getId());
	}

	public void resetErrorAndWarning() {
		mError = null;
		mWarning = false;
	}

	public void setForceDrawLoadingPlaceholder(boolean force) {
		mForceLoading = force;
	}

	public void setForceDrawEmptyPlaceholder(boolean force) {
		mForceEmpty = force;
	}

	public void setDrawEmptyPlaceholders(boolean draw) {
		mDrawEmpty = draw;
	}

	public void setDrawLoadingPlaceholder(boolean draw) {
		mDrawLoading = draw;
	}

	public void setWaitTillStartHighRes(int ms) {
		mWaitTillStartHighRes = ms;
	}

	/**
	 * Border, animation, high-res forcing, draw-on-top, orientation and entangled-area settings
	 * are accepted here and do not change the drawing.
	 */
	public void setDrawEmptyBorders(boolean draw) {
	}

	public void setAnimationsEnabled(boolean enabled) {
	}

	public void setForceHighRes(boolean force) {
	}

	public void setDrawingOnTop(DrawOnTopMode mode) {
	}

	public void setProjectOrientation(UtilWDYPPM.Orientation orientation) {
	}

	public void updateEntangledAreas() {
	}

	public int getRenderOrder() {
		return mRenderOrder;
	}

	public void setRenderOrder(int order) {
		mRenderOrder = order;
	}

	public void setVisible(boolean visible) {
		mVisible = visible;
	}

	// no animations are drawn
	public void disableContentSetAnim() {
	}

	public void disableContentRemAnim() {
	}

	public void enableCreateAnim() {
	}

	public void enableDestroyAnim() {
	}

	public void resetAnimations() {
	}

	public void setBorderSettingsPreview(BorderSettings settings) {
	}

	public TransferableLock getPreparationMetaLock() {
		return mMetaLock;
	}

	public boolean getExpensiveEffectsEnabled() {
		return mExpensive;
	}

	public void setExpensiveEffectsEnabled(boolean enabled) {
		mExpensive = enabled;
	}
}
