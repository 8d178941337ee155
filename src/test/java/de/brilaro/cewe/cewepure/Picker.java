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
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import std.datasource.abstractions.dao.Id;

// The photo picker as a user works it, for the tests.
final class Picker {
	// n photos in Pictures/Camera: p00 taken first; last modified in another order, which the grid shows newest first.
	static void photos(int n) throws Exception {
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Camera");
		dir.mkdirs();
		for (int i = 0; i < n; i++) {
			File f = new File(dir, String.format("p%02d.jpg", i));
			ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", f);
			ExifInterface e = new ExifInterface(f.getAbsolutePath());
			e.setAttribute(ExifInterface.TAG_DATETIME_ORIGINAL, String.format("2021:01:%02d 10:00:00", i + 1));
			e.saveAttributes();
			f.setLastModified(1600000000000L + i * 7 % n * 60000L);
		}
	}

	// 25 photos, the start screen's order button, then the picker opened at Pictures/Camera.
	static UIS_PurePhotoselection<?, ?> open(ActivityCewePure a) throws Exception {
		photos(25);
		Ui.click(a, Ui.text(a.getContentRoot(), a.getString(R.string.pure_startscreen_order)));
		UIS_PurePhotoselection<?, ?> p = AppStarter.waitFor(a, UIS_PurePhotoselection.class, 10000);
		assertNotNull(p);
		tap(a, "Pictures");
		tap(a, "Camera");
		AppStarter.waitFor(a, s -> cells(p).size() == 25, 10000);
		return p;
	}

	static View shown(ActivityCewePure a, String text) {
		AppStarter.waitFor(a, s -> Ui.text(a.getContentRoot(), text) != null, 10000);
		return Ui.text(a.getContentRoot(), text);
	}

	static void tap(ActivityCewePure a, String text) {
		Ui.click(a, shown(a, text));
	}

	// The grid's cells, also those below the screen.
	static List<View> cells(UIS_PurePhotoselection<?, ?> p) {
		ViewGroup grid = (ViewGroup) ((ViewGroup) p.getFilepicker().getView()).getChildAt(0);
		List<View> l = new ArrayList<>();
		for (int i = 0; i < grid.getChildCount(); i++) {
			l.add(grid.getChildAt(i));
		}
		return l;
	}

	// Taps the first n cells; returns their ids.
	static List<Id> pick(ActivityCewePure a, UIS_PurePhotoselection<?, ?> p, int n) {
		List<Id> ids = new ArrayList<>();
		for (View c : cells(p).subList(0, n)) {
			c.performClick();
			ids.add((Id) c.getTag());
		}
		Ui.idle(a, 300);
		return ids;
	}

	// The photos of the book being built, in page order (read in memory: nothing is saved while picking).
	static CWProjectBook project(UIS_PurePhotoselection<?, ?> p) {
		return (CWProjectBook) field(field(p, "mEditor"), "mProject");
	}

	static List<Id> book(UIS_PurePhotoselection<?, ?> p) {
		try {
			CWProjectBook b = project(p);
			return b == null ? Collections.emptyList() : UtilProjectPure.getImages(b);
		} catch (RuntimeException e) { // the editor is still at work
			return Collections.emptyList();
		}
	}

	// Waits until the book holds these photos; returns what it holds.
	static List<Id> waitForBook(ActivityCewePure a, UIS_PurePhotoselection<?, ?> p, List<Id> want) {
		AppStarter.waitFor(a, s -> book(p).equals(want), 30000);
		return book(p);
	}

	static Object field(Object o, String name) {
		for (Class<?> c = o.getClass(); ; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				// on to the superclass
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
