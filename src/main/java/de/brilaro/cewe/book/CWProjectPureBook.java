package de.brilaro.cewe.book;

import de.brilaro.cewe.resources.designstyle.V2.model.DesignStyleV2;

public class CWProjectPureBook extends CWProjectBook {
	public void initEmpty(int articleId, String title, String title2, int pageCount, DesignStyleV2 style, Object extra, int a, int b) {
		throw new UnsupportedOperationException("missing");
	}
}
