package de.brilaro.cewe.applib.core.utils;

import android.content.Context;

import de.brilaro.cewe.resources.ArticleCategory;
import de.brilaro.cewe.resources.ArticleProvider;

import java.util.List;

public final class UtilArticles
{
   public static ArticleProvider getArticleProvider( Context context )
   {
      throw new UnsupportedOperationException("missing");
   }

   public static List<Integer> getArticles( Context context, ArticleCategory... categories )
   {
      throw new UnsupportedOperationException("missing");
   }

   public static String getEditorName( Context context, int articleId )
   {
      throw new UnsupportedOperationException("missing");
   }
}
