/*
 * Draws one fixed icon centred in an area, and fades it in when it is made visible and out when it
 * is hidden. prepare decodes the icon, works out where it goes in area coordinates and stores the
 * result in a reference-counted RenderBuffer. render takes a reference, advances the alpha by the
 * time elapsed and draws, returning true while a fade is still running. Most other IRenderElement
 * methods do nothing or return constants. refRenderBuffer and setRenderBuffer change the count
 * under the element's monitor, and each reference taken must be released with delRef.
 */
package de.brilaro.cewe.cewepure.ui.task.editor;

import android.content.Context;

import com.brilaro.wdg.IBitmap;
import com.brilaro.wdg.ICanvas;
import com.brilaro.wdg.IPaint;
import com.brilaro.wdg.IRegion;
import com.brilaro.wdg.ImageDecoderOptions;
import com.brilaro.wdg.Rect;
import com.brilaro.wdg.RectF;
import com.brilaro.wdg.Scale;

import de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.render.renderelements.IRenderElement;
import de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.render.renderelements.ISwapElement;
import de.brilaro.cewe.cewepure.R;
import de.brilaro.cewe.wdyppm.v1.Area;
import de.brilaro.cewe.wdyppm.v1.UtilWDYPPM;
import de.brilaro.cewe.wdyppm.v1.border.BorderSettings;
import de.brilaro.core.math.Vec2f;
import de.brilaro.wdg.android.AndroidGraphics;

import std.concurrent.TransferableLock;

/**
 * This RenderElement just draws an image without any difference between screen/print project view
 * Only reacts on visibility changes and draws image while fading in/out
 */
public class RE_NoDropZone implements IRenderElement {

  private Area mArea;
  private Context mContext;
  private boolean mVisible;
  /**
   * Alpha drawn with, 0 to 255; mDestAlpha is the value it fades towards.
   */
  private int mCurrentAlpha;
  private int mDestAlpha;
  /**
   * Wall-clock time in milliseconds of the last alpha step, used as the start of the next elapsed
   * interval.
   */
  private long mLastAlphaUpdate;
  /**
   * At 200 per second, a full fade from 0 to 255 takes about 1.3 seconds.
   */
  private float mAlphaPerSecond = 200.f;

  /**
   * Volatile so a thread calling isPreparing sees the flag that prepare writes.
   */
  private volatile boolean mPreparing;

  public RE_NoDropZone(Context context, Area area) {
    mArea = area;
    mContext = context;
    mVisible = false;
  }

  @Override
  public String getId() {
    return mArea.getId();
  }

  @Override
  public void addClipRect(ICanvas canvas, IRegion.Op op) {

  }

  @Override
  public void clearSwapRenderElement() {

  }

  @Override
  public ISwapElement getSwapRenderElement() {
    return null;
  }

  @Override
  public void setSwapRenderElement(ISwapElement swapElement) {

  }

  @Override
  public boolean isPrepareNeeded(float scale) {
    // refRenderBuffer adds a reference, which the finally block releases even when returning
    // early.
    RenderBuffer rb = refRenderBuffer();
    if (rb != null) {
      try {
        // A buffer prepared at scale 1.0 counts as good for 1.05 but is prepared again for 1.2.
        if (Math.abs(rb.scale - scale) < 0.1) {
          return false;
        }
      } finally {
        rb.delRef();
      }
    }
    return true;
  }

  @Override
  public boolean isHighResReady(float scale) {
    return false;
  }

  @Override
  public boolean isHighResNeeded(float scale) {
    return false;
  }

  @Override
  public boolean isPreparing() {
    return mPreparing;
  }


  @Override
  public void lockPreparation() {

  }

  @Override
  public boolean tryLockPreparation() {
    return true;
  }

  @Override
  public void lockPreparationInterruptibly() throws InterruptedException {

  }

  @Override
  public void unlockPreparation() {

  }

  @Override
  public boolean cancelPreparation() {
    return true;
  }


  @Override
  public void prepare(float scale, boolean create) throws Throwable {
    // Reset in the finally block, so the flag clears even if decoding throws.
    mPreparing = true;
    try {
      RenderBuffer rb = new RenderBuffer();
      rb.scale = scale;
      // Half the side of the square target is a third of the shorter area side: for a 300x600 area
      // min is 100, so the icon fills a 200x200 square around the centre.
      float min = Math.min(mArea.getWidth() / 3.f, mArea.getHeight() / 3.f);
      Vec2f max = new Vec2f(min, min);
      Vec2f loadAsScaledSize = max.mul(2.f);
      Vec2f centerWdyppm = new Vec2f(mArea.getLeft() + mArea.getWidth() / 2.f, mArea.getTop() + mArea.getHeight() / 2.f);
      new ImageDecoderOptions().setScale(
        Scale.scaleToFitInside((int) (loadAsScaledSize.getX() * scale), (int) (loadAsScaledSize.getY() * scale)));

      rb.bmp = AndroidGraphics.getInstance().decodeStream(
        mContext.getResources().openRawResource(R.drawable.ic_not_possible)
      );
      rb.targetRect = new RectF(
        centerWdyppm.getX() - max.getX(),
        centerWdyppm.getY() - max.getY(),
        centerWdyppm.getX() + max.getX(),
        centerWdyppm.getY() + max.getY());
      // The source is the whole bitmap, so the full icon is scaled into targetRect.
      rb.srcRect = new Rect(0, 0, rb.bmp.getWidth(), rb.bmp.getHeight());
      rb.paint = AndroidGraphics.getInstance().createPaint();

      // setRenderBuffer adds the element's own reference (count 0 to 1) and releases the previous
      // buffer.
      setRenderBuffer(rb);
    } finally {
      mPreparing = false;
    }
  }

  /**
   * Moves the alpha towards the target at mAlphaPerSecond times the seconds since the last step:
   * from 0 with 100 ms elapsed the change is 20.
   */
  void updateAlpha() {
    if (mCurrentAlpha == mDestAlpha) {
      return;
    }
    float dir = mDestAlpha - mCurrentAlpha;
    if (dir > 0.f) {
      dir = 1.f;
    } else if (dir < 0.f) {
      dir = -1.f;
    }
    long timeNow = System.currentTimeMillis();
    float timePassedInSec = (timeNow - mLastAlphaUpdate) / 1000.f;

    float change = dir * (mAlphaPerSecond * timePassedInSec);
    // The compound assignment narrows the float sum back to int, truncating towards zero.
    mCurrentAlpha += change;
    // Clamps so the fade never passes its target: at 250 plus 20 the value becomes 255.
    if (change > 0 && mCurrentAlpha > mDestAlpha) {
      mCurrentAlpha = mDestAlpha;
    } else if (change < 0 && mCurrentAlpha < mDestAlpha) {
      mCurrentAlpha = mDestAlpha;
    }
    mLastAlphaUpdate = timeNow;
  }

  @Override
  public boolean render(ICanvas canvas, float scale, RenderMode renderMode) throws Exception {
    // Nothing is drawn once the element is hidden and its fade-out has finished.
    if (!mVisible && mDestAlpha == mCurrentAlpha) {
      return false;
    }
    if (mDestAlpha == 0 && mCurrentAlpha == 0) {
      return false;
    }
    RenderBuffer rb = refRenderBuffer();
    if (rb == null) {
      // No buffer has been prepared yet, so this returns true without drawing.
      return true;
    }
    try {
      updateAlpha();
      rb.paint.setAlpha(mCurrentAlpha);
      canvas.drawBitmap(rb.bmp, rb.srcRect, rb.targetRect, rb.paint);

      // Returns true only while the alpha hasn't reached its target.
      if (mCurrentAlpha != mDestAlpha) {
        return true;
      } else {
        return false;
      }
    } finally {
      rb.delRef();
    }
  }

  @Override
  public void renderHighRes(float scale) throws Exception {

  }

  @Override
  public void renderPreview(ICanvas canvas, float width, float height, boolean c) {

  }

  @Override
  public boolean isForceDrawLoadingPlaceholder() {
    return false;
  }

  @Override
  public boolean isRenderBufferTransparent() {
    return false;
  }

  @Override
  public float getPreviewAspectRatio() {
    return 0;
  }

  @Override
  public boolean isBufferInvalidateNeeded() {
    return false;
  }

  @Override
  public void invalidateBuffer(float scale) throws Exception {

  }

  @Override
  public boolean isDestroyed() {
    return false;
  }

  @Override
  public boolean isDestroyingOrDestroyed() {
    return false;
  }

  @Override
  public void destroy() {
    // Drops the element's own reference; the bitmap and paint are freed once no render still holds
    // one.
    setRenderBuffer(null);
  }

  @Override
  public boolean isError() {
    return false;
  }

  @Override
  public boolean isWarning() {
    return false;
  }

  @Override
  public Throwable getError() {
    return null;
  }

  @Override
  public void setToWarning() {

  }

  @Override
  public void setToError() {

  }

  @Override
  public void resetErrorAndWarning() {

  }

  @Override
  public boolean isEmpty() {
    return false;
  }

  @Override
  public void setForceDrawLoadingPlaceholder(boolean force) {

  }

  @Override
  public void setForceDrawEmptyPlaceholder(boolean force) {

  }

  @Override
  public void setDrawEmptyPlaceholders(boolean draw) {

  }

  @Override
  public void setDrawEmptyBorders(boolean draw) {

  }

  @Override
  public void setAnimationsEnabled(boolean enabled) {

  }

  @Override
  public void setForceHighRes(boolean force) {

  }

  @Override
  public void setDrawingOnTop(DrawOnTopMode mode) {

  }

  @Override
  public void setProjectOrientation(UtilWDYPPM.Orientation orientation) {

  }

  @Override
  public void updateEntangledAreas() {

  }

  @Override
  public int getRenderOrder() {
    return 0;
  }

  @Override
  public void setVisible(boolean enable) {
    // Showing a hidden element restarts the fade from 0 to 255, and hiding starts fading down from
    // the current alpha; repeating the same state changes nothing.
    if (enable) {
      if (!mVisible) {
        mCurrentAlpha = 0;
        mDestAlpha = 255;
        mLastAlphaUpdate = System.currentTimeMillis();
      }
    } else {
      if (mVisible) {
        mDestAlpha = 0;
        mLastAlphaUpdate = System.currentTimeMillis();
      }
    }
    mVisible = enable;
  }

  @Override
  public void disableContentSetAnim() {

  }

  @Override
  public void disableContentRemAnim() {

  }

  @Override
  public void enableCreateAnim() {

  }

  @Override
  public void enableDestroyAnim() {

  }

  @Override
  public void resetAnimations() {

  }

  @Override
  public void setBorderSettingsPreview(BorderSettings borderSettings) {

  }

  @Override
  public TransferableLock getPreparationMetaLock() {
    return mPreparationMetaLock;
  }

  @Override
  public void setRenderOrder(int order) {

  }

  @Override
  public boolean getExpensiveEffectsEnabled() {
    return true;
  }

  @Override
  public void setExpensiveEffectsEnabled(boolean enabled) {

  }

  /**
   * Returned by getPreparationMetaLock; the lock methods above don't use it.
   */
  TransferableLock mPreparationMetaLock = new TransferableLock();
  /**
   * Read and replaced only under this element's monitor, in refRenderBuffer and setRenderBuffer.
   */
  RenderBuffer mRenderBuffer = null;

  private static class RenderBuffer {
    IBitmap bmp;
    RectF targetRect;
    Rect srcRect;
    IPaint paint;
    float scale;
    /**
     * Counts the element's own reference plus one for each render or isPrepareNeeded call still in
     * progress.
     */
    int refCount;

    synchronized void addRef() {
      refCount++;
    }

    /**
     * The count is decided under the lock, but the resources are freed outside it; after the last
     * delRef, bmp and paint are null and the buffer must not be drawn.
     */
    void delRef() {
      boolean destroy = false;
      synchronized (this) {
        refCount--;
        if (refCount <= 0) {
          destroy = true;
        }
      }
      if (destroy) {
        if (bmp != null) {
          bmp.destroy();
        }
        if (paint != null) {
          paint.destroy();
        }
        targetRect = null;
        srcRect = null;
        bmp = null;
        paint = null;
      }
    }
  }

  /**
   * Returns null if nothing is prepared; otherwise the caller owns one reference and must call
   * delRef.
   */
  synchronized RenderBuffer refRenderBuffer() {
    if (mRenderBuffer != null) {
      mRenderBuffer.addRef();
    }
    return mRenderBuffer;
  }


  /**
   * Swaps the buffer under the lock and releases the old one outside it, so freeing the bitmap
   * never happens while the monitor is held.
   */
  void setRenderBuffer(RenderBuffer rb) {
    RenderBuffer oldBuffer = null;
    synchronized (this) {
      oldBuffer = mRenderBuffer;
      mRenderBuffer = rb;
      if (mRenderBuffer != null) {
        mRenderBuffer.addRef();
      }
    }
    if (oldBuffer != null) {
      oldBuffer.delRef();
    }
  }

  public Area getArea() {
    return mArea;
  }
}
