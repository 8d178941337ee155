/*
 * A tag handler for Html.fromHtml that leaves the output untouched for every opening and closing
 * tag it receives.
 */
package de.brilaro.cewe.applib.core.utils;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

public class CustomTagHandler implements Html.TagHandler
{
   @Override
   public void handleTag( boolean opening, String tag, Editable output, XMLReader xmlReader )
   {
      // Html passes only the tags it does not know, e.g. the html and body wrappers its parser
      // adds; their text stays as it is.
   }
}
