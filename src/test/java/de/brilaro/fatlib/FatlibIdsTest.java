/*
 * Checks that each id of this package's R.string equals the app's id of the same name and that one
 * of them resolves to its text.
 */
package de.brilaro.fatlib;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the app's own start comes with its issue
public class FatlibIdsTest {

	@Test
	public void handWrittenIdsResolveToTheirStrings() throws Exception {
		assertEquals("Albums", RuntimeEnvironment.getApplication().getString(R.string.album_albums));
		for (Field f : R.string.class.getFields()) {
			// A name the app lacks makes getField throw, which fails the test; a mismatch reports
			// the field's name.
			assertEquals(f.getName(), de.brilaro.cewe.cewepure.R.string.class.getField(f.getName()).getInt(null), f.getInt(null));
		}
	}
}
