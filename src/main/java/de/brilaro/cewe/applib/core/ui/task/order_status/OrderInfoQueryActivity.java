package de.brilaro.cewe.applib.core.ui.task.order_status;

import android.app.Activity;
import android.content.Context;

public class OrderInfoQueryActivity extends Activity {
	public static void start(Context context) {
		throw new UnsupportedOperationException("missing");
	}

	public static void start(Context context, String orderNumber, boolean b) {
		throw new UnsupportedOperationException("missing");
	}
}
