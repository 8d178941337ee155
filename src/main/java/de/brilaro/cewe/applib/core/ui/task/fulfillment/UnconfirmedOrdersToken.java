/*
 * Creates an empty file in the app's files directory and deletes it again; removal before any set
 * does nothing.
 */
package de.brilaro.cewe.applib.core.ui.task.fulfillment;

import android.content.Context;

import java.io.File;
import java.io.IOException;

// A file that stays while an order was sent but its success screen not yet left.
public final class UnconfirmedOrdersToken {
	private static File sToken;

	private UnconfirmedOrdersToken() {
	}

	static void setUnconfirmed(Context context) {
		sToken = new File(context.getFilesDir(), "unconfirmed_orders");
		try {
			// createNewFile leaves an existing file in place; a failed write is only logged.
			sToken.createNewFile();
		} catch (IOException e) {
			org.slf4j.LoggerFactory.getLogger(UnconfirmedOrdersToken.class).warn("token not written", e);
		}
	}

	public static void removeUnconfirmed() {
		if (sToken != null) {
			sToken.delete();
		}
	}
}
