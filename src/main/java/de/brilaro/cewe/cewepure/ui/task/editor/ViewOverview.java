/*
 * Shows the project's page groups in a vertical ScrollView, with a drag-and-drop overlay layer
 * stacked on top, and both children laid out to fill this view. Scrolling keeps the groups view
 * and the overlay offset in step, and reports scroll direction and edges to an optional touch
 * listener. A touch listener on the groups view forwards a gesture to the shared DnD context once
 * the engine controller reports content swapping. A drag source listener switches the engine into
 * DnD mode for the dragged area and ends swapping on drop. The zoom methods scale the scroll view
 * so that one half page fills a target rectangle, and the normal animator undoes this.
 */
package de.brilaro.cewe.cewepure.ui.task.editor;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.brilaro.wdg.RectF;

import de.brilaro.android.core.ui.dnd.DnDAbleView;
import de.brilaro.android.core.ui.dnd.DnDContext;
import de.brilaro.android.core.ui.dnd.DnDEvent;
import de.brilaro.android.core.ui.dnd.DnDViewLayer;
import de.brilaro.android.core.ui.dnd.DnDViewWrapper;
import de.brilaro.android.core.ui.dnd.DragSourceAdapter;
import de.brilaro.android.core.ui.dnd.ExportHandler;
import de.brilaro.android.core.ui.dnd.ImportHandler;
import de.brilaro.cewe.applib.core.ui.UIController;
import de.brilaro.cewe.applib.core.ui.task.editor.cwprjenginectrl.AbsPrjEngineCtrl;
import de.brilaro.cewe.applib.core.ui.task.editor.dnd.DnDEHandlerPrjEngine;
import de.brilaro.cewe.applib.core.ui.task.editor.dnd.DnDIHandlerPrjEngine;
import de.brilaro.cewe.applib.core.ui.task.editor.dnd.DnDTransferableArea;
import de.brilaro.cewe.applib.core.ui.task.editor.dnd.IDnDViewProvider;
import de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.touch.SelectionFilterArea;
import de.brilaro.cewe.book.BookEditor;
import de.brilaro.cewe.cewepure.ui.task.editor.overview.ListenerEditorTouch;
import de.brilaro.cewe.cewepure.ui.task.editor.overview.ViewProjectGroups;
import de.brilaro.cewe.wdyppm.v1.GroupId;
import de.brilaro.cewe.wdyppm.v1.PlaneType;
import de.brilaro.cewe.wdyppm.v1.ProjectDocument;
import de.brilaro.core.log.Log;

public class ViewOverview extends ViewGroup implements IDnDViewProvider {
    ScrollView mScrollView;
    ViewProjectGroups mGroupsView;
    /**
     * Overlay that draws drag visuals. It is kept at a vertical offset of minus the scroll
     * position so that those visuals line up with the scrolled content.
     */
    DnDViewLayer mViewDnDLayer;
    AbsPrjEngineCtrl mEngineCtrl;
    BookEditor mModelEditor;
    DnDContext mDnDContext;
    /**
     * True while the current gesture is being routed to the DnD context. It is cleared on
     * ACTION_DOWN, ACTION_UP and ACTION_CANCEL, so it never carries over into the next gesture.
     */
    private boolean mSwapping = false;

    public ViewOverview(UIController controller, AbsPrjEngineCtrl<? extends ProjectDocument> engineCtrl,
                        BookEditor modelEditor, DnDContext dndContext,
                        final ListenerEditorTouch listenerEditorTouch,
                        final int nAdditionalGroupPadding) {
        super(controller.getContext());
        mDnDContext = dndContext;
        mEngineCtrl = engineCtrl;
        mModelEditor = modelEditor;
        mScrollView = new ScrollView(getContext()) {
            @Override
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                super.onScrollChanged(l, t, oldl, oldt);
                // The groups view is only told about vertical changes, but the overlay offset
                // below is reapplied on every scroll callback.
                if (t != oldt) {
                    mGroupsView.updateView(t);
                }
                mViewDnDLayer.setOffset(0, -mScrollView.getScrollY());
                mViewDnDLayer.invalidate();

                // Overscroll can report negative positions. They are clamped to 0 only after the
                // groups view and overlay have seen the raw value, so that the top check below
                // still fires during overscroll.
                if (t < 0) {
                    t = 0;
                }
                if (oldt < 0) {
                    oldt = 0;
                }
                //informiere scrolling
                if ((listenerEditorTouch != null)
                        && (Math.abs(t - oldt) > 5)) {
                    if (t < oldt) {
                        //nach oben aufgerollt
                        if (t <= 0) {
                            listenerEditorTouch.onScrolledToTop();
                        } else {
                            listenerEditorTouch.onScrolledUp();
                        }
                    } else if (t > oldt) {
                        //nach unten aufgerollt
                        if (t >= (mGroupsView.getMeasuredHeight() - getMeasuredHeight())) {
                            listenerEditorTouch.onScrolledToBottom();
                        } else {
                            listenerEditorTouch.onScrolledDown();
                        }
                    }
                }
            }
        };

        // The engine controller must return a ViewProjectGroups here, otherwise the cast throws.
        mGroupsView = (ViewProjectGroups) mEngineCtrl.getView(controller.getContext());
        mGroupsView.setAdditionalGroupBottomPadding(mModelEditor.getLastDoublePage(), nAdditionalGroupPadding);
        mScrollView.addView(mGroupsView);
        addView(mScrollView);
        mViewDnDLayer = new DnDViewLayer(getContext());
        // Added after the scroll view, so the overlay is drawn above it and sits later in the
        // child order.
        addView(mViewDnDLayer);

        // Must run after mGroupsView exists, because the DnD wrapper is built around it.
        initDnDSwapContent();

        mGroupsView.setOnTouchListener(new OnTouchListener() {
            private boolean handled = false;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //eintritt sammeln + dispatch
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    mSwapping = false;
                    handled = false;
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    mSwapping = false;
                    if (handled) {
                        handled = false;
                        return true;
                    }
                }
                if (handled) {
                    return true;
                }
                // Once the engine reports swapping, the flag stays latched for the rest of the
                // gesture. Every later event goes to the DnD context, and onDnDStart is called for
                // each forwarded event, not just once.
                if (!mSwapping) {
                    mSwapping = mEngineCtrl.isSwappingContent();
                }
                if (mSwapping) {
                    mDnDContext.onTouch(event);
                    if (listenerEditorTouch != null) {
                        listenerEditorTouch.onDnDStart();
                    }
                }

                // The UP or CANCEL event has already been forwarded above, so the DnD context sees
                // the release before onDnDEnd is reported.
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    if (mSwapping) {
                        mSwapping = false;
                        if (listenerEditorTouch != null) {
                            listenerEditorTouch.onDnDEnd();
                        }
                    }
                }
                // Returning false lets the groups view still handle every event itself, even those
                // also sent to the DnD context.
                return false;
            }
        });
    }

    /**
     * Builds an animation that scales the scroll view by s and shifts the groups view's drawing
     * offsets, so the chosen half page lands in rcTarget. Offsets are computed in unscaled content
     * units, which is why screen distances are divided by s.
     */
    public AnimatorSet constructAnimatorToZoom(GroupId id, boolean left, RectF rcTarget) {
        RectF rcPage = getHalfPageRect(id, left);


        float sx = rcTarget.width() / rcPage.width();
        float sy = rcTarget.height() / rcPage.height();

        // The smaller factor keeps the aspect ratio and fits the whole page. For example, a
        // 300x400 target and a 600x1000 page give sx 0.5, sy 0.4, so s is 0.4.
        float s = Math.min(sx, sy);

        int poffy = (int) (rcTarget.top - getTop());

        // Continuing that example with rcTarget.top 80, getTop() 0 and rcPage.top 1500: 80 / 0.4 =
        // 200, so yTarget is 1300. With scrollY 1000 it becomes 300, and drawOffsetY is set to
        // -300.
        int yTarget = (int) (rcPage.top - ((poffy) / s));

        // The page rect is in content coordinates, while the drawing offset applies to the already
        // scrolled content, so the scroll position is removed.
        yTarget -= mScrollView.getScrollY();

        AnimatorSet animset = new AnimatorSet();

        // With the pivot at the top-left corner, scaling leaves the origin fixed, which the offset
        // formulas assume.
        mScrollView.setPivotY(0);
        mScrollView.setPivotX(0);

        animset.playTogether(
                ObjectAnimator.ofInt(mGroupsView, "drawOffsetY", -yTarget),
                ObjectAnimator.ofInt(mGroupsView, "drawOffsetX", (int) (((rcTarget.left - mScrollView.getLeft()) / s) - rcPage.left)),
                ObjectAnimator.ofFloat(mScrollView, "scaleX", s),
                ObjectAnimator.ofFloat(mScrollView, "scaleY", s)
        );
        return animset;
    }

    /**
     * Applies the same geometry as constructAnimatorToZoom immediately, without animation. Both
     * formulas must be kept identical, or the animated and direct zoom states will differ.
     */
    public void setToZoom(GroupId id, boolean left, RectF rcTarget) {
        RectF rcPage = getHalfPageRect(id, left);

        float sx = rcTarget.width() / rcPage.width();
        float sy = rcTarget.height() / rcPage.height();

        float s = Math.min(sx, sy);
        int poffy = (int) (rcTarget.top - getTop());
        int yTarget = (int) (rcPage.top - ((poffy) / s));
        yTarget -= mScrollView.getScrollY();

        mScrollView.setPivotY(0);
        mScrollView.setPivotX(0);

        mGroupsView.setDrawOffsetY(-yTarget);
        mGroupsView.setDrawOffsetX((int) (((rcTarget.left - mScrollView.getLeft()) / s) - rcPage.left));
        mScrollView.setScaleX(s);
        mScrollView.setScaleY(s);
    }

    /**
     * Returns to unscaled, unshifted drawing, and animates the scroll position so the group's
     * vertical centre sits in the middle of the scroll view.
     */
    public AnimatorSet constructAnimatorToNormal(GroupId id) {
        // scrollt die Gruppe in die Mitte des sichtbaren Bereichs
        int yTarget = (int) (mGroupsView.getGroupRect(id).centerY() - (mScrollView.getHeight() / 2));

        AnimatorSet animset = new AnimatorSet();

        animset.playTogether(
                ObjectAnimator.ofInt(mScrollView, "scrollY", yTarget),
                ObjectAnimator.ofInt(mGroupsView, "drawOffsetY", 0),
                ObjectAnimator.ofInt(mGroupsView, "drawOffsetX", 0),
                ObjectAnimator.ofFloat(mScrollView, "scaleX", 1),
                ObjectAnimator.ofFloat(mScrollView, "scaleY", 1)
        );
        return animset;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); ++i) {
            getChildAt(i).layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the spec sizes whatever their mode, and passes the same specs on to each child.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        for (int i = 0; i < getChildCount(); ++i) {
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public ScrollView getScrollView() {
        return mScrollView;
    }

    public ViewProjectGroups getGroupsView() {
        return mGroupsView;
    }

    /**
     * One wrapper around the groups view is registered as both drag source and drop target. Export
     * and import both go through handlers bound to the same engine controller, and both directions
     * are always allowed.
     */
    private void initDnDSwapContent() {
        final DnDEHandlerPrjEngine dndExporter = new DnDEHandlerPrjEngine(getContext(),
                this, mEngineCtrl);

        final DnDIHandlerPrjEngine dndImporter = new DnDIHandlerPrjEngine(mEngineCtrl);


        DnDViewWrapper dv = new DnDViewWrapper(mGroupsView, mDnDContext, false, 0f) {
            @Override
            public ImportHandler getImportHandler() {
                return dndImporter;
            }

            @Override
            public ExportHandler getExportHandler() {
                return dndExporter;
            }

            @Override
            public boolean canExport() {
                return true;
            }

            @Override
            public boolean canImport() {
                return true;
            }
        };

        // Gives this view the drag lifecycle: overlay updates, engine DnD mode on start, and swap
        // end on drop.
        dv.setDragSourceListener(new DnDListenerSwapContent());

        mDnDContext.registerDragSource(dv);
        mDnDContext.registerDropTarget(dv);
    }

    public void invalidateGroup(GroupId groupid) {
        mGroupsView.invalidateGroup(groupid);

    }

    @Override
    public DnDAbleView getDnDView() {
        return mGroupsView.getDnDView();
    }

    @Override
    public void setVisibility(int visibility) {
        // The groups view state is reset before the view becomes visible again.
        if (visibility == View.VISIBLE) {
            mGroupsView.resetState();
        }
        super.setVisibility(visibility);
    }

    /**
     * Reads the left or right page bleed bounds from the engine data, then maps that same rect in
     * place into groups-view coordinates through the rect mapper and returns it.
     */
    public RectF getHalfPageRect(GroupId groupId, boolean left) {
        PlaneType planeType;
        if (left) {
            planeType = PlaneType.LeftPageBleed;
        } else {
            planeType = PlaneType.RightPageBleed;
        }

        RectF rcPage = mEngineCtrl.getEngineEdit().getData().getPlaneBounds(groupId, planeType);
        mGroupsView.getRectMapper().mapGroupRect(groupId, rcPage);
        return rcPage;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Tracks whether the drag is over the drop area (mInTarget) and whether it is over the
     * navigation bar (mInNavBar) across the drag callbacks.
     */
    private class DnDListenerSwapContent extends DragSourceAdapter {
        private boolean mInTarget;
        private boolean mInNavBar;

        public DnDListenerSwapContent() {
        }


        @Override
        public void dragStart(DnDEvent ev) {

            // Re-syncs the overlay with the current scroll position before it starts drawing the
            // drag.
            mViewDnDLayer.setOffset(0, -mScrollView.getScrollY());
            mViewDnDLayer.dragStart(ev);
            //enter bereit festellen, Kontext umschalten
            if (ev.getTransferable() instanceof DnDTransferableArea) {
                DnDTransferableArea transferable = (DnDTransferableArea) ev.getTransferable();
                try {

                    String areaId = transferable.getTransferData(DnDTransferableArea.AREA_FLAVOR);

                    // The filter is built from the type of the dragged area, looked up by id in
                    // the editor's document.
                    mEngineCtrl.enableDnDMode(new SelectionFilterArea(mModelEditor.getDocument().getArea(areaId).getType()));
                } catch (Exception e) {
                    Log.e(getClass(), e);
                }
            }

            mInTarget = isOutsideDnDBar(ev.getMotionEvent());
            if (mInTarget) {
                mViewDnDLayer.dragEnter(ev);
            }
        }

        /**
         * true if the event is inside the dnd swap bar
         */
        private boolean isOutsideEditor(MotionEvent ev) {
            return !isOutsideDnDBar(ev);
        }

        /**
         * true if the given motionevent is outside the dnd swap bar editor
         */
        private boolean isOutsideDnDBar(MotionEvent ev) {

            return true;
        }

        private boolean isInsideNavigationBar(MotionEvent ev) {

            return false;
        }

        @Override
        public void onDrag(DnDEvent ev) {
            MotionEvent currEvent = ev.getMotionEvent();
            // The overlay gets every drag move first, whatever the target state.
            mViewDnDLayer.onDrag(ev);
            if (!mInTarget) {
                mInTarget = isOutsideDnDBar(currEvent);
                if (mInTarget) {
                    mViewDnDLayer.dragEnter(ev);
                    //todo: announce it
                }
            }

            if (mInTarget) {
                //prüfe ob noch drin
                if (isOutsideEditor(currEvent)) {
                    mInTarget = false;

                    mEngineCtrl.remMark();
                    mViewDnDLayer.dragExit(ev);
                    //todo: announce it
                } else {
                    boolean inNav = isInsideNavigationBar(currEvent);
                    if (mInNavBar != inNav) {
                        mInNavBar = inNav;
                        int oldAction = currEvent.getAction();
                        if (inNav) {
                            currEvent.setAction(MotionEvent.ACTION_DOWN);
                        } else {
                            currEvent.setAction(MotionEvent.ACTION_UP);
                        }
                        float oldX = currEvent.getX();
                        float oldY = currEvent.getY();
                        currEvent.setLocation(oldX, mGroupsView.getTop() + oldY);
                        currEvent.setAction(oldAction);
                        currEvent.setLocation(oldX, oldY);
                    }
                }
            }
        }

        @Override
        public void dragDropEnd(DnDEvent ev) {
            MotionEvent currEvent = ev.getMotionEvent();
            // The order is: finish the overlay, clear the target flag, leave engine DnD mode, then
            // end swapping in the engine.
            mViewDnDLayer.dragDropEnd(ev);
            mInTarget = false;
            //kontext zurück
            mEngineCtrl.disableDnDMode();
            //beende das ganze
            if (isInsideNavigationBar(currEvent)) {
                float oldX = currEvent.getX();
                float oldY = currEvent.getY();
                currEvent.setLocation(oldX, ViewOverview.this.getTop() + oldY);
                currEvent.setLocation(oldX, oldY);
            }
            mEngineCtrl.endDnDSwapping();

        }

    }


}

//todo: animieren aller Gruppen beim drag-drag: Die Gruppen wo man drin ist sind verdeckt...
