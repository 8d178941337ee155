/*
 * Mutable holder pairing an article id with a quantity; the id is a boxed Integer, so it stays
 * null until set.
 */
package de.brilaro.shoppingcart;

public class ArticlePaidFromCredit {
	private int mQuantity;
	private Integer mArticleId;

	public int getQuantity() {
		return mQuantity;
	}

	public void setQuantity(int quantity) {
		mQuantity = quantity;
	}

	public Integer getArticleId() {
		return mArticleId;
	}

	public void setArticleId(Integer articleId) {
		mArticleId = articleId;
	}
}
