/*
 * Customizes the shared editor touch engine so that areas can't be moved, rotated or scaled, and
 * changes how taps behave depending on the swap flag. While swapping is allowed, a release with no
 * active tool mode picks a plane at the stored touch-down point and reports it to the mark-plane
 * listener. While swapping is not allowed, a single-finger gesture is followed from down to up,
 * and the engine listener gets a select for an area that is still selected and barely moved.
 * filterAreas keeps only areas the engine controller's renderer has an element for.
 */
package de.brilaro.cewe.cewepure.ui.task.editor;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.brilaro.wdg.IGraphics;

import de.brilaro.cewe.applib.core.ui.UIController;
import de.brilaro.cewe.applib.core.ui.task.editor.cwprjenginectrl.SnapController;
import de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.AreaHelper;
import de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.ImagePreviewsCallbacks;
import de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.ToolMode;
import de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.touch.PTE_Cewe;
import de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.touch.SelectionFilterPlane;
import de.brilaro.cewe.book.PureAssistent;
import de.brilaro.cewe.resources.CWResources;
import de.brilaro.cewe.wdyppm.v1.Area;
import de.brilaro.cewe.wdyppm.v1.Group;
import de.brilaro.cewe.wdyppm.v1.GroupId;
import de.brilaro.cewe.wdyppm.v1.Plane;
import de.brilaro.cewe.wdyppm.v1.PlaneType;

import java.util.ArrayList;
import java.util.List;

public class PTE_CewePure extends PTE_Cewe {

  private UIController mController;
  private PureEngineController mEngineCtrl;
  private CWResources mResources;
  private PureAssistent mAssistent;

  public PTE_CewePure(Context context, IGraphics graphics, int touchRadiusPx, float snapThreshold,
                      AreaHelper ah, SnapController snapCtrl, ImagePreviewsCallbacks imgCb, UIController controller,
                      PureEngineController engineCtrl, CWResources resources) {
    super(context, graphics, touchRadiusPx, snapThreshold, ah, snapCtrl, imgCb);
    setOnTouchReturnsTrue(false);
    mController = controller;
    mEngineCtrl = engineCtrl;
    mResources = resources;
  }

  @Override
  protected boolean isObjPickable(Area area) {

    // Only areas the base rejects and whose fixed content is swappable stay unpickable; an area
    // with non-swappable fixed content is always pickable.
    if (super.isObjPickable(area) || !area.getMarkerHelper().isFixedContentSwappable()) {
      return true;
    } else {
      return false;
    }
  }

  @Override
  protected boolean isToolModeAllowed(ToolMode.TMType type) {
    // Content swapping is refused while mSwapAllowed is false; rotate, move and all eight scale
    // handles are refused in every case; every other mode defers to the base.
    if (type == ToolMode.TMType.SEL_AREA_SWAP_CONTENT && !mSwapAllowed) {
      return false;
    } else if (type == ToolMode.TMType.SEL_AREA_ROTATE
      || type == ToolMode.TMType.SEL_AREA_MOVE

      || type == ToolMode.TMType.SEL_AREA_SCALE_TOPLEFT
      || type == ToolMode.TMType.SEL_AREA_SCALE_TOP
      || type == ToolMode.TMType.SEL_AREA_SCALE_TOPRIGHT
      || type == ToolMode.TMType.SEL_AREA_SCALE_LEFT

      || type == ToolMode.TMType.SEL_AREA_SCALE_RIGHT
      || type == ToolMode.TMType.SEL_AREA_SCALE_BOTTOMLEFT
      || type == ToolMode.TMType.SEL_AREA_SCALE_BOTTOM
      || type == ToolMode.TMType.SEL_AREA_SCALE_BOTTOMRIGHT

      ) {
      return false;
    } else {
      return super.isToolModeAllowed(type);
    }
  }



  private Area mAreaDown;


  private Area mMarkDown;
  private PointF mTouchDownPoint;
  /**
   * Defaults to true and selects which of the two tap behaviours onTouch uses.
   */
  private boolean mSwapAllowed = true;
  private long mTimeActionDown = -1;
  /**
   * True only while the current gesture has had a single pointer since ACTION_DOWN; any extra
   * pointer clears it.
   */
  private boolean mTriggerOnSelect = false;

  public boolean isSwapAllowed() {
    return mSwapAllowed;
  }

  public void setSwapAllowed(boolean swapAllowed) {
    mSwapAllowed = swapAllowed;

  }

  @Override
  public boolean onTouch(MotionEvent e) {
    // This runs before super.onTouch, so a release that lands on a plane is consumed here and
    // never reaches the base handling.
    if (mSwapAllowed && e.getAction() == MotionEvent.ACTION_UP && mToolMode == ToolMode.NONE && mNextToolMode == ToolMode.NONE) {
      Plane touchedPlane = pickPlane(mTouchDownXView, mTouchDownYView, new SelectionFilterPlane(PlaneType.LeftPageBleed, PlaneType.RightPageBleed));
      if (touchedPlane != null) {
        if (mListenerOnMarkPlane != null) {
          mListenerOnMarkPlane.onMarkPlane(touchedPlane);
        }
        // Returns true even without a listener, so the release is consumed whenever a plane is
        // hit.
        return true;
      }
    }


    // The base runs first, so getObjSelected below already reflects how the base handled this
    // event.
    boolean ret = super.onTouch(e);
    // In the area-info tool mode no tap tracking happens and only the base result is returned.
    if (!mSwapAllowed && getToolMode().type != ToolMode.TMType.ANY_AREA_INFO) {
      // Masking strips the pointer index, so ACTION_POINTER_DOWN matches for whichever finger goes
      // down second.
      switch (e.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
          mAreaDown = getObjSelected();
          mMarkDown = getObjMarked();
          if (e.getPointerCount() == 1) {
            mTriggerOnSelect = true;
            mTouchDownPoint = new PointF(e.getX(), e.getY());
          } else {
            mTriggerOnSelect = false;
          }
          break;
        case MotionEvent.ACTION_POINTER_DOWN:
          mTriggerOnSelect = false;
          break;
        case MotionEvent.ACTION_UP:
          // a single-finger tap on the still selected area, moved less than 20px, selects it
          if (mAreaDown == getObjSelected() && mAreaDown != null && mTriggerOnSelect) {
            // Euclidean distance must stay under 20 px: down (100,100) and up (110,115) gives
            // about 18.0 and selects; up (112,116) gives exactly 20 and does not.
            if (mTouchDownPoint != null && Math.sqrt(Math.pow((mTouchDownPoint.x - e.getX()), 2) + Math.pow((mTouchDownPoint.y - e.getY()), 2)) < 20) {
              mListenerTouchEngine.onSelect(mAreaDown.getId());

            }

          }
          // Cleared on every release, whether or not a select fired, so the next gesture starts
          // fresh.
          mAreaDown = null;
          mTriggerOnSelect = false;

      }
    }
    return ret;
  }

  /**
   * Empty body, so a project group change triggers no action in this engine.
   */
  @Override
  protected void onSetProjectGroupId(GroupId oldId, GroupId newGroupId) {
  }


  @Override
  protected List<Area> filterAreas(Group sortedAreasGroup) {
    // 18 is only the initial capacity; the list grows past it.
    List<Area> list = new ArrayList<>(18);
    for (Area a : sortedAreasGroup.getSortedAreas()) {
      // The sorted order is preserved; areas with no render element are dropped and can't be
      // picked.
      if (mEngineCtrl.getEngineRender().getRenderElement(a.getId()) != null) {
        list.add(a);
      }
    }
    return list;
  }

  @Override
  protected boolean innerMatrixSwapAllowed() {
    return false;
  }

  @Override
  protected boolean htmlCheckToolInnerMatrix(Area area) {
    return true;
  }
}
