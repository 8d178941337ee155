/*
 * Static access to one shared ArticleProvider, created lazily under the class lock and reused by
 * every later call. It also offers lookups of article ids by category and of titles by id.
 */
package de.brilaro.cewe.applib.core.utils;

import android.content.Context;

import de.brilaro.cewe.resources.ArticleCategory;
import de.brilaro.cewe.resources.ArticleProvider;
import de.brilaro.cewe.xtci.EntityNotFoundException;

import java.util.ArrayList;
import java.util.List;

public final class UtilArticles
{
   private static ArticleProvider sProvider;

   // The app's article catalogue, read once.
   public static synchronized ArticleProvider getArticleProvider( Context context )
   {
      if ( sProvider == null )
      {
         // The provider is given the application context, not the context passed in.
         sProvider = new ArticleProvider(context.getApplicationContext());
      }
      return sProvider;
   }

   public static List<Integer> getArticles( Context context, ArticleCategory... categories )
   {
      List<Integer> ids = new ArrayList<>();
      for ( ArticleCategory c : categories )
      {
         // Ids are appended in category order. An article in two categories appears twice, and no
         // categories give an empty list.
         ids.addAll(getArticleProvider(context).getArticleIds(c));
      }
      return ids;
   }

   // The article's title, or null for an unknown article.
   public static String getEditorName( Context context, int articleId )
   {
      try
      {
         return getArticleProvider(context).getArticleById(articleId).getTitle();
      }
      catch ( EntityNotFoundException e )
      {
         return null;
      }
   }
}
