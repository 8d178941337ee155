package de.brilaro.cewe.applib.core.utils;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

public class CustomTagHandler implements Html.TagHandler
{
   @Override
   public void handleTag( boolean opening, String tag, Editable output, XMLReader xmlReader )
   {
      throw new UnsupportedOperationException("missing");
   }
}
