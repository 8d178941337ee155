package de.brilaro.cewe.applib.core.ui;

import android.content.Context;

import de.brilaro.core.i18n.Money;

public final class Formatter
{
   public static CharSequence formatMoney( Context context, Money money )
   {
      throw new UnsupportedOperationException("missing");
   }

   public static String formatMoneyOf( Context context, Money money, Asterisks asterisks, boolean b )
   {
      throw new UnsupportedOperationException("missing");
   }
}
