package de.brilaro.cewe.applib.core.ui.views;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import de.brilaro.android.core.ui.model.IOnClickRunnable;

import java.util.List;

public class ViewSideMenuModern extends LinearLayout
{
   public ViewSideMenuModern( Context context, View closeButton, List<IOnClickRunnable> items )
   {
      super(context);
      throw new UnsupportedOperationException("missing");
   }
}
