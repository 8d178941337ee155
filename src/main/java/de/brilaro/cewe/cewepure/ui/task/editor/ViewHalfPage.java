package de.brilaro.cewe.cewepure.ui.task.editor;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.brilaro.wdg.IBitmap;
import com.brilaro.wdg.ICanvas;
import com.brilaro.wdg.IMatrix;
import com.brilaro.wdg.IPaint;
import com.brilaro.wdg.IShader;
import com.brilaro.wdg.RectF;

import de.brilaro.android.core.ui.UIProperties;
import de.brilaro.cewe.applib.core.ui.task.editor.cwprjenginectrl.AbsPrjEngineCtrl;
import de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.edit.PEE_Cewe;
import de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.render.PRE_Cewe;
import de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.touch.PTE_Cewe;
import de.brilaro.cewe.book.PureAssistent;
import de.brilaro.cewe.wdyppm.v1.GroupId;
import de.brilaro.cewe.wdyppm.v1.PlaneType;
import de.brilaro.cewe.wdyppm.v1.ProjectDocument;
import de.brilaro.cewe.wdyppm.v1.SubGroupCategory;
import de.brilaro.wdg.android.AndroidBitmap;
import de.brilaro.wdg.android.AndroidCanvas;
import de.brilaro.wdg.android.AndroidGraphics;
import de.brilaro.wdg.android.AndroidPaint;

import java.util.concurrent.atomic.AtomicLong;

import std.Result;
import std.annotations.InMain;
import std.concurrent.Exec;
import std.concurrent.Task;

/**
 * Renders one half page of the project document (a cover or the left/right side of a book page).
 * <p>
 * While caching is enabled, the content is rendered in the background into a reference counted render buffer,
 * which is then drawn on the ui thread. Each cache request gets a new sequence number; a pending background
 * render whose sequence is outdated is dropped. While caching is disabled, the page is rendered directly in
 * {@link #onDraw(Canvas)} together with the selection of the edit engine, and touch events are forwarded to
 * the touch engine.
 */
public class ViewHalfPage extends View {
    public interface OnAction {
        void onAction(ViewHalfPage pressedHalfPage);
    }

    /**
     * Render result for one group, side and size. The bitmap is shared by reference count: whoever
     * gets it from refRenderBuffer or installs it with setRenderBuffer must call delRef exactly
     * once. A new buffer starts at a count of zero, so a single delRef on a buffer that was never
     * installed destroys its bitmap.
     */
    static class RenderBuffer {
        IBitmap bitmap;
        GroupId groupId;
        IMatrix matrix;
        boolean rightSide;
        int size;
        int refCount;
        long sequence;
        boolean invalidateAgain = false;


        /**
         * Synchronized on the buffer, so the ui thread and the background render can release it
         * concurrently. The bitmap is destroyed once, by the first release that brings the count
         * to zero or below.
         */
        synchronized void delRef() {
            refCount--;

            if (refCount <= 0 && bitmap != null) {
                bitmap.destroy();
                bitmap = null;
            }
        }
    }

    RenderBuffer mRenderBuffer;
    GroupId mGroupId;
    boolean mRightSide;
    IPaint mBackgroundPaint;
    IBitmap mBackgroundBitmap;
    AbsPrjEngineCtrl<? extends ProjectDocument> mEngineCtrl;
    @InMain
    int mOldSize;
    boolean mCaching = true;
    AtomicLong mCacheSeq = new AtomicLong(Long.MIN_VALUE); //so the first render cache cycle will prepare properly


    public ViewHalfPage(Context context, AbsPrjEngineCtrl<? extends ProjectDocument> engineCtrl) {
        super(context);
        mEngineCtrl = engineCtrl;
        setDrawingCacheEnabled(false);
        setWillNotCacheDrawing(true);
    }


    /**
     * Sets the group and half page to be rendered.
     *
     * @param id        the group id
     * @param rightSide true for the right half page
     */
    void setHalfPage(GroupId id, boolean rightSide) {
        synchronized (this) {
            mGroupId = id;
            mRightSide = rightSide;
        }
        updateCache();
    }

    public void setBackgroundBitmap(IBitmap bitmap) {
        mBackgroundBitmap = bitmap;

        IPaint backgroundPaint = bitmap.getGraphics().createPaint();
        // The background bitmap is tiled in both directions over the whole view.
        IShader shader = backgroundPaint.getGraphics().createBitmapShader(bitmap, IShader.TileMode.REPEAT, IShader.TileMode.REPEAT);
        backgroundPaint.setShader(shader);
        // onDraw reads the paint under the same lock; the one replaced is released.
        synchronized (this) {
            if (mBackgroundPaint != null) {
                mBackgroundPaint.destroy();
            }
            mBackgroundPaint = backgroundPaint;
        }
    }

    /**
     * A buffer is only usable if it belongs to the current cache sequence and still matches the
     * group, side and square size. Every invalidateCache therefore makes the installed buffer
     * stale, even when nothing else changed.
     */
    boolean renderBufferInvalid(RenderBuffer buffer) {
        synchronized (this) {
            if (buffer == null) {
                return true;
            }
            if (buffer.sequence != mCacheSeq.get()) {
                return true;
            }
            if (buffer.groupId != mGroupId) {
                return true;
            }
            if (buffer.rightSide != mRightSide) {
                return true;
            }
            if (buffer.size != Math.min(getMeasuredWidth(), getMeasuredHeight())) {
                return true;
            }
            return false;
        }
    }

    /**
     * Returns true, if the half page is not editable.
     */
    public boolean isEmpty() {
        return !PureAssistent.isEditable(mGroupId, mRightSide ? PlaneType.RightPageCut : PlaneType.LeftPageCut);
    }

    /**
     * Updates the cache but *only* if really required
     */
    void updateCache() {
        // Hold our own reference while checking, so the buffer cannot be destroyed by a concurrent
        // setRenderBuffer in the meantime.
        RenderBuffer prepBuffer = refRenderBuffer();
        try {
            if (!mCaching) {
                return;
            }

            if (!renderBufferInvalid(prepBuffer)) {
                //nothing to do
                return;
            }
        } finally {
            if (prepBuffer != null) {
                prepBuffer.delRef();
            }
        }

        // The new sequence makes any render still running in the background outdated, so only the
        // latest request can install its result.
        final long sequence = mCacheSeq.incrementAndGet();

        Task.create(Exec.inBackground(), () -> {

            //if we abort, we abort clean
            if (sequence != mCacheSeq.get()) {
                return Result.none();
            }

            int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
            // Without a group the old buffer is dropped, and onDraw then draws only the
            // background.
            if (mGroupId == null) {
                setRenderBuffer(null);
                return Result.none();
            }
            // Not measured yet. onMeasure calls updateCache again once there is a non-zero size.
            if (size == 0) {
                return Result.none();
            }

            IBitmap bitmap = AndroidBitmap.create(size, size);

            RenderBuffer buffer;
            AbsPrjEngineCtrl<? extends ProjectDocument> engineCtrl;
            synchronized (this) {
                // destroy() outdates the sequence under this lock; until then the controller is set
                if (sequence != mCacheSeq.get()) {
                    bitmap.destroy();
                    return Result.none();
                }
                engineCtrl = mEngineCtrl;
                buffer = new RenderBuffer();
                buffer.bitmap = bitmap;
                buffer.size = size;
                buffer.groupId = mGroupId;
                buffer.matrix = computeMatrix(engineCtrl.getData(), mGroupId, mRightSide, getMeasuredWidth(), getMeasuredHeight());
                buffer.rightSide = mRightSide;
                buffer.sequence = sequence;
            }
            final ICanvas canvas = bitmap.getGraphics().createCanvas(bitmap);
            PRE_Cewe engineRender = engineCtrl.getEngineRender();
            // The render engine is shared, so setting the matrix and group and drawing must not
            // interleave with another view or with onDraw.
            synchronized (engineRender) {
                engineRender.setViewMatrix(buffer.matrix);
                engineRender.setProjectGroupId(buffer.groupId);
                engineRender.invalidateBounds();


                if (buffer.groupId == GroupId.Cover) {
                    // clip the output to the cut inset of the cover
                    RectF inset = engineCtrl.getData().getGroup(GroupId.Cover).getPlane(PlaneType.RightPageCut).getInset().asRectF();
                    float[] minMax = {inset.left, inset.top, inset.right, inset.bottom};
                    // map the inset into view coordinates
                    buffer.matrix.mapPoints(minMax);

                    canvas.clipRect(minMax[0], minMax[1], minMax[2], minMax[3]);
                }

                buffer.invalidateAgain = engineRender.draw(canvas);

            }

            // The state may have changed while rendering, for example through a new size, group or
            // sequence. The stale result is released instead of being installed.
            if (sequence != mCacheSeq.get() || renderBufferInvalid(buffer)) {
                buffer.delRef();
                return Result.none();
            }

            setRenderBuffer(buffer);

            // The render runs off the ui thread, so the redraw is posted back to it.
            postDelayed(() -> invalidate(), 10);

            return Result.none();
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //important: get the current (and owned) render buffer. This may or may not be null.
        RenderBuffer renderBuffer = refRenderBuffer();
        try {
            IPaint paint;
            //draw the tiled background first
            synchronized (this) {
                paint = mBackgroundPaint;
            }
            if (paint != null) {
                canvas.drawPaint(((AndroidPaint) paint).getDelegate());
            }

            final ICanvas wrappedCanvas = new AndroidCanvas(canvas);

            IMatrix matrix = null;
            //a render buffer that does not match the current state anymore is released
            if (renderBuffer != null && renderBufferInvalid(renderBuffer)) {
                renderBuffer.delRef();
                renderBuffer = null;
            }

            PEE_Cewe engineEdit = mEngineCtrl.getEngineEdit();

            boolean invalidateAgain = false;

            // While caching, a missing buffer falls through to direct rendering, so the page is
            // still visible before the first background render has finished.
            if (renderBuffer != null && mCaching) {
                wrappedCanvas.drawBitmap(renderBuffer.bitmap, 0, 0, null);
                matrix = renderBuffer.matrix;
            } else {

                if (mGroupId != null) {
                    PRE_Cewe engineRender = mEngineCtrl.getEngineRender();
                    //update any special infos (i.e. capacities etc.) if required.
                    mEngineCtrl.updateAreaInfos(mGroupId);

                    canvas.save();
                    try {
                        synchronized (engineRender) {
                            matrix = computeMatrix(mEngineCtrl.getData(), mGroupId, mRightSide, getMeasuredWidth(), getMeasuredHeight());
                            engineRender.setViewMatrix(matrix);
                            engineRender.setProjectGroupId(mGroupId);
                            engineRender.invalidateBounds();//force the engine to recompute its bounds

                            if (mGroupId == GroupId.Cover) {
                                // clip the output around the cut inset of the cover
                                RectF inset = mEngineCtrl.getData().getGroup(GroupId.Cover).getPlane(PlaneType.RightPageCut).getInset().asRectF();
                                float[] minMax = {inset.left, inset.top, inset.right, inset.bottom};
                                // map the inset into view coordinates
                                matrix.mapPoints(minMax);

                                // Unlike the cached render, which clips exactly to the inset, the
                                // left edge stays on the inset and the clip reaches 100 pixels
                                // past the top, right and bottom.
                                canvas.clipRect(minMax[0], minMax[1] - 100, minMax[2] + 100, minMax[3] + 100);
                            }

                            if (engineEdit.getObjSelected() != null) {
                                engineRender.select(engineEdit.getObjSelected().getId());
                            }

                            invalidateAgain |= engineRender.draw(wrappedCanvas);

                        }
                    } finally {

                        canvas.restore();
                    }
                }
            }

            // draw the selection of the edit engine when not caching
            if (matrix != null && !mCaching) {
                // With nothing selected, the primary area of this half page is selected first, so
                // a selection can be drawn.
                if (engineEdit.getObjSelected() == null) {
                    ((PureEngineController) mEngineCtrl).selectPrimaryArea(mGroupId, mRightSide);
                }

                if (engineEdit.getObjSelected() != null && engineEdit.getObjSelected().getParentSubGroup().getId().is(SubGroupCategory.EDITABLE)) {
                    engineEdit.setProjectGroupId(mGroupId);
                    engineEdit.setViewMatrix(matrix);
                    invalidateAgain |= engineEdit.draw(canvas);

                }
            }

            if (invalidateAgain) {
                //change to use invalidate, which may do caching and may not do
                postDelayed(() -> invalidate(), 20);
            }
        } finally {
            //always, always free the resources
            if (renderBuffer != null) {

                // Only a buffer that still matched the current state gets here. Its render asked
                // for another frame, so a new cache render is started.
                if (renderBuffer.invalidateAgain) {
                    //the cached rendering requested another frame, so render the cache again
                    invalidateCache();
                }

                renderBuffer.delRef();
            }
        }
    }

    @Override
    public synchronized boolean onTouchEvent(MotionEvent motionEvent) {
        //touch events are only handled while not caching
        if (mCaching) {
            return false;
        }
        if (mGroupId != null) {
            // If the event changed the cache sequence, the touch engine has edited something.
            long sequence = mCacheSeq.get();
            PTE_Cewe touchEngine = mEngineCtrl.getEngineTouch();
            PEE_Cewe editEngine = mEngineCtrl.getEngineEdit();

            touchEngine.setProjectGroupId(mGroupId);
            editEngine.setProjectGroupId(mGroupId);

            //use the matrix of the render buffer if there is one, otherwise compute it
            RenderBuffer rb = refRenderBuffer();
            if (rb != null) {
                try {
                    touchEngine.setViewMatrix(rb.matrix);
                    editEngine.setViewMatrix(rb.matrix);
                } finally {
                    rb.delRef();
                }
            } else {
                IMatrix matrix = computeMatrix(mEngineCtrl.getData(), mGroupId, mRightSide, getMeasuredWidth(), getMeasuredHeight());
                touchEngine.setViewMatrix(matrix);
                editEngine.setViewMatrix(matrix);
            }


            //its a new touch sequence, so select the primary area
            if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
                ((PureEngineController) mEngineCtrl).selectPrimaryArea(mGroupId, mRightSide);
            }

            boolean consumed = touchEngine.onTouch(motionEvent);
            // Once that happens, mMyEvents stays true until the next ACTION_DOWN, so the parent
            // cannot take over the rest of the touch sequence.
            if (mCacheSeq.get() != sequence) {
                //cache has been invalidated by the event, so keep the touch sequence away from the parent
                mMyEvents = true;
            } else {
                //if it is a new touch sequence, reset our status
                if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    mMyEvents = false;
                }
            }

            getParent().requestDisallowInterceptTouchEvent(mMyEvents);

            return consumed;
        }
        return false;
    }

    /**
     * Returns the padding added around the bleed bounds of a half page, smaller on smartphones.
     */
    static RectF getArtworkPadding() {
        // The padding is added to plane bounds in computeMatrix, so it is in document units, not
        // pixels.
        int gap = UIProperties.IsScreenSmarphone() ? 20 : 50;
        return new RectF(gap, gap, gap, gap);
    }

    /**
     * Returns the matrix which maps the padded bleed bounds of the half page to a view of screenX x screenY pixels,
     * using the scale which fits the padded cover bounds into the view.
     */
    public static IMatrix computeMatrix(final ProjectDocument data, final GroupId groupId, final boolean rightSide, final int screenX, final int screenY) {
        // The scale always comes from the cover, so every half page is drawn at the same scale as
        // the cover. Only the translation depends on groupId.
        RectF bleedInsetLocal = data.getPlaneBounds(groupId, rightSide ? PlaneType.RightPageBleed : PlaneType.LeftPageBleed);
        RectF bleedInsetCover = data.getPlaneBounds(GroupId.Cover, rightSide ? PlaneType.RightPageBleed : PlaneType.LeftPageBleed);

        final RectF artworkPadding = getArtworkPadding();

        //pad the outer sides of the half page (left side for the left page, right side for the right page)
        float bleedLeft = bleedInsetLocal.left - (rightSide ? 0 : artworkPadding.left);
        float bleedTop = bleedInsetLocal.top - artworkPadding.top;
        float bleedRight = bleedInsetLocal.right + (rightSide ? artworkPadding.right : 0);
        float bleedBottom = bleedInsetLocal.bottom + artworkPadding.bottom;
        bleedInsetLocal.set(bleedLeft, bleedTop, bleedRight, bleedBottom);

        bleedLeft = bleedInsetCover.left - (rightSide ? 0 : artworkPadding.left);
        bleedTop = bleedInsetCover.top - artworkPadding.top;
        bleedRight = bleedInsetCover.right + (rightSide ? artworkPadding.right : 0);
        bleedBottom = bleedInsetCover.bottom + artworkPadding.bottom;
        bleedInsetCover.set(bleedLeft, bleedTop, bleedRight, bleedBottom);

        final float myWidth = bleedInsetLocal.width();
        final float myHeight = bleedInsetLocal.height();

        final float destWidth = screenX;
        final float destHeight = screenY;
        // Example: padded cover bounds 1000 x 500 and a 400 x 400 view give factorX 0.4 and
        // factorY 0.8, so the factor is 0.4. A padded half page of 500 x 500 then spans 200 x 200.
        float factorX = destWidth / bleedInsetCover.width();
        float factorY = destHeight / bleedInsetCover.height();
        float finalFactor = Math.min(factorX, factorY);

        float realSpanX = myWidth * finalFactor;
        float realSpanY = myHeight * finalFactor;

        IMatrix matrix = AndroidGraphics.getInstance().createMatrix();
        //offset to the finally occupied view area

        float transX;
        float transY;

        // A left page is aligned to the right edge of the view and a right page to its left edge.
        // In the example, the left page gets transX 200, and both get transY (400 - 200) / 2 =
        // 100.
        if (rightSide) {
            transX = 0;
        } else {
            transX = destWidth - realSpanX;
        }
        transY = (destHeight - realSpanY) / 2;
        //the cover is centered horizontally
        if (groupId == GroupId.Cover) {
            transX = (destWidth - realSpanX) / 2f;
        }

        // Pre-concatenation applies these in reverse order. A point p maps to (p - topLeft of the
        // padded bounds) * factor + (transX, transY).
        matrix.preTranslate(transX, transY);
        matrix.preScale(finalFactor, finalFactor);
        //translate the origin to the topleft
        matrix.preTranslate(-bleedInsetLocal.left, -bleedInsetLocal.top);
        return matrix;
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //measure as a square of the smaller dimension, a missing dimension takes the other one
        int mx = MeasureSpec.getSize(widthMeasureSpec);
        int my = MeasureSpec.getSize(heightMeasureSpec);

        if (mx == 0) {
            mx = my;
        }
        if (my == 0) {
            my = mx;
        }
        final int minSize = Math.min(mx, my);

        setMeasuredDimension(minSize, minSize);
        if (mOldSize != minSize) {
            //if our measurement has changed, prepare a new cache entry if required
            updateCache();
        }
    }

    protected void invalidateInternal(boolean invalidateCaching) {
        if (!mCaching) {
            super.invalidate();
        } else {
            // While caching, a content change must rebuild the cache. A plain invalidate only
            // redraws the existing buffer.
            if (invalidateCaching) {
                updateCache();
            } else {
                super.invalidate();
            }
        }
    }

    @Override
    public void invalidate() {
        invalidateInternal(false);
    }

    @InMain
    void invalidateCache() {
        // Makes the installed buffer stale. updateCache then takes yet another sequence number for
        // its own render.
        mCacheSeq.incrementAndGet();
        invalidateInternal(true);
    }

    /**
     * Callers own the returned reference and must release it with delRef, even on exceptions.
     */
    synchronized RenderBuffer refRenderBuffer() {
        if (mRenderBuffer != null) {
            mRenderBuffer.refCount++;
        }
        return mRenderBuffer;
    }

    void setRenderBuffer(RenderBuffer buffer) {
        RenderBuffer oldBuffer = null;
        synchronized (this) {
            oldBuffer = mRenderBuffer;
            mRenderBuffer = buffer;
            if (mRenderBuffer != null) {
                mRenderBuffer.refCount++;
            }
        }

        // The old buffer is released outside the view lock. Holders of other references keep its
        // bitmap alive until they release it too.
        if (oldBuffer != null) {
            oldBuffer.delRef();
        }
    }


    /**
     * Destroys this view, freeing all its cache and graphical resources
     */
    public synchronized void destroy() {
        setRenderBuffer(null);
        mGroupId = null;
        mBackgroundBitmap = null;
        mEngineCtrl = null;
        if (mBackgroundPaint != null) {
            mBackgroundPaint.destroy();
            mBackgroundPaint = null;
        }
        // Outdates any background render still pending, so it installs nothing into the destroyed
        // view.
        mCacheSeq.incrementAndGet();
    }

    public synchronized boolean isRightSide() {
        return mRightSide;
    }

    public GroupId getGroupId() {
        return mGroupId;
    }

    public synchronized boolean isCaching() {
        return mCaching;
    }

    public void setCaching(boolean enable) {
        if (enable != mCaching) {
            mCaching = enable;
            if (mCaching) {
                invalidateCache();
            } else {
                //destroy any running cache
                setRenderBuffer(null);
                //ensure that it wont be recreated
                mCacheSeq.incrementAndGet();
                // postInvalidate, because setCaching is not bound to the ui thread.
                postInvalidate();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        destroy();
    }


    /**
     * True while the parent is asked not to intercept the current touch sequence.
     */
    boolean mMyEvents = false;
}
