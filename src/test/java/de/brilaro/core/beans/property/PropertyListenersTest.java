/*
 * Plain JUnit checks of the property listener helpers: listeners registered with a
 * DestroyableContext stop when it is destroyed, a FireAndForgetChangeListener fires once, and
 * typed lookup in ObjectProperties matches only the exact class.
 */
package de.brilaro.core.beans.property;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import de.brilaro.core.lang.DestroyableContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class PropertyListenersTest {

	@Test
	public void assignedListenerFiresUntilItsContextIsDestroyed() throws Exception {
		ObjectProperty<String> p = new ObjectProperty<>(null, "name", String.class, "a");
		DestroyableContext ctx = new DestroyableContext();
		List<String> seen = new ArrayList<>();
		// With the flag true the listener fires once at registration, with old and new both the
		// current value, giving "a>a"; the plain form waits for the first change.
		AssignedListenerManaged.addListener(ctx, p, true, (obs, o, n) -> seen.add(o + ">" + n));
		AssignedListenerManaged.addListener(ctx, p, (obs, o, n) -> seen.add("plain " + n));
		p.setValue("b");
		ctx.destroy();
		p.setValue("c");
		// Nothing is recorded for "c" because destroy removed both listeners.
		assertEquals(Arrays.asList("a>a", "a>b", "plain b"), seen);
	}

	@Test
	public void changedListenerFiresUntilItsContextIsDestroyed() throws Exception {
		ObjectProperty<Integer> p = new ObjectProperty<>(null, "n", Integer.class, 1);
		DestroyableContext ctx = new DestroyableContext();
		List<String> seen = new ArrayList<>();
		ChangedListenerManaged.addListener(ctx, p, true, ev -> seen.add(ev.getAction() + ":" + ev.getOldValue() + ">" + ev.getNewValue()));
		ChangedListenerManaged.addListener(ctx, p, ev -> seen.add("plain " + ev.getAction()));
		p.setValue(2);
		p.fireContentChanged("x");
		ctx.destroy();
		p.setValue(3);
		// setValue gives action 1 and fireContentChanged gives action 2, with old and new both the
		// current value 2; the registration event "1:1>1" comes from the flag.
		assertEquals(Arrays.asList("1:1>1", "1:1>2", "plain 1", "2:2>2", "plain 2"), seen);
	}

	@Test
	public void fireAndForgetFiresOnce() {
		ObjectProperty<String> p = new ObjectProperty<>(null, "name", String.class, "a");
		List<String> seen = new ArrayList<>();
		p.addListener(new FireAndForgetChangeListener<String>(p) {
			@Override
			public void onChanged(ObservableValue<? extends String> observable, String oldValue, String newValue) {
				seen.add(newValue);
			}
		});
		p.setValue("b");
		p.setValue("c");
		// Only "b" is recorded: the listener fires for its first change only.
		assertEquals(Arrays.asList("b"), seen);
	}

	@Test
	public void typedLookupMatchesTheExactClassOnly() {
		ObjectProperties props = ObjectProperties.createEmpty();
		PropertyTyped<Integer> count = ObjectProperties.createReadOnlyProperty("count", Integer.class, 7);
		props.putProperty(count);
		assertSame(count, props.getProperty("count", Integer.class));
		assertEquals(Integer.valueOf(7), props.getPropertyValue("count", Integer.class));
		// A supertype, the primitive int class and an unknown name all give null.
		assertNull(props.getProperty("count", Number.class));
		assertNull(props.getPropertyValue("count", int.class));
		assertNull(props.getPropertyValue("other", Integer.class));
	}
}
