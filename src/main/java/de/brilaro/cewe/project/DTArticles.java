/*
 * Wraps a CWArticles value whose id array is cloned on the way in and on the way out, so neither
 * the caller's array nor a returned one can change the stored ids.
 */
package de.brilaro.cewe.project;

public class DTArticles {
	private final CWArticles mValue;

	public DTArticles(CWArticles value) {
		mValue = value;
	}

	public CWArticles getValue() {
		return mValue;
	}

	public static class CWArticles {
		private final String[] mArticleIds;

		private CWArticles(String[] articleIds) {
			mArticleIds = articleIds;
		}

		public static CWArticles create(String[] articleIds) {
			return new CWArticles(articleIds.clone());
		}

		public String[] getArticleIds() {
			return mArticleIds.clone();
		}
	}
}
