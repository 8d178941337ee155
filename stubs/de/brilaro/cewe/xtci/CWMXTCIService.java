// Stand-in for the order server's client library (no server here).
package de.brilaro.cewe.xtci;

import de.brilaro.cewe.resources.ArticleProvider;

import java.io.File;

public class CWMXTCIService {
	private final XTCIService mXTCI;

	public CWMXTCIService(ArticleProvider articles, File dir) {
		mXTCI = new XTCIService(articles, dir);
	}

	public XTCIService getXTCI() {
		return mXTCI;
	}
}
