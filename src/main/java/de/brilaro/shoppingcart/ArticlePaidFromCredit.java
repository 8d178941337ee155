package de.brilaro.shoppingcart;

public class ArticlePaidFromCredit {
	private int mQuantity;
	private Integer mArticleId;

	public void setQuantity(int quantity) {
		mQuantity = quantity;
	}

	public void setArticleId(Integer articleId) {
		mArticleId = articleId;
	}
}
