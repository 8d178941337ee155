/*
 * Drives the photo picker from a test. open writes 25 small JPEG files with distinct capture times
 * and modification times, goes from the start screen into Pictures/Camera, and waits until the
 * grid holds all 25 cells. cells and name read the grid's children and the file names in their Id
 * tags. pick taps cells from the top, and book polls the in-memory book, reached by reflection
 * through project and field, until its photo names match. open must run first, since the other
 * helpers read the picker state it returns.
 */
package de.brilaro.cewe.cewepure;

import static org.junit.Assert.assertNotNull;

import android.media.ExifInterface;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import de.brilaro.cewe.book.CWProjectBook;
import de.brilaro.cewe.cewepure.project.UtilProjectPure;
import de.brilaro.cewe.cewepure.ui.task.purephotoselection.UIS_PurePhotoselection;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import std.datasource.abstractions.dao.Id;

// The photo picker as a user works it, for the tests. Photos are named by their file names.
final class Picker {
	// 25 photos in Pictures/Camera, p00 taken first, last modified in another order (the grid shows newest first);
	// the start screen's order button, then the picker opened at Pictures/Camera.
	static UIS_PurePhotoselection<?, ?> open(ActivityCewePure a) throws Exception {
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Camera");
		dir.mkdirs();
		for (int i = 0; i < 25; i++) {
			File f = new File(dir, String.format("p%02d.jpg", i));
			ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", f);
			ExifInterface e = new ExifInterface(f.getAbsolutePath());
			e.setAttribute(ExifInterface.TAG_DATETIME_ORIGINAL, String.format("2021:01:%02d 10:00:00", i + 1));
			e.saveAttributes();
			// i * 7 % 25 groups as (i * 7) % 25, and 7 shares no factor with 25, so the 25 files
			// get 25 different offsets of 0 to 24 minutes: p01 gets 7, and p04 gets 28 % 25 = 3.
			f.setLastModified(1600000000000L + i * 7 % 25 * 60000L);
		}
		Ui.click(a, Ui.text(a.getContentRoot(), a.getString(R.string.pure_startscreen_order)));
		UIS_PurePhotoselection<?, ?> p = AppStarter.waitFor(a, UIS_PurePhotoselection.class, 10000);
		assertNotNull(p);
		Ui.click(a, shown(a, "Pictures"));
		Ui.click(a, shown(a, "Camera"));
		// Tapping Camera only starts the listing; waiting for all 25 cells keeps callers from
		// picking from a half-filled grid.
		AppStarter.waitFor(a, s -> cells(p).size() == 25, 10000);
		return p;
	}

	/**
	 * Waits up to 10 s for a view showing the text, then looks it up again; after a timeout that
	 * second lookup can still give null.
	 */
	static View shown(ActivityCewePure a, String text) {
		AppStarter.waitFor(a, s -> Ui.text(a.getContentRoot(), text) != null, 10000);
		return Ui.text(a.getContentRoot(), text);
	}

	// The grid's cells, also those below the screen.
	static List<View> cells(UIS_PurePhotoselection<?, ?> p) {
		// The grid is the first child of the file picker's view; cells are taken in child order,
		// which is the order pick taps them in.
		ViewGroup grid = (ViewGroup) ((ViewGroup) p.getFilepicker().getView()).getChildAt(0);
		List<View> l = new ArrayList<>();
		for (int i = 0; i < grid.getChildCount(); i++) {
			l.add(grid.getChildAt(i));
		}
		return l;
	}

	static String name(View cell) {
		// The cell's tag must be an Id or the cast fails; its last segment is the photo's file
		// name.
		return ((Id) cell.getTag()).getLastSegment();
	}

	// Taps the first n cells.
	static List<String> pick(ActivityCewePure a, UIS_PurePhotoselection<?, ?> p, int n) {
		List<String> l = new ArrayList<>();
		// subList throws when n exceeds the cell count.
		for (View c : cells(p).subList(0, n)) {
			c.performClick();
			l.add(name(c));
		}
		Ui.idle(a, 300);
		return l;
	}

	// The book being built, read in memory: nothing is saved while picking.
	static CWProjectBook project(UIS_PurePhotoselection<?, ?> p) throws ReflectiveOperationException {
		// The book hangs off the picker's mEditor field; in failedDownloadAsksAndRetryLoads it is
		// still null after a failed download.
		return (CWProjectBook) field(field(p, "mEditor"), "mProject");
	}

	// The book's photos in page order once they are these (or after 30 s).
	static List<String> book(ActivityCewePure a, UIS_PurePhotoselection<?, ?> p, List<String> want) {
		List<String> l = new ArrayList<>();
		AppStarter.waitFor(a, s -> {
			// The list is cleared on each poll so a failed or partial read never mixes with the
			// next one; after 30 s the last read comes back even if it differs from want.
			l.clear();
			try {
				for (Id id : UtilProjectPure.getImages(project(p))) {
					l.add(id.getLastSegment());
				}
			} catch (Exception e) { // not made yet, or being changed
			}
			return l.equals(want);
		}, 30000);
		return l;
	}

	private static Object field(Object o, String name) throws ReflectiveOperationException {
		// getDeclaredField looks only at the object's own runtime class, so a field declared in a
		// superclass is not found and NoSuchFieldException is thrown.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}
}
