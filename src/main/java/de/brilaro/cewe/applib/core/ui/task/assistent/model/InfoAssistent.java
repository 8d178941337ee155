/*
 * Value holder for a category and a fallback category, both fixed at construction, plus an article
 * id and a style string that are set later through setters.
 */
package de.brilaro.cewe.applib.core.ui.task.assistent.model;

import de.brilaro.cewe.resources.ArticleCategory;

public class InfoAssistent {
	private ArticleCategory mCategory;
	private ArticleCategory mFallbackCategory;
	/**
	 * Stays 0 until setIdArticle is called.
	 */
	private int mIdArticle;
	private String mStyle;

	public InfoAssistent(ArticleCategory category, ArticleCategory fallbackCategory) {
		mCategory = category;
		mFallbackCategory = fallbackCategory;
	}

	public void setIdArticle(int articleId) {
		mIdArticle = articleId;
	}

	public int getIdArticle() {
		return mIdArticle;
	}

	public void setStyle(String styleId) {
		mStyle = styleId;
	}
}
