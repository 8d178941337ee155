/*
 * The contract a renderer uses for each page area: check isPrepareNeeded, take the preparation
 * lock, call prepare, then render each frame and read back whether content is still loading. The
 * other methods set drawing options, placeholders, error and warning state, render order and
 * visibility, and hand out the swap element and the meta lock. AbsRenderElement implements most of
 * it for the shown elements.
 */
package de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.render.renderelements;

import com.brilaro.wdg.ICanvas;
import com.brilaro.wdg.IRegion;

import de.brilaro.cewe.wdyppm.v1.UtilWDYPPM;
import de.brilaro.cewe.wdyppm.v1.border.BorderSettings;

import std.concurrent.TransferableLock;

public interface IRenderElement {
	String getId();
	void addClipRect(ICanvas canvas, IRegion.Op op);
	void clearSwapRenderElement();
	ISwapElement getSwapRenderElement();
	void setSwapRenderElement(ISwapElement swapElement);
	/**
	 * Whether prepare still has work to do at this view scale; the shown elements compare the
	 * scale with what they last prepared.
	 */
	boolean isPrepareNeeded(float scale);
	boolean isHighResReady(float scale);
	boolean isHighResNeeded(float scale);
	boolean isPreparing();
	void lockPreparation();
	boolean tryLockPreparation();
	void lockPreparationInterruptibly() throws InterruptedException;
	void unlockPreparation();
	boolean cancelPreparation();
	/**
	 * May return before any content exists, since RE_Image only queues the load.
	 */
	void prepare(float scale, boolean create) throws Throwable;
	/**
	 * Returns true while content is still loading, so the caller knows to draw again later.
	 */
	boolean render(ICanvas canvas, float scale, RenderMode mode) throws Exception;
	void renderHighRes(float scale) throws Exception;
	void renderPreview(ICanvas canvas, float width, float height, boolean c);
	boolean isForceDrawLoadingPlaceholder();
	boolean isRenderBufferTransparent();
	float getPreviewAspectRatio();
	boolean isBufferInvalidateNeeded();
	void invalidateBuffer(float scale) throws Exception;
	boolean isDestroyed();
	boolean isDestroyingOrDestroyed();
	void destroy();
	boolean isError();
	boolean isWarning();
	Throwable getError();
	void setToWarning();
	void setToError();
	void resetErrorAndWarning();
	boolean isEmpty();
	void setForceDrawLoadingPlaceholder(boolean force);
	void setForceDrawEmptyPlaceholder(boolean force);
	void setDrawEmptyPlaceholders(boolean draw);
	void setDrawEmptyBorders(boolean draw);
	void setAnimationsEnabled(boolean enabled);
	void setForceHighRes(boolean force);
	void setDrawingOnTop(DrawOnTopMode mode);
	void setProjectOrientation(UtilWDYPPM.Orientation orientation);
	void updateEntangledAreas();
	int getRenderOrder();
	void setRenderOrder(int order);
	void setVisible(boolean visible);
	void disableContentSetAnim();
	void disableContentRemAnim();
	void enableCreateAnim();
	void enableDestroyAnim();
	void resetAnimations();
	void setBorderSettingsPreview(BorderSettings settings);
	TransferableLock getPreparationMetaLock();
	boolean getExpensiveEffectsEnabled();
	void setExpensiveEffectsEnabled(boolean enabled);

	enum DrawOnTopMode {
		NONE, ON_TOP
	}

	enum RenderMode {
		NORMAL, PREVIEW
	}
}
