/*
 * Lays out every project group as a horizontal band stacked under the previous one, all scaled by
 * one factor derived from the cover width, and draws each band from a cached bitmap rendered by
 * the shared render engine. onMeasure rebuilds the ordered set of GroupRect entries with their
 * view matrices. onDraw walks that set against the parent ScrollView's scroll window and overlays
 * the edit engine. It also pre-renders one uncached group above and one below the visible range.
 * onTouchEvent finds the band under the finger and switches the touch and edit engines to that
 * group and matrix. One render engine and one edit engine are shared by all groups, so a group id
 * and view matrix must be set on them before each draw.
 */
package de.brilaro.cewe.cewepure.ui.task.editor.overview;

import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.brilaro.wdg.IBitmap;
import com.brilaro.wdg.ICanvas;
import com.brilaro.wdg.IMatrix;
import com.brilaro.wdg.IPaint;
import com.brilaro.wdg.IShader;
import com.brilaro.wdg.Rect;
import com.brilaro.wdg.RectF;

import de.brilaro.android.core.ui.UIProperties;
import de.brilaro.cewe.applib.core.modules.CWMResources;
import de.brilaro.cewe.applib.core.ui.UIController;
import de.brilaro.cewe.applib.core.ui.task.editor.cwprjenginectrl.AbsPrjEngineCtrl;
import de.brilaro.cewe.applib.core.ui.task.editor.cwprjenginectrl.ViewPrjEngineCewe;
import de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.ToolMode;
import de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.edit.PEE_Cewe;
import de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.render.PRE_Cewe;
import de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.touch.PTE_Cewe;
import de.brilaro.cewe.book.BookEditor;
import de.brilaro.cewe.cewepure.R;
import de.brilaro.cewe.cewepure.ui.task.editor.IViewProjectEnginePure;
import de.brilaro.cewe.cewepure.ui.task.editor.PRE_CewePure;
import de.brilaro.cewe.cewepure.ui.task.editor.artworkdrawer.ArtworkDrawerPureBook;
import de.brilaro.cewe.render.IArtworkDrawer;
import de.brilaro.cewe.wdyppm.v1.Area;
import de.brilaro.cewe.wdyppm.v1.Group;
import de.brilaro.cewe.wdyppm.v1.GroupId;
import de.brilaro.cewe.wdyppm.v1.Plane;
import de.brilaro.cewe.wdyppm.v1.PlaneType;
import de.brilaro.cewe.wdyppm.v1.ProjectDocument;
import de.brilaro.core.log.Log;
import de.brilaro.wdg.android.AndroidCanvas;
import de.brilaro.wdg.android.AndroidGraphics;
import de.brilaro.wdg.android.AndroidPaint;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * A view which lists all groups so that the content overflows the view border which in turn must be wrapped to a scrollview to
 * be useful. This algorithm avoids more advanced onMeasure computation and just stacks all groups on top of each other, none
 * of the groups may overlap. Each group is represented by a cached bitmap. This bitmap has to be computed depending on the
 * scale and rebuilt accordingly.
 */
public class ViewProjectGroups extends ViewPrjEngineCewe implements IViewProjectEnginePure,
      AbsPrjEngineCtrl.SwapDiffGroupProvider,
      RectMapper,
      PRE_CewePure.Callbacks {
   /**
    * When false, renderGroup never gets a bitmap and draws no group content at all.
    */
   static final boolean          sBitmapCache              = true;
   static final boolean          sFrustumCulling           = false;

   /**
    * Extra bottom padding in pixels per group, added by getGroupPadding; it is read only in
    * onMeasure, so a new value shows after the next layout pass.
    */
   private Map<GroupId, Integer> mAdditionalGroupBottomPadding;

   AbsPrjEngineCtrl<ProjectDocument> mEngineCtrl;
   UIController    mController;
   BookEditor      mModelEditor;
   GroupRenderer   mGroupRenderer;
   /**
    * Group the touch and edit engines were last switched to in onTouchEvent; null forces a switch
    * on the next touch.
    */
   GroupId         mTouchEngineGroup;

   /**
    * This set stores the rect's for each group, ordered by their top position like mEngineCtrl.getGroupIdsOrdered
    */
   TreeSet mGroupRects = new TreeSet<GroupRect>(
         new GroupRect_Float_Comparator());

   /**
    * Time in ms of the previous auto-scroll step; 0 means the next step is the first.
    */
   long mLastScroll = 0L;
   /**
    * Auto-scroll speed in pixels per second; the sign is the direction.
    */
   int mScrollSpeed = 0;
   /**
    * Non-null while auto-scroll is running; setting it to null stops the step from re-posting
    * itself.
    */
   Runnable mScrollRunnable = null;

   /**
    * Group whose content is being swapped; while set, onDraw does no background pre-rendering.
    */
   GroupId mSwappingGroup = null;

   public ViewProjectGroups(final UIController controller,
                            final AbsPrjEngineCtrl<ProjectDocument> engineCtrl,
                            final BookEditor modelEditor) {
      super(controller.getContext(), engineCtrl.getEngineRender(), engineCtrl.getEngineTouch(), engineCtrl.getEngineEdit(), controller.getGlobalVFSPool());
      mAdditionalGroupBottomPadding = new HashMap<>();

      mEngineCtrl = engineCtrl;
      mController = controller;

      mModelEditor = modelEditor;
      // The touch engine gets its view matrix from the touched group's rect in onTouchEvent
      // instead of from gestures.
      mEngineCtrl.getEngineTouch().disallowViewMatrixGestures();

      // Renderer wrapping the shared render engine; its initializer configures that engine once,
      // and each method is synchronized on the renderer.
      mGroupRenderer = new GroupRenderer() {
         PRE_Cewe mEngine = mEngineCtrl.getEngineRender();

         {
            mEngine.setEmptyPlaceholdersEnabled(false);
            mEngine.disableCreateAnimations();
            mEngine.setEmptyStringSignature(null);
            mEngine.setIgnoreInvalidates(true);
            mEngine.setRenderAboveArtworkInExtraPass(true);
            // Here this is the renderer, so a group invalidation from the engine drops that
            // group's cached bitmap.
            mEngine.setGroupInvalidCallback(this::invalidate);
            mEngine.invalidateAllGroups(true);
         }

         // Draws at the canvas origin, and the caller translates to the rect's top-left. A visible
         // group without a cache gets one built. If the build did not finish, the bitmap is drawn
         // once, destroyed and true is returned to ask for another frame. An uncached group that
         // isn't visible draws nothing and returns false.
         @Override
         public synchronized boolean renderGroup(ICanvas canvas, GroupId groupId, GroupRect groupRect, boolean visible) {
            IBitmap bmp = null;

            boolean allowInvalid = false;

            if (sBitmapCache) {
               if (groupRect.cache == null && visible) {
                  bmp = buildCache(groupId, groupRect);
                  // buildCache stores the bitmap only when the engine finished, so a null cache
                  // here marks a partial render.
                  allowInvalid = groupRect.cache == null;
               } else {
                  bmp = groupRect.cache;
               }
            }

            if (bmp != null) {
               de.brilaro.cewe.wdyppm.v1.Rect offs = mModelEditor.getDocument().getPlane(GroupId.Cover, PlaneType.CoverSpineCut).getInset();
               if (groupId == GroupId.Cover) {
                  // the spine offset of the cover is queried but not applied to the drawing
                  mEngineCtrl.getData().getPlaneBounds(GroupId.Cover, PlaneType.RightPageCut).width();
                  offs.getWidth();
               }

               canvas.drawBitmap(bmp, 0, 0, null);
               if (allowInvalid) {
                  bmp.destroy();
                  groupRect.cache = null;
                  return true; //re-schedule
               }
            }

            return false;
         }

         // Renders the group into a bitmap the size of its rect and stores it as the cache only on
         // a complete render. The bitmap is returned either way, so a caller must destroy it when
         // groupRect.cache is still null. Locking on the engine keeps its group and view matrix
         // stable for the whole draw.
         @Override
         public synchronized IBitmap buildCache(GroupId groupId, GroupRect groupRect) {
            synchronized (mEngine) {
               IBitmap bmp = AndroidGraphics.getInstance().createBitmap((int) groupRect.rect.width(),
                     (int) groupRect.rect.height());
               ICanvas canvas = bmp.getGraphics().createCanvas(bmp);

               //focus is always in the center:
               IMatrix viewMatrix = canvas.getGraphics().createMatrix();

               // Pre-operations apply in reverse, so a group point is first shifted by the anchor
               // below, then scaled, then moved to the padded center of the bitmap.
               viewMatrix.preTranslate((groupRect.rect.width() - groupRect.groupPadding.width()) / 2,
                     (groupRect.rect.height() - groupRect.groupPadding.height()) / 2);
               viewMatrix.preScale(groupRect.viewScale, groupRect.viewScale);
               // Pages are anchored at their plane center; the cover is anchored at three quarters
               // of its width, e.g. x = 300 for a 400-wide plane.
               if (groupId != GroupId.Cover) {
                  viewMatrix.preTranslate(groupRect.referencePlane.getWidth() / -2,
                        groupRect.referencePlane.getHeight() / -2);
               } else {
                  viewMatrix.preTranslate(3.f * groupRect.referencePlane.getWidth() / -4, groupRect.referencePlane.getHeight() / -2);
               }

               // For the cover, the right-page cut is mapped to bitmap pixels, and everything left
               // of its left edge is clipped away.
               if (groupId == GroupId.Cover) {
                  de.brilaro.cewe.wdyppm.v1.Rect out = mModelEditor.getDocument().getPlane(GroupId.Cover, PlaneType.RightPageCut).getInset();
                  float[] coords = {out.getLeft(), out.getTop(), out.getLeft() + out.getWidth(),
                        out.getTop() + out.getHeight()};
                  viewMatrix.mapPoints(coords);
                  canvas.clipRect(coords[0], 0,bmp.getWidth(), bmp.getHeight());
               }


               // The shared engine is pointed at this group's matrix and id right before drawing,
               // since other callers change both.
               mEngine.setViewMatrix(viewMatrix);
               mEngine.setProjectGroupId(groupId);
               // Groups rendered while off screen have their animations for that group reset
               // first.
               if (!groupRect.visible) {
                  ((PRE_CewePure) mEngine).resetAnimations(groupId);
               }
               mEngine.invalidateBounds();
               // A true result is treated as unfinished: the bitmap is not kept, so the next
               // visible renderGroup builds it again.
               if (!mEngine.draw(canvas)) {
                  groupRect.cache = bmp;
               } else {
                  Log.d(getClass(), "Re-Invalidating bitmap for group " + groupRect.gid);
               }
               return bmp;
            }
         }

         // Only the first rect with this id is cleared. The field is nulled before the bitmap is
         // destroyed, so nothing later reads a destroyed cache.
         @Override
         public synchronized void invalidate(GroupId groupId) {
            for (GroupRect groupRect : (TreeSet<GroupRect>) mGroupRects) {
               if (groupRect.gid != groupId) {
                  continue;
               }

               IBitmap cache = groupRect.cache;
               groupRect.cache = null;
               if (cache != null) {
                  cache.destroy();
               }
               break;
            }
         }

         // Draws the engine's above-artwork pass live on every frame, with the view matrix set by
         // the caller. When the pass has just finished, the cached bitmap is dropped so it is
         // rebuilt. Any state but NO_REDRAW asks for another frame.
         @Override
         public synchronized boolean renderAboveArtwork(ICanvas canvas,
                                                        GroupId gid,
                                                        GroupRect groupRect,
                                                        boolean visible) {
            mEngine.setProjectGroupId(gid);
            mEngine.invalidateBounds();
            PRE_Cewe.DrawAboveArtworkState state = mEngine.drawAboveArtwork(canvas);
            if (state == PRE_Cewe.DrawAboveArtworkState.JUST_FINISHED) {
               invalidate(gid);
            }
            return state != PRE_Cewe.DrawAboveArtworkState.NO_REDRAW;
         }
      };

      // Decodes the background texture off the UI thread and builds a mirrored/repeating shader
      // paint. The bitmap field is set last, and onDraw uses the paint only once that field is
      // non-null.
      new Thread(new Runnable() {
         @Override
         public void run() {
            IBitmap texture = AndroidGraphics.getInstance()
                  .decodeStream(getContext().getResources().openRawResource(R.drawable.uis_editor_texture_background));
            mBackgroundTexturePaint = texture.getGraphics().createPaint();
            mBackgroundTexturePaint.setFilterBitmap(true);
            mBackgroundTexturePaint.setShader(texture.getGraphics().createBitmapShader(texture, IShader.TileMode.MIRROR,
                  IShader.TileMode.REPEAT));
            mBackgroundTextureRect = new Rect(0, 0, texture.getWidth(), texture.getHeight());
            synchronized (ViewProjectGroups.this) {
               mBackgroundTexture = texture;
            }
            // postInvalidate is used because this runs off the UI thread.
            postInvalidate();
         }
      }).start();
   }

   /**
    * Null until the loader thread has finished; until then no background is drawn.
    */
   IBitmap mBackgroundTexture;
   IPaint mBackgroundTexturePaint;
   Rect mBackgroundTextureRect;

   /**
    * Each frame draws the background, then group bitmaps with edit overlays, the marked group's
    * edit overlay again, then the above-artwork pass for all groups. It then pre-renders nearby
    * off-screen groups and schedules follow-up frames when any pass asks for one.
    */
   @Override
   protected void onDraw(Canvas androidCanvas) {
      boolean needsInvalidate = false;
      ICanvas canvas = new AndroidCanvas(androidCanvas);
      mEngineCtrl.updateAllAreaInfos();
      PEE_Cewe engineEdit = mEngineCtrl.getEngineEdit();
      Area area = engineEdit.getObjMarked();
      Area selectedArea = engineEdit.getObjSelected();
      GroupId gid = null;
      GroupRect groupRect = null;
      IMatrix matrix = null;
      // A marked area takes precedence over a selected one when choosing the group whose edit
      // overlay is drawn last.
      if (area != null) {
         gid = area.getParentGroup().getId();
      } else if (selectedArea != null) {
         gid = selectedArea.getParentGroup().getId();
      }

      GroupRect firstNonVisible = null;
      GroupRect nextNonVisible = null;

      if (mBackgroundTexture != null) {
         // The shader matrix uses the same offset as the content, so the texture moves with it
         // while drawPaint fills the whole canvas.
         Matrix texMatrix = new Matrix();
         texMatrix.setTranslate(mDrawOffsetX, mDrawOffsetY);
         ((BitmapShader) ((AndroidPaint) mBackgroundTexturePaint).getShader()).setLocalMatrix(texMatrix);
         ((AndroidCanvas) canvas).getDelegate().drawPaint(((AndroidPaint) mBackgroundTexturePaint).getDelegate());
      }
      // Applied after the background, so only group content and overlays are shifted.
      androidCanvas.translate(mDrawOffsetX, mDrawOffsetY);

      boolean oneIsVisible = false;
      // The visible window is the parent's scroll range in this view's coordinates, e.g. scrollY
      // 800 with height 600 gives 800..1400.
      int top = ((View) getParent()).getScrollY();
      int bottom = top
            + ((View) getParent())
            .getHeight();
      //the last uncached group above the visible area and the first uncached group below it are rendered in background
      for (GroupRect gRect : (TreeSet<GroupRect>) mGroupRects) {
         GroupId groupId = gRect.gid;
         RectF rect = gRect.rect;
         // A rect counts as visible when it overlaps the window; with the window 800..1400, a rect
         // with bottom 800 is still visible.
         boolean visible = !(rect.bottom < top || rect.top >= bottom);
         if (!visible) {
            gRect.visible = false;
         } else {
            gRect.visible = true;
            oneIsVisible = true;
         }

         // If no group is visible, firstNonVisible ends as the last uncached group in the set and
         // nextNonVisible stays null.
         if (gRect.cache == null && !gRect.visible) {
            if (!oneIsVisible) {
               if (nextNonVisible == null) {
                  firstNonVisible = gRect;
               }
            } else {
               if (nextNonVisible == null) {
                  nextNonVisible = gRect;
               }
            }
         }

         IMatrix mat = gRect.matrix;
         if (groupId == gid) {
            groupRect = gRect;
            matrix = mat;
         }

         // Both engines get the group's single-page bleed size as viewport before the group is
         // drawn.
         de.brilaro.cewe.wdyppm.v1.Rect bleed = mEngineCtrl.getData().getGroup(groupId).getPlane(PlaneType.SinglePageBleed).getInset();
         mEngineCtrl.getEngineRender().setViewPort((int) bleed.getWidth(), (int) bleed.getHeight());
         mEngineCtrl.getEngineEdit().setViewPort((int) bleed.getWidth(), (int) bleed.getHeight());

         canvas.save();
         canvas.translate(gRect.rect.left, gRect.rect.top);
         needsInvalidate |= mGroupRenderer.renderGroup(canvas, groupId, gRect, gRect.visible);
         canvas.restore();
         /* render edit engine indirectly */
         setEditEngineGroup(engineEdit, gRect.gid);
         engineEdit.setViewMatrix(gRect.matrix);

         needsInvalidate |= engineEdit.draw(androidCanvas);
      }
      // The marked or selected group's overlay is drawn once more so it lies above the content of
      // groups drawn after it.
      if (groupRect != null) {
         setEditEngineGroup(engineEdit, gid);
         engineEdit.setViewMatrix(matrix);
         needsInvalidate |= engineEdit.draw(androidCanvas);
      }

      // render above artwork
      for (GroupRect gRect : (TreeSet<GroupRect>) mGroupRects) {
         GroupId groupId = gRect.gid;
         IMatrix mat = gRect.matrix;

         de.brilaro.cewe.wdyppm.v1.Rect bleed = mEngineCtrl.getData().getGroup(groupId).getPlane(PlaneType.SinglePageBleed).getInset();
         mEngineCtrl.getEngineRender().setViewPort((int) bleed.getWidth(), (int) bleed.getHeight());
         mEngineCtrl.getEngineEdit().setViewPort((int) bleed.getWidth(), (int) bleed.getHeight());

         canvas.save();
         // renderAboveArtwork draws through the engine on the untranslated canvas, so the full
         // group matrix is needed here.
         mEngineCtrl.getEngineRender().setViewMatrix(mat);
         needsInvalidate |= mGroupRenderer.renderAboveArtwork(canvas, groupId, gRect, gRect.visible);
         canvas.restore();
      }

      //handle non visible groups: request rendering in background
      if (mSwappingGroup == null) {
         if (firstNonVisible != null) {
            // Pre-rendering keeps the bitmap only if it completed; a partial one is destroyed, and
            // a redraw 100 ms later tries again.
            IBitmap bitmap = mGroupRenderer.buildCache(firstNonVisible.gid, firstNonVisible);
            if (firstNonVisible.cache == null && bitmap != null) {
               bitmap.destroy();
            }
            postDelayed(() -> postInvalidate(), 100);
         }

         if (nextNonVisible != null) {
            IBitmap bitmap = mGroupRenderer.buildCache(nextNonVisible.gid, nextNonVisible);
            if (nextNonVisible.cache == null && bitmap != null) {
               bitmap.destroy();
            }
            postDelayed(() -> postInvalidate(), 100);
         }
      }

      // Animations or unfinished renders reported by any pass keep frames coming every 20 ms.
      if (needsInvalidate) {
         postDelayed(() -> postInvalidate(), 20);
      }
   }

   /**
    * Width comes from the spec; height is the bottom of the last stacked group rect, or 0 with no
    * groups. Every call drops all caches and rebuilds the rects and matrices from the current
    * group order.
    */
   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      int width = MeasureSpec.getSize(widthMeasureSpec);
      int innerWidth = width - getPaddingLeft() - getPaddingRight();

      List<GroupId> groups = mEngineCtrl.getGroupIdsOrdered();

      //recompute the rect positions
      float height = 0;
      float scale = 1;
      // Rects are rebuilt on every measure, so each group starts without a cached bitmap and is
      // rendered again; the old caches are released as the renderer's invalidate does it.
      for (GroupRect gRect : (TreeSet<GroupRect>) mGroupRects) {
         mGroupRenderer.invalidate(gRect.gid);
      }
      mGroupRects.clear();

      Plane coverPlane = mEngineCtrl.getData().getPlane(GroupId.Cover, PlaneType.SinglePageCut);

      for (GroupId gid : groups) {
         Group g = mEngineCtrl.getData().getGroup(gid);
         //estimate the groupRect height needed to place the group
         RectF gbPadding = getGroupPadding(gid);
         Plane plane = g.getPlane(PlaneType.SinglePageCut);

         float artistPageHeight = plane.getHeight();

         // padLR is the same for every group, so each iteration yields the same scale, e.g. (1080
         // - 200) / 2000 = 0.44.
         scale = (innerWidth - gbPadding.left - gbPadding.right) / coverPlane.getWidth();
         // Narrower pages get extra top and bottom space: a page 1000 wide on a 2000-wide cover at
         // 0.44 adds 110 pixels to each side.
         float offsetY = (coverPlane.getWidth() - plane.getWidth()) * scale / 4;
         gbPadding.top += offsetY;
         gbPadding.bottom += offsetY;

         // height holds the previous rect's bottom, so this value is the new rect's absolute
         // bottom, not its height.
         float groupRectHeight = artistPageHeight * scale + (gbPadding.top + height + gbPadding.bottom);
         GroupRect gRect = new GroupRect();
         gRect.rect = new RectF(getPaddingLeft(), height, width - getPaddingRight(), groupRectHeight);
         gRect.gid = gid;
         gRect.viewScale = scale;
         gRect.groupPadding = gbPadding;
         gRect.referencePlane = plane;
         gRect.matrix = computeGroupRectMatrix(gRect);
         mGroupRects.add(gRect);

         height = groupRectHeight;
      }

      // Both engines are reset to identity; the per-group matrices are set again before each draw
      // and touch.
      IMatrix mat = AndroidGraphics.getInstance().createMatrix();
      mEngineCtrl.getEngineRender().setViewMatrix(mat);
      mEngineCtrl.getEngineEdit().setViewMatrix(mat);

      //propagate view scale to artwork renderer
      ArtworkDrawerPureBook artworkDrawer = new ArtworkDrawerPureBook(AndroidGraphics.getInstance(),
            mController.getCEWE().getModule(CWMResources.class).getFactory(), mModelEditor,
            scale);
      artworkDrawer.setClippingMode(IArtworkDrawer.ClippingMode.NO_CLIPPING);
      mEngineCtrl.getEngineRender().setArtworkDrawer(artworkDrawer);

      setMeasuredDimension(width, (int) height);
   }

   /**
    * Walks the set in top order; returns null when index is at or past the group count.
    */
   public RectF getGroupRect(int index) {
      Iterator it = mGroupRects.iterator();
      int c = 0;
      while (c < index && it.hasNext()) {
         it.next();
         c++;
      }

      if (it.hasNext()) {
         return ((GroupRect) it.next()).rect;
      }

      return null;
   }

   /**
    * Layout and cache data for one group; rect is in this view's coordinates and matrix maps group
    * coordinates into them.
    */
   static class GroupRect {
      boolean visible;
      IMatrix matrix;
      RectF rect;
      GroupId gid;
      float viewScale;
      IBitmap cache;
      RectF groupPadding;
      Plane referencePlane;
   }

   /**
    * Has no effect until the next onMeasure.
    */
   public void setAdditionalGroupBottomPadding(GroupId gid, int padding) {
      mAdditionalGroupBottomPadding.put(gid, padding);
   }

   /**
    * Returns four paddings, not a real rect. Left and right are both padLR. Top is padTB, doubled
    * for the cover. Bottom is padTB, or extra + 2 * padTB, e.g. padLR 100 and extra 30 give bottom
    * 130.
    */
   RectF getGroupPadding(GroupId groupId) {
      //50 dip to the sides, half of it to top and bottom
      int padLR = UIProperties.dipToPix(50f, 20f);
      int padTB = padLR / 2;

      Integer ex = mAdditionalGroupBottomPadding.get(groupId);
      int padTBLarge = ex != null ? ex.intValue() + padTB + padTB : padTB;
      int padTBSmall = padTB;

      int top = groupId == GroupId.Cover ? padTBSmall : 0;

      return new RectF(padLR, padTBSmall + top, padLR, padTBLarge);
   }

   /**
    * Marked and selected objects are read before the group switch and re-applied after it, so they
    * carry over.
    */
   public static void setTouchEngineGroup(final PTE_Cewe touchEngine, GroupId groupId) {
      Area lastMarked = touchEngine.getObjMarked();
      Area lastSelected = touchEngine.getObjSelected();
      touchEngine.setProjectGroupId(groupId);

      if (lastMarked != null) {
         touchEngine.mark(lastMarked);
      }

      if (lastSelected != null) {
         touchEngine.select(lastSelected.getId());
      }
   }

   /*
    * Sets a new group and also recovers the state of selected/marked from before
    */
   public static void setEditEngineGroup(PEE_Cewe editEngine, GroupId groupId) {
      // The tool-processing flag is also saved across the switch; marking is restored by id,
      // unlike in setTouchEngineGroup.
      Area lastMarked = editEngine.getObjMarked();
      Area lastSelected = editEngine.getObjSelected();
      boolean wasInToolProcessing = editEngine.isInToolProcessingMode();
      editEngine.setProjectGroupId(groupId);
      editEngine.setIsInToolProcessingMode(wasInToolProcessing);

      if (lastMarked != null) {
         editEngine.mark(lastMarked.getId());
      }

      if (lastSelected != null) {
         editEngine.select(lastSelected.getId());
      }
   }

   /**
    * Sets the automatic scroll speed in pixel per second, the sign gives the direction, 0 stops the scroll
    *
    * @param speed the scroll speed
    */
   void setScrollSpeed(int speed) {
      // A nonzero speed starts one self-reposting step if none runs, or only changes the speed of
      // the running one. Zero nulls the step and the timestamp, so the pending step moves by 0 and
      // does not re-post.
      mScrollSpeed = speed;
      if (speed != 0) {
         if (mScrollRunnable == null) {
            mScrollRunnable = new Runnable() {
               @Override
               public void run() {
                  ScrollView v = (ScrollView) getParent();

                  // The first step assumes 20 ms, e.g. 3000 px/s moves 60 px; later steps use the
                  // elapsed time, so 40 ms moves 120 px.
                  int dx = mScrollSpeed / 50;
                  long time = System.currentTimeMillis();
                  if (mLastScroll != 0) {
                     long delta = time - mLastScroll;
                     dx = (int) (mScrollSpeed * delta / 1000L);
                  }

                  mLastScroll = time;

                  int sy = v.getScrollY();
                  int ny = sy + dx;
                  // Moving above 0 is cut to reach 0; moving past the content height jumps to the
                  // largest scroll offset.
                  if (ny < 0) {
                     dx = -sy;
                  } else if (ny > getMeasuredHeight()) {
                     int os = getMeasuredHeight() - v.getMeasuredHeight();
                     dx = os - sy;
                  }

                  ny = sy + dx;

                  v.scrollTo(0, ny);
                  // Steps repeat every 20 ms while they still move the view.
                  if (mScrollRunnable != null && dx != 0) {
                     postDelayed(mScrollRunnable, 20);
                  }
               }
            };
            this.post(mScrollRunnable);
         }

         return;
      }

      mScrollRunnable = null;
      mLastScroll = 0;
   }

   /**
    * Also feeds edge auto-scroll during content swapping and keeps the engines on the touched
    * group. Whether the parent ScrollView may intercept the gesture is decided here too.
    */
   @Override
   public boolean onTouchEvent(MotionEvent event) {
      /**
       * While swapping content: scroll automatically when the touch is near the top or bottom edge
       */
      if (mEngineCtrl.isSwappingContent() && (event.getAction() != MotionEvent.ACTION_UP)) {
         // The edge zones are 50 dip high, and touches inside them scroll at 1000 dip per second.
         int deadSpace = UIProperties.dipToPix(50f);
         ScrollView sv = (ScrollView) getParent();
         int scrollSpeed = UIProperties.dipToPix(1000f);
         int sy = sv.getScrollY();
         int y = ((int) event.getY());
         int yRel = y - sy;
         if (yRel < deadSpace) {
            if (sy > 0) {
               setScrollSpeed(-scrollSpeed);
               return true;
            }
         } else if (yRel > sv.getMeasuredHeight() - deadSpace) {
            int vScroll = getMeasuredHeight() - sv.getMeasuredHeight();
            if (sy < vScroll) {
               vScroll = Math.min(vScroll, sy + scrollSpeed);
               setScrollSpeed(scrollSpeed);
               return true;
            }
         }
      }
      // Any touch outside an edge zone, or an up event, stops auto-scroll.
      setScrollSpeed(0);

      PTE_Cewe engineTouch = mEngineCtrl.getEngineTouch();
      PEE_Cewe engineEdit = mEngineCtrl.getEngineEdit();

      Float yf = event.getY();
      // The mixed comparator makes floor return the rect whose top..bottom range holds y. With
      // rects 0..500 and 500..900, y 600 gives the second, y beyond 900 gives the last, and
      // negative y gives null.
      GroupRect rect = (GroupRect) mGroupRects.floor(yf);
      if (rect != null) {
         // On a group change, a down event first clears marks and selection in both engines and
         // the controller.
         if (rect.gid != mTouchEngineGroup) {
            //deselect all and propagate new group
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
               engineTouch.clearSelection();
               engineTouch.remMark();

               engineEdit.clearSelection();
               engineEdit.remMark(null);

               mEngineCtrl.remMark();
               mEngineCtrl.clearSelection();
            }

            engineTouch.setViewPort((int) rect.rect.width(), (int) rect.rect.height());

            // An up event records the new group but leaves the engines on the old one.
            if (event.getAction() != MotionEvent.ACTION_UP) {
               setTouchEngineGroup(engineTouch, rect.gid);
               setEditEngineGroup(engineEdit, rect.gid);
            }

            mTouchEngineGroup = rect.gid;
         }

         // The touch engine gets a copy of the matrix while the edit engine shares the rect's own
         // matrix object.
         engineTouch.setViewMatrix(clone(rect.matrix));
         engineEdit.setViewMatrix(rect.matrix);
      }

      boolean result = super.onTouchEvent(event);

      // The parent may intercept only after a consumed non-down event in VIEW_VIEW mode, or after
      // an unconsumed non-down event.
      if (result) {
         if (engineTouch.getToolMode() == ToolMode.VIEW_VIEW && event.getAction() != MotionEvent.ACTION_DOWN) {
            getParent().requestDisallowInterceptTouchEvent(false);
         } else {
            getParent().requestDisallowInterceptTouchEvent(true);
         }
      } else {
         if (event.getAction() == MotionEvent.ACTION_DOWN) {
            getParent().requestDisallowInterceptTouchEvent(true);
            // the down event is always consumed
            result = true;
         } else {
            getParent().requestDisallowInterceptTouchEvent(false);
         }
      }

      // Marks and selections cleared by the touch engine are also cleared in the edit engine.
      if (engineTouch.getObjMarked() == null) {
         mEngineCtrl.getEngineEdit().remMark(null);
      }

      if (engineTouch.getObjSelected() == null) {
         mEngineCtrl.getEngineEdit().remSelect(null);
      }

      return result;
   }

   /**
    * Copies m into a new matrix from the same graphics factory.
    */
   public IMatrix clone(IMatrix m) {
      IMatrix clone = m.getGraphics().createMatrix();
      clone.set(m);
      return clone;
   }

   /**
    * Builds the same mapping as buildCache, plus a shift by the rect's top-left, so group
    * coordinates map to this view's coordinates. groupPadding has equal left and right, so only
    * its height offsets the center, e.g. extra bottom padding 40 lifts the center by 20.
    */
   IMatrix computeGroupRectMatrix(GroupRect groupRect) {
      RectF gbPadding = groupRect.groupPadding;
      RectF rect = groupRect.rect;
      mEngineCtrl.getData().getPlane(GroupId.Cover, PlaneType.SinglePageCut);

      IMatrix ans = AndroidGraphics.getInstance().createMatrix();
      ans.preTranslate(rect.left, rect.top);
      ans.preTranslate((rect.width() - groupRect.groupPadding.width()) / 2,
            (rect.height() - groupRect.groupPadding.height()) / 2);
      ans.preScale(groupRect.viewScale, groupRect.viewScale);
      if (groupRect.gid == GroupId.Cover) {
         ans.preTranslate(-3.f * groupRect.referencePlane.getWidth() / 4, -groupRect.referencePlane.getHeight() / 2);
      } else {
         ans.preTranslate(-groupRect.referencePlane.getWidth() / 2, -groupRect.referencePlane.getHeight() / 2);
      }

      return ans;
   }

   /**
    * Maps the area's bounds through its group's matrix into view coordinates; throws when no rect
    * exists for that group, e.g. before the first measure.
    */
   @Override
   public RectF getSwapRect(Area selected) {
      GroupId gid = selected.getParentGroup().getId();

      IMatrix mat = null;
      for (GroupRect gRect : (TreeSet<GroupRect>) mGroupRects) {
         if (gRect.gid == gid) {
            mat = gRect.matrix;
            break;
         }
      }

      if (mat == null) {
         throw new IllegalStateException("havoc logic");
      }

      float[] coords = {selected.getLeft(), selected.getTop(), selected.getLeft() + selected.getWidth(),
            selected.getTop()
                  + selected.getHeight()};
      mat.mapPoints(coords);
      return new RectF(coords[0],
            coords[1],
            coords[2],
            coords[3]);
   }

   /**
    * Drops the group's cache and refreshes its area infos; the next frame rebuilds the bitmap if
    * the group is visible.
    */
   @Override
   public void invalidateGroup(GroupId groupId) {
      mGroupRenderer.invalidate(groupId);

      mEngineCtrl.updateAreaInfos(groupId);
      postInvalidate();
   }

   /**
    * Requests a redraw if a group visible at the given scroll offset has no cached bitmap yet.
    *
    * @param yOffset the vertical scroll offset
    */
   public void updateView(int yOffset) {
      PRE_CewePure engine = (PRE_CewePure) getProjectRenderEngine();
      engine.clearSwaps(true);

      int bottom = yOffset + ((View) getParent()).getMeasuredHeight();
      boolean missesRerender = false;
      for (GroupRect gRect : (TreeSet<GroupRect>) mGroupRects) {
         boolean isVisible = !(yOffset >= gRect.rect.bottom || bottom < gRect.rect.top);

         if (isVisible && gRect.cache == null) {
            missesRerender = true;
            break;
         }
      }

      if (missesRerender) {
         postInvalidate();
         return;
      }

   }

   /**
    * The swapped group is re-rendered with keep-out zones shown, and background pre-rendering
    * stops until the swap ends.
    */
   @Override
   public void startSwapContent() {
      super.startSwapContent();
      Area swapArea = (Area) mTouchEngine.getSwapArea();
      mSwappingGroup = swapArea.getParentGroup().getId();

      invalidateGroup(mSwappingGroup);

      getProjectRenderEngine().setShowKeepOutZones(true);
   }

   @Override
   public void endSwapContent() {
      super.endSwapContent();
      getProjectRenderEngine().setShowKeepOutZones(false);

      // The group is invalidated again so its bitmap is rebuilt without keep-out zones.
      if (mSwappingGroup != null) {
         invalidateGroup(mSwappingGroup);
         mSwappingGroup = null;
      }
   }

   /**
    * Maps rect in place from group to view coordinates; it stays unchanged if the group has no
    * rect.
    */
   @Override
   public void mapGroupRect(GroupId gid, RectF rect) {
      for (GroupRect gRect : (TreeSet<GroupRect>) mGroupRects) {
         if (gRect.gid == gid) {
            float[] coords = {rect.left, rect.top, rect.right, rect.bottom};
            gRect.matrix.mapPoints(coords);

            rect.set(coords[0],
                  coords[1],
                  coords[2],
                  coords[3]);
            break;
         }
      }
   }

   /**
    * Returns the stored RectF itself, which onMeasure replaces with a new one.
    */
   public RectF getGroupRect(GroupId groupId) {
      for (GroupRect rect : (TreeSet<GroupRect>) mGroupRects) {
         if (rect.gid == groupId) {
            return rect.rect;
         }
      }
      return null;
   }

   @Override
   public void setRenderEngineGroup(GroupId gid) {
      // Sets only the view matrix; the engine's group id is left as it is.
      for (GroupRect rect : (TreeSet<GroupRect>) mGroupRects) {
         if (rect.gid == gid) {
            mEngineCtrl.getEngineRender().setViewMatrix(rect.matrix);
         }
      }
   }

   /**
    * Boolean results ask the view for another frame; buildCache returns its bitmap even when it
    * did not store it.
    */
   static interface GroupRenderer {

      public boolean renderGroup(ICanvas canvas, GroupId gid, GroupRect groupRect, boolean visible);

      public IBitmap buildCache(GroupId gid, GroupRect groupRect);

      public void invalidate(GroupId groupId);

      public boolean renderAboveArtwork(ICanvas androidCanvas, GroupId gid, GroupRect gRect,
                                        boolean visible);
   }

   public AbsPrjEngineCtrl<ProjectDocument> getEngineCtrl() {
      return mEngineCtrl;
   }

   /**
    * Clearing the touch group makes the next touch switch the engines again.
    */
   public void resetState() {
      mTouchEngineGroup = null;
      mScrollSpeed = 0;
   }

   /**
    * Scrolls so the group's center is mid-screen, clamped to the scroll range: center 2000,
    * viewport 800 and content 2300 give 1600, cut to 1500.
    */
   public void setFocus(GroupId groupId) {
      for (GroupRect rect : (TreeSet<GroupRect>) mGroupRects) {
         if (rect.gid != groupId) {
            continue;
         }

         int pos = (int) (rect.rect.centerY() - ((View) getParent()).getMeasuredHeight() / 2);
         if (((View) getParent()).getMeasuredHeight() + pos > getMeasuredHeight()) {
            pos = getMeasuredHeight() - ((View) getParent()).getMeasuredHeight();
         }
         pos = pos < 0 ? 0 : pos;
         ((ScrollView) getParent()).scrollTo(0, pos);
         break;
      }
   }

   public int getDrawOffsetX() {
      return mDrawOffsetX;
   }

   /**
    * Offsets shift both the background texture and the content in onDraw.
    */
   public void setDrawOffsetX(int drawOffsetX) {
      mDrawOffsetX = drawOffsetX;
      invalidate();
   }

   public int getDrawOffsetY() {
      return mDrawOffsetY;
   }

   public void setDrawOffsetY(int drawOffsetY) {
      mDrawOffsetY = drawOffsetY;
      invalidate();
   }

   int mDrawOffsetX = 0;
   /**
    * Starts at 0 like any int field.
    */
   int mDrawOffsetY;

   @Override
   public RectMapper getRectMapper() {
      return this;
   }

   /**
    * Tells Android the view is opaque white, which View uses for its fading edges.
    */
   @Override
   public int getSolidColor() {
      return 0xffffffff;
   }

   /**
    * Orders GroupRects by top. It also compares a GroupRect with a Float y, treating it as equal
    * when y lies in top..bottom, so floor can look up a position.
    */
   private static class GroupRect_Float_Comparator implements Comparator<Object> {
      @Override
      public int compare(Object o1, Object o2) {
         int mul = 1;
         // Arguments are swapped so the rect comes first, and the sign is flipped to keep the
         // result correct.
         if (o1 instanceof Float && o2 instanceof GroupRect) {
            mul = -1;
            Object tmp = o2;
            o2 = o1;
            o1 = tmp;
         }

         if (o1 instanceof GroupRect) {
            RectF a = ((GroupRect) o1).rect;
            if (o2 instanceof GroupRect) {
               RectF b = ((GroupRect) o2).rect;
               float value = a.top - b.top;
               if (value < 0) {
                  return -mul;
               } else if (value > 0) {
                  return mul;
               }
               return 0;
            } else if (o2 instanceof Float) {
               Float searchQuery = (Float) o2;
               float t = a.top - searchQuery;
               if (t > 0) {
                  return mul;
               } else if (a.bottom <= searchQuery) {
                  return -mul;
               }
               return 0;
            }

         }

         // Any other pairing, including two Floats, is rejected.
         throw new IllegalArgumentException("what are you trying to do?");
      }
   }
}
