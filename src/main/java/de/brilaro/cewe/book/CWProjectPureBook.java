/*
 * Creates, installs and saves the initial document of a new book project.
 */
package de.brilaro.cewe.book;

import de.brilaro.cewe.resources.designstyle.V2.model.DesignStyleV2;
import de.brilaro.cewe.wdyppm.v1.Group;
import de.brilaro.cewe.wdyppm.v1.GroupId;

public class CWProjectPureBook extends CWProjectBook {
	// Gives the project an empty book of pageCount single pages: the cover and pageCount / 2 double
	// pages. Their planes and areas come from PureAssistent.makeLayouts. The title is already the
	// project's; title2, extra, a and b carry nothing this book uses.
	public void initEmpty(int articleId, String title, String title2, int pageCount, DesignStyleV2 style, Object extra, int a, int b) throws InterruptedException {
		ProjectDocumentBook doc = new ProjectDocumentBook();
		doc.setArticleId(articleId);
		doc.setDesignStyle(style);
		doc.addGroup(new Group(GroupId.Cover));
		// An odd pageCount is rounded down: 25 gives 12 double pages.
		for (int i = 0; i < pageCount / 2; i++) {
			doc.addGroup(new Group(GroupId.getDoublePage(i)));
		}
		setModel(doc);
		// assertOk makes a failed save fail here instead of being returned to the caller.
		save(SafeKind.Auto, null).assertOk();
	}
}
