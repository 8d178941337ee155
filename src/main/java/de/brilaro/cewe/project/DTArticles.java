package de.brilaro.cewe.project;

public class DTArticles {
	private final CWArticles mValue;

	public DTArticles(CWArticles value) {
		mValue = value;
	}

	public static class CWArticles {
		private final String[] mArticleIds;

		private CWArticles(String[] articleIds) {
			mArticleIds = articleIds;
		}

		public static CWArticles create(String[] articleIds) {
			return new CWArticles(articleIds.clone());
		}
	}
}
