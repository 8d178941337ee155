package de.brilaro.cewe.applib.core.ui.task.shoppingcart;

import android.content.Context;
import android.widget.FrameLayout;

public class ViewShoppingCartNew extends FrameLayout {
	public ViewShoppingCartNew(Context context) {
		super(context);
		throw new UnsupportedOperationException("missing");
	}

	public boolean canChangeQuantity() {
		throw new UnsupportedOperationException("missing");
	}
}
