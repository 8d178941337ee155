/*
 * Builds the side menu of the shopping-cart screen for this edition. The inherited standard
 * entries, plus an optional more-apps entry, are followed by the development-mode entries. The
 * list is then wrapped in a ViewSideMenuModern with the controller's close-button header. Both
 * constructors only pass through to the base screen.
 */
package de.brilaro.cewe.cewepure.ui.task.shoppingcart;

import android.view.View;

import de.brilaro.android.core.ui.UIProperties;
import de.brilaro.android.core.ui.lifecycle.SwitchingException;
import de.brilaro.android.core.ui.model.IOnClickRunnable;
import de.brilaro.cewe.applib.core.AbsActivityCewe;
import de.brilaro.cewe.applib.core.ui.task.shoppingcart.UIS_Shoppingcart;
import de.brilaro.cewe.applib.core.ui.views.ViewSideMenuModern;
import de.brilaro.cewe.cewepure.R;
import de.brilaro.cewe.cewepure.ui.UIController;
import de.brilaro.cewe.project.CWProject;
import de.brilaro.projectmanager.Project;

import java.util.ArrayList;
import java.util.List;

/**
 * UIS_Shoppingcart for the pure edition
 */
public class UIS_ShoppingcartPure extends UIS_Shoppingcart<UIController, AbsActivityCewe<?>> {

    public UIS_ShoppingcartPure(UIController controller) throws SwitchingException {
        super(controller);
    }

    public UIS_ShoppingcartPure(UIController controller, Project selectedProject) throws SwitchingException {
        super(controller, selectedProject);
    }

    @Override
    protected List<IOnClickRunnable> getStandardSideMenuItems(boolean enableMoreApps, CWProject mainProject) {
        List<IOnClickRunnable> ret = super.getStandardSideMenuItems(enableMoreApps, mainProject);
        // The more-apps entry depends only on this resource flag, not on enableMoreApps, which is
        // just handed to the base method. Adding to ret relies on the list returned by super being
        // modifiable.
        if (mContext.getResources().getBoolean(R.bool.sidemenuitem_more_apps_visible)) {
            ret.add(getController().getSideMenuItemMoreApps(UIS_ShoppingcartPure.this));
        }
        return ret;
    }

    @Override
    public View getStandardSideMenu(final boolean enableMoreApps, CWProject mainProject) {
        // The width is set before the view is built, using the four dip values resolved by
        // UIProperties.dipToPix.
        getActionbarConfigurator().setSideMenuWidth(UIProperties.dipToPix(300, 300, 300, 240));
        List<IOnClickRunnable> listItems = new ArrayList<>();
        // Order decides the display: standard entries come first, and development entries are
        // appended after them.
        listItems.addAll(getStandardSideMenuItems(enableMoreApps, mainProject));
        listItems.addAll(getDevelopmentModeSideMenuItems(enableMoreApps));
        return new ViewSideMenuModern(getContext(), getController().getSideMenuHeaderCloseButton(), listItems);
    }

}
