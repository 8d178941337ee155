/*
 * Robolectric test of FullscreenDialog's back and dismiss handling and its title update. It drives
 * the shown dialog through ShadowDialog and runs posted main-looper tasks before each check.
 */
package de.brilaro.android.core.ui.dialogs.fullscreendialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import de.brilaro.android.core.ui.dialogs.DialogBuilderContent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FullscreenDialogTest {
	// Without auto-dismiss back only tells its listener; a dismiss from the dismiss listener (as the file picker's
	// onClose does) fires that listener once, and not as the user's.
	@Test
	public void backOnlyTellsAndDismissFiresOnce() {
		List<String> calls = new ArrayList<>();
		// The dialog content is a plain empty View, so only the dialog's own handling is
		// exercised.
		FullscreenDialogBuilder b = FullscreenDialogBuilder.buildAlwaysFullscreenDialog(RuntimeEnvironment::getApplication, "t",
				new View(RuntimeEnvironment.getApplication()), Gravity.FILL, DialogBuilderContent.SizeSpecDlg.weightWidth(0.9f));
		b.setBackButtonListener(d -> calls.add("back"));
		b.setAutoDismiss(false);
		// A one-element array lets the listener lambda reach the dialog that is created after it,
		// since lambdas capture only effectively final variables.
		FullscreenDialog[] fd = new FullscreenDialog[1];
		b.setOnDismissListener((d, byUser) -> {
			calls.add("dismiss " + byUser);
			// Dismissing again from inside the dismiss listener is what the single "dismiss false"
			// entry at the end checks against a second call.
			fd[0].dismiss();
		});
		fd[0] = b.create();
		fd[0].show();
		android.app.Dialog d = ShadowDialog.getLatestDialog();
		// With auto-dismiss off, back should only record "back" and leave the dialog showing.
		d.onBackPressed();
		// idle() runs the tasks the dialog posted to the main looper, so listener calls have
		// happened before the asserts.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(d.isShowing());
		fd[0].setTitle("u");
		// A title set after show must reach the toolbar found in the window's view tree.
		assertEquals("u", toolbar(d.getWindow().getDecorView()).getTitle());
		fd[0].dismiss();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(d.isShowing());
		assertEquals(List.of("back", "dismiss false"), calls);
	}

	private static Toolbar toolbar(View v) {
		// Depth-first search in child order. A Toolbar is returned without looking inside it, and
		// a view that is not a group ends the loop at once, so the result is the first Toolbar or
		// null.
		for (int i = 0; v instanceof ViewGroup && !(v instanceof Toolbar) && i < ((ViewGroup) v).getChildCount(); i++) {
			Toolbar t = toolbar(((ViewGroup) v).getChildAt(i));
			if (t != null) {
				return t;
			}
		}
		return v instanceof Toolbar ? (Toolbar) v : null;
	}
}
