/*
 * Builds a FullscreenDialog: a platform dialog themed without an action bar. Its content view is a
 * frame holding the caller's content and a toolbar with a back icon, the title and an optional OK
 * view. Layout options are read once in create. The back, next, cancelable, auto-dismiss and
 * dismiss-listener fields are read from this builder when each event happens. The back and next
 * listeners run through click, which dismisses the dialog when auto-dismiss is on.
 */
package de.brilaro.android.core.ui.dialogs.fullscreendialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import de.brilaro.android.core.ui.dialogs.Dialog;
import de.brilaro.android.core.ui.dialogs.DialogBuilderContent;
import de.brilaro.android.core.ui.dialogs.OnClickListener;
import de.brilaro.android.sourcemanager.ContextProvider;

// The size spec only matters for dialogs that are not always fullscreen.
public class FullscreenDialogBuilder {
	private final Context mContext;
	private final String mTitle;
	private final View mContent;
	private final int mGravity;
	private OnClickListener mBack;
	private OnClickListener mNext;
	private boolean mAutoDismiss = true;
	private boolean mCancelable = true;
	private final int[] mPaddings = new int[4];
	private boolean mRespectToolbar = true;
	private Dialog.ListenerOnDismiss mOnDismiss;
	private View mOkButton;

	private FullscreenDialogBuilder(Context ctx, String title, View content, int gravity) {
		mContext = ctx;
		mTitle = title;
		mContent = content;
		mGravity = gravity;
	}

	public static FullscreenDialogBuilder buildAlwaysFullscreenDialog(ContextProvider ctrl, String title, View content, int gravity, DialogBuilderContent.SizeSpecDlg size) {
		// Only the context is taken from ctrl.
		return new FullscreenDialogBuilder(ctrl.getContext(), title, content, gravity);
	}

	// Also gets the hardware back key and cancel.
	public FullscreenDialogBuilder setBackButtonListener(OnClickListener listener) {
		mBack = listener;
		return this;
	}

	public FullscreenDialogBuilder setNextButtonListener(OnClickListener listener) {
		mNext = listener;
		return this;
	}

	public FullscreenDialogBuilder setAutoDismiss(boolean autoDismiss) {
		mAutoDismiss = autoDismiss;
		return this;
	}

	public FullscreenDialogBuilder setCancelable(boolean cancelable) {
		mCancelable = cancelable;
		return this;
	}

	public FullscreenDialogBuilder setPaddings(int left, int top, int right, int bottom) {
		mPaddings[0] = left;
		mPaddings[1] = top;
		mPaddings[2] = right;
		mPaddings[3] = bottom;
		return this;
	}

	public FullscreenDialogBuilder setRespectToolbarInLayout(boolean respect) {
		mRespectToolbar = respect;
		return this;
	}

	public FullscreenDialogBuilder setOnDismissListener(Dialog.ListenerOnDismiss listener) {
		mOnDismiss = listener;
		return this;
	}

	public FullscreenDialogBuilder setCustomActionBarOkButton(View button) {
		mOkButton = button;
		return this;
	}

	// The content fills the screen (below the toolbar if it respects it); the toolbar lies above it.
	public FullscreenDialog create() {
		FullscreenDialog ret = new FullscreenDialog();
		android.app.Dialog d = new android.app.Dialog(mContext, androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar) {
			@Override
			public void onBackPressed() {
				// A back listener takes the place of cancelling. When one is set, back calls it
				// and then dismisses if auto-dismiss is on. Without one, a dialog that is not
				// cancelable ignores back.
				if (mBack != null) {
					click(mBack, ret);
				} else if (mCancelable) {
					cancel();
				}
			}
		};
		// Also passed to the platform dialog for its own cancel paths; the back key is handled by
		// the override above.
		d.setCancelable(mCancelable);
		Toolbar bar = new Toolbar(d.getContext());
		TypedValue tv = new TypedValue();
		// The bar height is the theme's action bar size in pixels, or 0 if the theme lacks it. It
		// sizes both the bar and the content's top margin.
		int h = d.getContext().getTheme().resolveAttribute(androidx.appcompat.R.attr.actionBarSize, tv, true)
				? TypedValue.complexToDimensionPixelSize(tv.data, mContext.getResources().getDisplayMetrics()) : 0;
		FrameLayout root = new FrameLayout(mContext);
		// The root padding insets both the content and the toolbar.
		root.setPadding(mPaddings[0], mPaddings[1], mPaddings[2], mPaddings[3]);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1, mGravity);
		// When respect is on, the content starts below the bar. When it is off, the content runs
		// under the bar and the bar covers its top.
		lp.topMargin = mRespectToolbar ? h : 0;
		root.addView(mContent, lp);
		bar.setTitle(mTitle);
		bar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
		// The back icon takes the same path as the hardware back key.
		bar.setNavigationOnClickListener(v -> d.onBackPressed());
		View ok = mOkButton;
		// A custom OK view is used as given, with no next listener attached. The default OK text
		// appears only when there is no custom view and a next listener exists.
		if (ok == null && mNext != null) {
			TextView t = new TextView(mContext);
			t.setText(android.R.string.ok);
			t.setGravity(Gravity.CENTER);
			t.setOnClickListener(v -> click(mNext, ret));
			ok = t;
		}
		if (ok != null) {
			// The OK view sits at the toolbar's end and is as tall as the bar.
			bar.addView(ok, new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, -1, Gravity.END));
		}
		// The toolbar is added after the content so that it draws on top.
		root.addView(bar, new FrameLayout.LayoutParams(-1, h, Gravity.TOP));
		d.setContentView(root);
		d.setOnDismissListener(x -> {
			if (mOnDismiss != null) {
				// ret.mByUser is true for a cancel and false after FullscreenDialog.dismiss. For
				// example, tapping OK with auto-dismiss on reports false, while back with no
				// listener on a cancelable dialog reports true.
				mOnDismiss.onDismiss(ret, ret.mByUser);
			}
		});
		ret.init(d, bar);
		return ret;
	}

	private void click(OnClickListener l, Dialog dialog) {
		l.onClick(dialog);
		// This runs after the listener, so the listener sees the dialog still open. With
		// auto-dismiss off, the dialog stays open unless the listener dismisses it.
		if (mAutoDismiss) {
			dialog.dismiss();
		}
	}
}
