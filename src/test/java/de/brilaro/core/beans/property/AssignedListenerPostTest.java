/*
 * Checks that an AssignedListenerPost is called after setValue returns, on the main looper, with
 * the old and new values.
 */
package de.brilaro.core.beans.property;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the app's own start comes with its issue
public class AssignedListenerPostTest {

	@Test
	public void deliversLaterOnTheHandlersThread() {
		ObjectProperty<String> p = new ObjectProperty<>(null, "name", String.class, "a");
		List<String> seen = new ArrayList<>();
		// With the main looper paused, posted work waits in its queue, so the empty list shows
		// that nothing ran inline.
		ShadowLooper.pauseMainLooper();
		p.addListener(new AssignedListenerPost<String>() {
			@Override
			public void postAssigned(ObservableValue<? extends String> observable, String oldValue, String newValue) {
				assertTrue(Looper.getMainLooper().isCurrentThread());
				seen.add(oldValue + ">" + newValue);
			}
		});
		p.setValue("b");
		assertTrue(seen.isEmpty());
		// Running the queue delivers the single call "a>b" on the main thread.
		ShadowLooper.idleMainLooper();
		assertEquals(List.of("a>b"), seen);
	}
}
