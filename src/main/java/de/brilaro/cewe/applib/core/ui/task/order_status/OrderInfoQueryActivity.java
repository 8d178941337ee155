/*
 * Builds its form in code: a numeric field prefilled from the intent, a query button and a status
 * text. A query reads the trimmed number on the main thread, clears the status, asks the order
 * server on a background thread and posts one line back: the paid or unpaid text, an unknown-order
 * text, or the raw exception message. The query extra makes onCreate run the query at once.
 */
package de.brilaro.cewe.applib.core.ui.task.order_status;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.format.DateFormat;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.brilaro.android.core.concurrent.main;
import de.brilaro.android.core.ui.UIProperties;
import de.brilaro.cewe.applib.core.ui.UIController;
import de.brilaro.cewe.cewepure.R;
import de.brilaro.cewe.xtci.CWMXTCIService;
import de.brilaro.cewe.xtci.EntityNotFoundException;
import de.brilaro.cewe.xtci.model.PlacedOrder;

import java.util.Date;

import std.concurrent.Exec;

// Asks for an order number (maybe given) and shows that order's status from the order server.
public class OrderInfoQueryActivity extends Activity {
	private static final String EXTRA_ORDER = "orderNumber";
	private static final String EXTRA_QUERY = "query";
	private EditText mNumber;
	private TextView mStatus;

	public static void start(Context context) {
		context.startActivity(new Intent(context, OrderInfoQueryActivity.class));
	}

	// query: ask at once for the given number
	public static void start(Context context, String orderNumber, boolean b) {
		// Both extras ride on the intent; onCreate reads the number into the field and the flag to
		// query without a click.
		context.startActivity(new Intent(context, OrderInfoQueryActivity.class).putExtra(EXTRA_ORDER, orderNumber).putExtra(EXTRA_QUERY, b));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.order_info_title);
		LinearLayout l = new LinearLayout(this);
		l.setOrientation(LinearLayout.VERTICAL);
		int m = UIProperties.GetMargin();
		l.setPadding(m, m, m, m);
		mNumber = new EditText(this);
		mNumber.setHint(R.string.order_info_hint);
		mNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
		// Without the extra getStringExtra returns null and the field stays empty.
		mNumber.setText(getIntent().getStringExtra(EXTRA_ORDER));
		l.addView(mNumber);
		Button query = new Button(this);
		query.setText(R.string.order_info_query);
		query.setOnClickListener(v -> query());
		l.addView(query);
		mStatus = new TextView(this);
		l.addView(mStatus);
		setContentView(l);
		if (getIntent().getBooleanExtra(EXTRA_QUERY, false)) {
			query();
		}
	}

	private void query() {
		// Read here on the main thread, since the background task must not touch the view.
		String number = mNumber.getText().toString().trim();
		// Clearing first removes the old answer while the new one loads.
		mStatus.setText(null);
		Exec.inBackground().execute(() -> {
			String text;
			try {
				PlacedOrder o = UIController.getInstance(this).getCEWE().getModule(CWMXTCIService.class).getXTCI().getOrderStatus(number);
				text = getString(o.isPaid() ? R.string.order_info_paid : R.string.order_info_unpaid, o.getId(),
						DateFormat.getDateFormat(this).format(new Date(o.getDate())));
			} catch (EntityNotFoundException e) {
				// A number the server does not know gets its own message with the number filled
				// in.
				text = getString(R.string.order_info_unknown, number);
			} catch (Exception e) {
				// Any other failure shows its message, or "null" when it has none.
				text = String.valueOf(e.getMessage());
			}
			// Copied into a final local because text is assigned in several branches and the
			// lambda can only capture effectively final variables.
			String shown = text;
			main.run(() -> mStatus.setText(shown));
		});
	}
}
