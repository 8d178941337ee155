/*
 * A horizontally paging view that shows one half page, the left or right side of a project group,
 * per ViewPager page. The constructor reads the document's groups and builds a list of group
 * positions; an adapter then wraps a ViewHalfPage in a ViewBackgroundView for each page. Live half
 * pages are registered in mViewMap so that selection, caching, invalidation and background updates
 * can reach them. Selecting a page moves the engine controller to that group, skips empty pages
 * with a delayed scroll, and jumps at the ends so that paging wraps around. Static helpers map
 * document coordinates into this view's layout.
 */
package de.brilaro.cewe.cewepure.ui.task.editor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brilaro.wdg.IBitmap;
import com.brilaro.wdg.IMatrix;
import com.brilaro.wdg.RectF;

import de.brilaro.android.core.ui.dnd.DnDAbleView;
import de.brilaro.android.core.ui.dnd.DnDOnDragStartListener;
import de.brilaro.android.core.ui.lifecycle.CustomSwitchingAnimation;
import de.brilaro.cewe.applib.core.ui.task.editor.cwprjenginectrl.AbsPrjEngineCtrl;
import de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.render.PRE_Cewe;
import de.brilaro.cewe.applib.core.ui.task.editor.projectengine.AbsProjectEngineController;
import de.brilaro.cewe.applib.core.ui.task.startscreen.views.ViewPagerCustomScrollSpeedHor;
import de.brilaro.cewe.book.PureAssistent;
import de.brilaro.cewe.cewepure.ui.task.editor.overview.RectMapper;
import de.brilaro.cewe.wdyppm.v1.Area;
import de.brilaro.cewe.wdyppm.v1.Group;
import de.brilaro.cewe.wdyppm.v1.GroupId;
import de.brilaro.cewe.wdyppm.v1.PlaneType;
import de.brilaro.cewe.wdyppm.v1.ProjectDocument;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Internally uses a ViewPager to scroll to successive HalfPage's
 */
public class ViewHalfPages extends ViewPagerCustomScrollSpeedHor implements IViewProjectEnginePure, CustomSwitchingAnimation
{
    /**
     * Fraction of the pager width one page takes. Instances copy it at construction, but
     * computeMatrix reads it on every call.
     */
    public static float HALFPAGE_VIEW_WIDTH_RATIO = 0.9f;

    /**
     * Set by setFocus just before a programmatic page change and cleared in onPageSelected once
     * the page is accepted. While it is set, an instantiated empty page is not skipped, and an
     * uninstantiated page is probed instead.
     */
    private boolean mFocusChanged = false;

    /**
     * Receives every invalidateGroup call after the local caches are dropped; it may be null.
     */
    PRE_CewePure.Callbacks mCallbacksForward; 

    /**
     * The currently instantiated left and right half page of one group. A slot is null until the
     * adapter creates it and again after destroyItem.
     */
    static class DoublePageViews
    {
        ViewHalfPage right;
        ViewHalfPage left;
    }

    AbsPrjEngineCtrl<? extends ProjectDocument> mEngineCtrl;

    /**
     * A TreeMap without a comparator, so GroupId keys are ordered by their natural ordering.
     * Entries are created lazily by setHalfPage and are never removed, only emptied.
     */
    Map<GroupId, DoublePageViews> mViewMap = new TreeMap<>();
    // primary key is GroupPosition (= GroupId + PlaneType)
    ArrayList<Integer> mGroupPositions;
    /**
     * Group ids in document order; an index into this array is what makeGroupPosition and
     * groupPositionId work with.
     */
    GroupId[]          mGroupIds;
    float              mViewWidth = HALFPAGE_VIEW_WIDTH_RATIO;

    /**
     * Invoked at the end of onPageSelected, after the engine has been moved to the selected group.
     */
    public interface OnPageChange
    {
        void onPageChange(GroupId groupId, boolean isRightSide);
    }

    OnPageChange   mOnPageChange;

    IBitmap        mBackgroundBitmap;

    /**
     * Group ids and positions are read from the document once, here; the adapter count is fixed
     * from then on.
     */
    public ViewHalfPages(Context context, AbsPrjEngineCtrl<? extends ProjectDocument> ctrl)
    {
        super(context);
        mEngineCtrl = ctrl;
        // no drawing cache
        setDrawingCacheEnabled(false);
        setWillNotCacheDrawing(true);
        // Final copy captured by the adapter and the page transformer.
        final float viewWidth = mViewWidth;

        List<Group> groupList = mEngineCtrl.getData().getGroups();

        GroupId[] groupIDs = new GroupId[groupList.size()];
        for (int i = 0; i < groupIDs.length; i++)
        {
            groupIDs[i] = groupList.get(i).getId();
        }
        mGroupIds = groupIDs;
        
        setDurationScroll(150);
        mGroupPositions = new ArrayList<>(groupIDs.length * 2);
        // Positions are counted from 0 until PureAssistent reports no group for one, so the list
        // holds a contiguous run 0..n-1.
        for (int pos = 0; PureAssistent.groupPositionId(groupIDs, pos) != null; pos++)
        {
            mGroupPositions.add(pos);
        }
        // Group position 0 is appended again as the last item. Adapter item 0 renders empty, and
        // handleSetNextItem jumps between both ends, which makes the pager loop.
        mGroupPositions.add(0);

        final ArrayList<Integer> groupPositions = mGroupPositions;
        PagerAdapter adapter = new PagerAdapter()
        {
            @Override
            public int getCount()
            {
                return groupPositions.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object o)
            {
                return view == o;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position)
            {
                int groupPosition = groupPositions.get(position);
                GroupId groupId = PureAssistent.groupPositionId(groupIDs, groupPosition);
                PlaneType plane = PureAssistent.groupPositionPlane(groupPosition);
                ViewHalfPage v = new ViewHalfPage(getContext(), mEngineCtrl);
                boolean isRightSide = !PureAssistent.isLeftSide(plane);
                // Adapter item 0 is given no group, so it shows nothing and acts as the wrap
                // placeholder.
                if (position != 0)
                {
                    v.setHalfPage(groupId, isRightSide);
                }
                else
                {
                    v.setHalfPage(null, false);
                }
                // Registers the view so selection, invalidation and background updates can find
                // it. Items 0 and the last one share group position 0, so both write the same
                // slot, and the later one wins.
                setHalfPage(groupId, isRightSide, v);
                // Only pages of the focused group draw without caching. Ids are compared by
                // reference.
                v.setCaching(getFocusedGroup() != groupId);

                ViewBackgroundView wrapper = new ViewBackgroundView(getContext());
                wrapper.setContent(v);
                if (mBackgroundBitmap != null)
                {
                    // The flag is chosen by adapter-position parity: odd positions pass true.
                    wrapper.setBackground(mBackgroundBitmap, (position & 1) == 1);
                }
                container.addView(wrapper);
                return wrapper;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object)
            {
                int groupPosition = groupPositions.get(position);
                GroupId groupId = PureAssistent.groupPositionId(groupIDs, groupPosition);
                PlaneType plane = PureAssistent.groupPositionPlane(groupPosition);
                boolean isRightSide = !PureAssistent.isLeftSide(plane);
                // The object is the wrapper returned by instantiateItem, so the cast holds. The
                // content is torn down and detached before its slot is cleared.
                ViewBackgroundView wrapper = (ViewBackgroundView) object;
                ((ViewHalfPage) wrapper.getContent()).destroy();
                wrapper.setBackground(null, false);
                wrapper.setContent(null);
                setHalfPage(groupId, isRightSide, null);
                container.removeView(wrapper);
            }

            @Override
            public float getPageWidth(int position)
            {
                // With 0.9, each page takes 90% of the pager width, leaving 10% of the neighbour
                // visible.
                return viewWidth;
            }
        };
        setAdapter(adapter);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        setOnPageChangeListener(new OnPageChangeListener()
        {
            private int mCurrentPosition;
            private int mOldPosition = -1;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
            }

            @Override
            public void onPageSelected(int position)
            {
                // Kept for handleSetNextItem, which runs when scrolling goes idle.
                mCurrentPosition = position;

                // offset added to the current item when the selected page has to be skipped
                int afterNext = -1;

                //We're moving to the next page
                if(position != -1 && position > mOldPosition)
                {
                    //If the next is at the end shift just for paging loop
                    if(position < getAdapter().getCount() - 2 || mOldPosition != 0)
                    {
                        // Moving forward, a skip goes one further. For example, with count 10,
                        // moving from 3 to 4 onto an empty page moves on to 5.
                        afterNext = 1;
                    }
                    else
                    {
                        // The jump from the placeholder at 0 to the last item (count-1 ≥ count-2
                        // with old position 0) is a wrap, not a step, so it must not skip. Moving
                        // backward leaves afterNext at -1, so a skip follows the direction of
                        // travel.
                        afterNext = 0;
                    }
                }
                else if(position == -1)
                {
                    afterNext = 0;
                }
                //set new old position for next onPageSelected
                mOldPosition = position;

                //get group for the new position
                int groupPosition = groupPositions.get(position);
                GroupId groupId = PureAssistent.groupPositionId(groupIDs, groupPosition);
                PlaneType plane = PureAssistent.groupPositionPlane(groupPosition);
                boolean isRightSide = !PureAssistent.isLeftSide(plane);

                // Null when the adapter has not instantiated this page yet.
                ViewHalfPage v = getHalfPage(groupId, isRightSide);
                // check to avoid illegal moves
                if (v != null && v.isEmpty() && ! mFocusChanged)
                {
                    // A user scroll that lands on an empty half page moves on in the direction of
                    // travel after 100 ms.
                    skipPageIfNeeded(afterNext, 100);
                    return;
                }
                //Check if view is already loaded if not create and check (maybe break earlier)
                else if (v == null && mFocusChanged)
                {
                    // Programmatic jump to an uninstantiated page: a throwaway half page is built
                    // only to test emptiness. Returning here leaves mFocusChanged set, so the
                    // selection caused by the skip follows the same rule.
                    ViewHalfPage h = new ViewHalfPage(getContext(), mEngineCtrl);
                    isRightSide = !PureAssistent.isLeftSide(plane);
                    if (position != 0)
                    {
                        h.setHalfPage(groupId, isRightSide);
                    } else {
                        h.setHalfPage(null, false);
                    }
                    if(h.isEmpty()){
                        skipPageIfNeeded(afterNext, 500);
                        return;
                    }
                }

                // disable caching for newly selected page
                mFocusChanged = false;
                // Same monitor as the synchronized setHalfPage and getHalfPage. Both halves of the
                // selected group render live, and every other registered half caches.
                synchronized (ViewHalfPages.this) {
                    for (DoublePageViews halfPageView : mViewMap.values()) {
                        if (halfPageView.left != null) {
                            if (halfPageView.left.getGroupId() != groupId) {
                                halfPageView.left.setCaching(true);
                            } else {
                                halfPageView.left.setCaching(false);
                            }
                        }

                        if (halfPageView.right != null) {
                            if (halfPageView.right.getGroupId() != groupId) {
                                halfPageView.right.setCaching(true);
                            } else {
                                halfPageView.right.setCaching(false);
                            }
                        }

                    }
                }
                // inform engine about the newly selected group
                mEngineCtrl.gotoPrjGrpId(groupId, false);
                // The order is: move to the group, then reset and rebuild area infos for it, then
                // select the primary area. The cast requires the controller to be a
                // PureEngineController.
                mEngineCtrl.resetAreaInfoProviders();
                mEngineCtrl.updateAreaInfos(groupId);
                ((PureEngineController) mEngineCtrl).selectPrimaryArea(groupId, isRightSide);
                // redraw the selected page right now
                if (v != null) {
                    // Only an instantiated page can be redrawn; otherwise the adapter draws it
                    // when it creates it.
                    v.invalidate();
                }

                if (mOnPageChange != null)
                {
                    mOnPageChange.onPageChange(groupId, isRightSide);
                }


            }

            @Override
            public void onPageScrollStateChanged(int state) {
                handleScrollState(state);
            }


            // next is -1, 0 or 1 from onPageSelected. With 0 the current item is set again and no
            // move happens. mCurrentPosition is refreshed so the idle wrap check sees the result.
            private void skipPageIfNeeded(final int next, int delay) {

                postDelayed(()->{
                    setCurrentItem(getCurrentItem() + next , true);
                    mCurrentPosition = getCurrentItem();
                }, delay);

            }

            private void handleScrollState(int state) {
                if(state == SCROLL_STATE_IDLE) {
                    setNextItemIfNeeded();
                }
            }

            private void setNextItemIfNeeded() {
                handleSetNextItem();
            }

            private void handleSetNextItem() {
                // Arriving at the last item (a copy of group position 0) jumps without animation
                // to the placeholder, then animates to item 1. Arriving at the placeholder jumps
                // to the last item and animates to count-2. Each setCurrentItem runs
                // onPageSelected again.
                if(mCurrentPosition == getAdapter().getCount() - 1) {
                    setCurrentItem(0, false);
                    setCurrentItem(1, true);
                } else if (mCurrentPosition == 0) {
                    setCurrentItem(getAdapter().getCount() - 1, false);
                    setCurrentItem(getAdapter().getCount() - 2, true);
                }
            }


        });

        setPageTransformer(false, new ViewPager.PageTransformer()
        {
            @Override
            public void transformPage(View page, float position)
            {
                View v = ((ViewBackgroundView) page).getContent();
                // Width left outside one page: 1000 px measured with 0.9 gives w = 100.
                int w = getMeasuredWidth() - (int) (viewWidth * getMeasuredWidth());
                // separate: right half page
                boolean isRightSide = ((ViewHalfPage) v).isRightSide();

                // Folds the page offset into a distance that pushes right halves toward the right
                // edge. For a page at rest (position 0), a right half gets 0.9, so the translation
                // is 100*1 = 100 px, while a left half gets 0 and stays put.
                float effectivePos;
                if (isRightSide)
                {
                    if (position > viewWidth)
                    {
                        effectivePos = position - viewWidth;
                    }
                    else if (position >= 0)
                    {
                        effectivePos = viewWidth - position;
                    }
                    else
                    {
                        effectivePos = viewWidth + position;
                    }

                }
                else
                {
                    if (position < -viewWidth)
                    {
                        effectivePos = viewWidth + (viewWidth + position);
                    }
                    else if (position <= 0)
                    {
                        effectivePos = -position;
                    }
                    else
                    {
                        effectivePos = position;
                    }
                }
                // The second term adds up to about 3 px per page width, against the scroll
                // direction. For a right half at 0.5: 100*(0.4/0.9) - (0.5/0.9)*3 ≈ 44.4 - 1.7 ≈
                // 42.8 px.
                page.setTranslationX(w * (effectivePos / viewWidth) + ( (-position / viewWidth) * 3));
            }
        });
    }

    public void setBackgroundBitmap(IBitmap b)
    {
        mBackgroundBitmap = b;
        // Before the first measure, the bitmap is only stored, and onMeasure applies it later.
        if (getMeasuredHeight() != 0 && getMeasuredWidth() != 0)
        {
            setBackgroundBitmap();
        }

    }

    @Override
    public DnDAbleView getDnDView()
    {
        // This pager offers no drag-and-drop view; any caller asking for one gets an exception.
        throw new IllegalStateException("better never get here");
    }

    synchronized void setHalfPage(GroupId id, boolean isRightSide, ViewHalfPage p)
    {
        // Creates the group's entry on first use. Passing null for p clears that side's slot.
        DoublePageViews v = mViewMap.get(id);
        if (v == null)
        {
            v = new DoublePageViews();
            mViewMap.put(id, v);
        }

        if (isRightSide)
        {
            v.right = p;
        }
        else
        {
            v.left = p;
        }
    }

    synchronized ViewHalfPage getHalfPage(GroupId id, boolean isRightSide) {
        DoublePageViews v = mViewMap.get(id);
        if (v == null)
        {
            // The group has never had a page instantiated.
            return null;
        }
        return isRightSide ? v.right : v.left;
    }


    @Override
    public PRE_Cewe getProjectRenderEngine()
    {
        return mEngineCtrl.getEngineRender();
    }

    @Override
    public void setRenderEngineGroup(GroupId groupId)
    {
        // nop
    }

    @Override
    public void setListenerOnSetViewport(AbsProjectEngineController.ListenerOnSetViewport l)
    {
        // nop
    }

    @Override
    public void setListenerOnDraw(AbsProjectEngineController.ListenerOnDraw l)
    {
        // not needed
    }

    @Override
    public void registerOnDragStartListener(DnDOnDragStartListener listener)
    {
        // nop
    }

    @Override
    public void unRegisterOnDragStartListener(DnDOnDragStartListener dnDOnDragStartListener)
    {
        // nop
    }

    @Override
    public void invalidateGroup(GroupId id)
    {
        synchronized (ViewHalfPages.this)
        {
            // Drops the cached rendering of both halves under the map lock. The forward below runs
            // outside the lock.
            DoublePageViews v = mViewMap.get(id);
            if (v != null)
            {
                if (v.left != null)
                {
                    v.left.invalidateCache();
                }
                if (v.right != null)
                {
                    v.right.invalidateCache();
                }
            }
        }
        PRE_CewePure.Callbacks callbacks = mCallbacksForward;
        if (callbacks != null)
        {
            callbacks.invalidateGroup(id);
        }
    }

    public void forwardCallbacks (PRE_CewePure.Callbacks callbacks) {
        mCallbacksForward = callbacks;
    }


    @Override
    public void startSwapContent()
    {

    }

    @Override
    public void endSwapContent()
    {

    }

    @Override
    public Animation getAppearAnimation(Context context, boolean nextPage)
    {
        return null;
    }

    @Override
    public Animation getDisappearAnimation(Context context, boolean nextPage)
    {
        return null;
    }

    public void setFocus(GroupId groupId, boolean rightSide)
    {
        // search for index
        int index = 0;
        // Linear search by reference equality against the document-ordered ids.
        for (; index < mGroupIds.length; index++)
        {
            if (mGroupIds[index] == groupId)
            {
                break;
            }
        }
        if (index >= mGroupIds.length)
        {
            // An unknown id returns without selecting any area.
            return;
        }
        int pos = PureAssistent.makeGroupPosition(index, !rightSide);
        // indexOf returns the first match, so group position 0 resolves to adapter item 0, not to
        // the last item.
        int newPage = mGroupPositions.indexOf(pos);

        // Set only when a page change follows: if the pager is already on newPage, no selection
        // fires that would clear it.
        if (newPage >= 0 && getCurrentItem() != newPage)
        {
            mFocusChanged  = true;
            setCurrentItem(newPage);
        }
        ((PureEngineController) mEngineCtrl).selectPrimaryArea(groupId, rightSide);
    }

    @Override
    public RectMapper getRectMapper()
    {
        return null;
    }

    public void setOnPageChange(OnPageChange onPageChange)
    {
        mOnPageChange = onPageChange;
    }

    /**
     * Each half page's parent is the ViewBackgroundView it was placed in by instantiateItem. Left
     * halves get false and right halves get true.
     */
    private void setBackgroundBitmap()
    {
        synchronized (ViewHalfPages.this)
        {
            for (DoublePageViews hps : mViewMap.values())
            {
                if (hps.left != null)
                {
                    ((ViewBackgroundView) (hps.left.getParent())).setBackground(mBackgroundBitmap, false);
                }
                if (hps.right != null)
                {
                    ((ViewBackgroundView) (hps.right.getParent())).setBackground(mBackgroundBitmap, true);
                }
            }
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (mBackgroundBitmap == null||getMeasuredWidth()==0|| getMeasuredHeight()==0 )
        {
            return;
        }

        // only update when the size changed
        if (mBackgroundBitmap != null)
        {
            // Applied again only when the bitmap's size differs from the measured size, so
            // repeated measures at the same size do nothing.
            if (mBackgroundBitmap.getWidth() != getMeasuredWidth() || mBackgroundBitmap.getHeight() != getMeasuredHeight())
            {
                setBackgroundBitmap();
            }
        }


    }

    public GroupId getFocusedGroup()
    {
        // Item 0 and the last item both map to group position 0, so both report the first group.
        int pos = getCurrentItem();
        int groupPos = mGroupPositions.get(pos);
        return PureAssistent.groupPositionId(mGroupIds, groupPos);
    }

    public boolean isOnRightPlane()
    {
        int pos = getCurrentItem();
        int groupPos = mGroupPositions.get(pos);
        PlaneType plane = PureAssistent.groupPositionPlane(groupPos);
        return !PureAssistent.isLeftSide(plane);
    }

    /**
     * Besides the pager itself, only the visible half of the focused group is redrawn.
     */
    @Override
    public void invalidate()
    {
        super.invalidate();
        GroupId id = getFocusedGroup();
        DoublePageViews v = mViewMap.get(id);
        if (v != null)
        {
            boolean onRightPlane = isOnRightPlane();
            if (onRightPlane)
            {
                if (v.right != null)
                {
                    v.right.invalidate();
                }
            }
            else
            {
                if (v.left != null)
                {
                    v.left.invalidate();
                }
            }
        }
    }

    /**
     * Builds a square drawing area of side min(w*ratio, h), centred by a quarter of the leftover
     * height. For example, w = 1000 and h = 1000 give size 900 and pad 25, and a right half is
     * shifted 100 px, matching the page transformer's at-rest offset.
     */
    public static IMatrix computeMatrix(ProjectDocument doc, GroupId groupId, boolean isRightPlane, View view)
    {
        // make view quadratic
        int w = view.getMeasuredWidth();
        int h = view.getMeasuredHeight();

        int size = Math.min((int) (w * HALFPAGE_VIEW_WIDTH_RATIO), h);
        int pad = (h - size) / 4;
        IMatrix m = ViewHalfPage.computeMatrix(doc, groupId, isRightPlane, size, size);
        m.postTranslate(isRightPlane ? (int) ((1 - HALFPAGE_VIEW_WIDTH_RATIO) * w) : 0, pad + view.getTop());
        return m;

    }

    /**
     * The area's document bounds are mapped through the same matrix its half page is drawn with.
     */
    public static RectF computeAreaRectInView(Area a, boolean isRightPlane, View view)
    {
        RectF r = new RectF();
        a.get(r);

        ProjectDocument doc = a.getParentDocument();
        GroupId groupId = a.getParentGroup().getId();
        IMatrix m = computeMatrix(doc, groupId, isRightPlane, view);
        m.mapRect(r);
        return r;
    }


    /**
     * Maps the bleed bounds of the chosen side, so the rectangle includes the bleed margin.
     */
    public static RectF computeHalfPageRectInView(ProjectDocument doc, GroupId groupId, boolean isRightPlane, View view)
    {
        IMatrix m = computeMatrix(doc, groupId, isRightPlane, view);
        RectF r = doc.getPlaneBounds(groupId, isRightPlane ? PlaneType.RightPageBleed : PlaneType.LeftPageBleed);
        m.mapRect(r);
        return r;
    }



}
