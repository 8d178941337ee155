/*
 * Starts an area drag on the export side. createTransferable packs the id of the area that the
 * touch engine of the given AbsPrjEngineCtrl reports as its swap area into a DnDTransferableArea.
 * createDragImage reads that id back, looks up the area's render element, and draws it into a
 * small bitmap. When no swap area is set, no transferable is made and no drag image can follow.
 */
package de.brilaro.cewe.applib.core.ui.task.editor.dnd;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import de.brilaro.android.core.ui.dnd.ExportHandler;
import de.brilaro.cewe.applib.core.ui.task.editor.cwprjenginectrl.AbsPrjEngineCtrl;
import de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.render.renderelements.IRenderElement;
import de.brilaro.cewe.wdyppm.v1.Area;
import de.brilaro.wdg.android.AndroidCanvas;

// A drag carries the area the touch engine is swapping; its picture is the area's rendering, 100 dp on the longer side.
public class DnDEHandlerPrjEngine implements ExportHandler {
	private final Context mContext;
	private final IDnDViewProvider mViewProvider;
	private final AbsPrjEngineCtrl<?> mEngineController;

	public DnDEHandlerPrjEngine(Context context, IDnDViewProvider viewProvider, AbsPrjEngineCtrl<?> engineController) {
		mContext = context;
		mViewProvider = viewProvider;
		mEngineController = engineController;
	}

	@Override
	public Object createTransferable(MotionEvent ev) {
		// The swap area is cast to Area, and null means there is nothing to drag.
		Area a = (Area) mEngineController.getEngineTouch().getSwapArea();
		return a == null ? null : new DnDTransferableArea(a.getId());
	}

	@Override
	public Bitmap createDragImage(Object transferable) {
		try {
			// Any failure in this block gives null instead of a picture, for example a
			// transferable of another type or a flavor mismatch.
			Area a = mEngineController.getData().getArea(((DnDTransferableArea) transferable).getTransferData(DnDTransferableArea.AREA_FLAVOR));
			IRenderElement e = mEngineController.getEngineRender().getRenderElement(a.getId());
			if (e == null) {
				return null;
			}
			// s maps the area's longer side to 100 dp in pixels. At density 2, a 400 x 300 area
			// gives s = 200 / 400 = 0.5, so the bitmap is 200 x 150.
			float s = 100 * mContext.getResources().getDisplayMetrics().density / Math.max(a.getWidth(), a.getHeight());
			// Each side is at least one pixel, because createBitmap rejects a zero size. For
			// example, a 1000 x 2 area at s = 0.2 would otherwise get a height of 0.
			Bitmap b = Bitmap.createBitmap(Math.max(1, (int) (a.getWidth() * s)), Math.max(1, (int) (a.getHeight() * s)), Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(b);
			c.scale(s, s);
			// Canvas operations apply to drawn points in reverse order. The area's top-left corner
			// is first moved to the origin and then scaled, so the area fills the bitmap exactly.
			c.translate(-a.getLeft(), -a.getTop());
			e.renderPreview(new AndroidCanvas(c), a.getWidth(), a.getHeight(), false);
			return b;
		} catch (Exception e) {
			return null;
		}
	}
}
