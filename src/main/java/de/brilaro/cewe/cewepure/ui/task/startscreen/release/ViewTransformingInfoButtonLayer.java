/*
 * Shows an info button as two stacked icons that cross-fade, and can glide from a start point to
 * an end point, as progress runs from 0 to 1. setTransformationProgress eases the value, sets both
 * alphas and requests a layout; onLayout then centers both icons on the point from getCurrentX and
 * getCurrentY.
 */
package de.brilaro.cewe.cewepure.ui.task.startscreen.release;

import android.content.Context;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import de.brilaro.android.core.ui.UIProperties;
import de.brilaro.core.math.Vec2i;

public class ViewTransformingInfoButtonLayer extends ViewGroup {

	private ImageView mIconStartPos;
	private ImageView mIconEndPos;
	
	private Vec2i mStartPosition;
	private Vec2i mEndPosition;
	private Interpolator mInterpolator;
	private float mProgress;
	
	
	/**
	 * When false, the icons stay centered on the start position and only cross-fade; the setter
	 * requests no layout, so a change shows at the next layout pass.
	 */
	private boolean mEnableButtonMovementOnTransform = true;
    

	public ViewTransformingInfoButtonLayer(Context ctx, Vec2i startPos, Vec2i endPos, int startIconResID, int endIconResID) {
		super(ctx);
		int padding = UIProperties.dipToPix(3);
		mIconStartPos = new ImageView(getContext());
		mIconStartPos.setImageResource(startIconResID);
		mIconStartPos.setAlpha(1.0f);
		mIconStartPos.setPadding(padding, padding, padding, padding);
		addView(mIconStartPos);
		mIconEndPos = new ImageView(getContext());
		mIconEndPos.setImageResource(endIconResID);
		mIconEndPos.setAlpha(0.0f);
		mIconEndPos.setPadding(padding, padding, padding, padding);
		addView(mIconEndPos);
        
        mStartPosition = startPos;
        mEndPosition = endPos;

		// A decelerate factor of 0.8 gives 1-(1-t)^1.6, so a raw progress of 0.5 eases to about
		// 0.67.
		mInterpolator = new DecelerateInterpolator(.7f + 0.1f);
	}

	public void setEnableButtonMovementOnTransform( boolean enabled ) {
		this.mEnableButtonMovementOnTransform = enabled;
	}


    public void setTransformationProgress( float progress ) {
    	// Clamps to [0,1], so -0.2 becomes 0 and 1.5 becomes 1, keeping alphas and positions in
    	// range.
    	progress = Math.min(Math.max(0, progress), 1);
    	mProgress = mInterpolator.getInterpolation(progress);
    	mIconStartPos.setAlpha(1-mProgress);
    	mIconEndPos.setAlpha(mProgress);
    	invalidate();
    	requestLayout();
    }
    
    public static int getButtonSize() {
    	return UIProperties.dipToPix(40);
    }
    
    @Override
    public void setOnClickListener(OnClickListener l) {
    	mIconStartPos.setOnClickListener(l);
    	mIconEndPos.setOnClickListener(l);
    }
    
    protected int getCurrentX() {
    	// Blends by eased progress and truncates to int: start x 100, end x 300 and progress 0.25
    	// give 0.75*100+0.25*300 = 150.
    	return mEnableButtonMovementOnTransform ? (int) ( (1-mProgress) * mStartPosition.x + mProgress * mEndPosition.x ) : mStartPosition.x;
    }
    protected int getCurrentY() {
    	return mEnableButtonMovementOnTransform ? (int) ( (1-mProgress) * mStartPosition.y + mProgress * mEndPosition.y ) : mStartPosition.y;
    }
    
    public void setStartPositionX( int x ){
    	// Writes into the Vec2i passed to the constructor, so the caller's object changes too; an
    	// equal value skips the relayout.
    	if ( mStartPosition.x != x ) {
    		mStartPosition.x = x;
    		invalidate();
        	requestLayout();
    	}
    }
    public void setStartPositionY( int y ){
    	if ( mStartPosition.y != y ) {
    		mStartPosition.y = y;
    		invalidate();
        	requestLayout();
    	}
    }
    
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Offsets by half the measured size with integer halving, so a measured width of 121 lays
		// out from x-60 to x+60.
		int l_x = getCurrentX() - mIconStartPos.getMeasuredWidth() / 2;
		int r_x = getCurrentX() + mIconStartPos.getMeasuredWidth() / 2;
		int t_y = getCurrentY() - mIconStartPos.getMeasuredHeight() / 2;
		int b_y = getCurrentY() + mIconStartPos.getMeasuredHeight() / 2;
		mIconStartPos.layout(l_x, t_y, r_x, b_y);
		mIconEndPos.layout(l_x, t_y, r_x, b_y);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	int wh = MeasureSpec.makeMeasureSpec(getButtonSize(), MeasureSpec.EXACTLY);
		mIconStartPos.measure(wh, wh);
		mIconEndPos.measure(wh, wh);
		setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
	}
	
	

}
