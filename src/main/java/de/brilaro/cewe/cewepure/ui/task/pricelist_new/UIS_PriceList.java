package de.brilaro.cewe.cewepure.ui.task.pricelist_new;

import android.view.View;

import de.brilaro.android.core.ui.lifecycle.SwitchingException;
import de.brilaro.cewe.applib.core.ui.UIController;
import de.brilaro.cewe.applib.core.ui.task.pricelist_new.AbsUIS_PriceList;
import de.brilaro.cewe.applib.core.ui.task.pricelist_new.IPriceListSpecifics;
import de.brilaro.cewe.project.CWProject;
import de.brilaro.cewe.resources.ArticleCategory;

import java.util.List;

/**
 * Price list screen that leaves all behavior to AbsUIS_PriceList and only supplies the
 * app-specific creators via PriceListSpecifics.
 */
public class UIS_PriceList extends AbsUIS_PriceList {

    /**
     * Variant bound to an existing project; the other constructor omits it.
     */
    public UIS_PriceList(UIController controller, String state, List tags,
                         ArticleCategory categoryToShow, CWProject project, View... content) throws SwitchingException {
        super(controller, state, tags, categoryToShow, project, content);
    }

    public UIS_PriceList(UIController controller, String state, List tags,
                         ArticleCategory categoryToShow, View... content) throws SwitchingException {
        super(controller, state, tags, categoryToShow, content);
    }

    protected IPriceListSpecifics getPriceListSpecifics() {
        // Each call returns a new PriceListSpecifics, so its creator cache lasts only as long as
        // the caller keeps that instance.
        return new PriceListSpecifics();
    }
}
