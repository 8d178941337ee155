package de.brilaro.cewe.applib.core.utils;

import android.content.Context;

import de.brilaro.cewe.project.CWProject;

public final class UtilProject
{
   public static void addProjectToCart( Context context, CWProject<?> project )
   {
      throw new UnsupportedOperationException("missing");
   }
}
