/*
 * Formats Money amounts as currency text in the first configured locale of a context.
 */
package de.brilaro.cewe.applib.core.ui;

import android.content.Context;

import de.brilaro.core.i18n.Money;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Currency;

public final class Formatter
{
   public static CharSequence formatMoney( Context context, Money money )
   {
      return formatMoneyOf(context, money, Asterisks.LEVEL_NONE, false);
   }

   // The amount in the currency's format of the context's locale. LEVEL_NONE adds no asterisk;
   // no caller passes true for b, whose meaning is unknown.
   public static String formatMoneyOf( Context context, Money money, Asterisks asterisks, boolean b )
   {
      // The Money currency code must be one that java.util.Currency knows, otherwise getInstance
      // throws IllegalArgumentException.
      Currency currency = Currency.getInstance(money.getCurrency().getCode());
      NumberFormat format = NumberFormat.getCurrencyInstance(context.getResources().getConfiguration().getLocales().get(0));
      format.setCurrency(currency);
      // The amount is taken as an unscaled value with the currency's fraction digits as scale:
      // 1999 in EUR gives 19.99, in JPY 1999.
      return format.format(BigDecimal.valueOf(money.getAmount(), currency.getDefaultFractionDigits()));
   }
}
