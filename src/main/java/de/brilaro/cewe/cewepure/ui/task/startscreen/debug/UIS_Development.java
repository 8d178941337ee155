/*
 * Debug start screen of this edition. The constructor styles the action bar, installs a ViewBastel
 * as its content and wires each of the view's four setter-driven buttons to a navigation or test
 * action. ViewBastel only offers setters, so this screen decides what those buttons do. The
 * overrides fix the price-list categories to PURE, handle the back button by returning to the
 * prior state and name the screen "startscreen".
 */
package de.brilaro.cewe.cewepure.ui.task.startscreen.debug;

import android.text.format.DateFormat;

import de.brilaro.android.core.ui.lifecycle.SwitchingException;
import de.brilaro.android.core.ui.lifecycle.UIStates;
import de.brilaro.cewe.applib.core.service.projects.ServiceProjects;
import de.brilaro.cewe.applib.core.ui.task.ProjectSpecifics;
import de.brilaro.cewe.applib.core.ui.task.developercfg.ViewManagementConsole;
import de.brilaro.cewe.applib.core.ui.task.pricelist_new.PriceListCategories;
import de.brilaro.cewe.applib.core.ui.task.startscreen.debug.AbsUISDevelopment;
import de.brilaro.cewe.applib.core.ui.task.workspace.UIS_Workspace;
import de.brilaro.cewe.cewepure.R;
import de.brilaro.cewe.cewepure.ui.UIController;
import de.brilaro.core.concurrent.GCD;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * StartScreen for the pure edition
 */
public class UIS_Development extends AbsUISDevelopment {

    public UIS_Development(final UIController controller) throws SwitchingException {
        super(controller);

        final de.brilaro.cewe.applib.core.ui.UIController.CWActionbarConfigurator conf = getActionbarConfigurator();
        conf.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.action_bar_background));
        conf.setRespectInLayout(true);
        conf.apply();

        ViewBastel bastelInterface = new ViewBastel(controller);
        // The view must exist before the set-action calls below, because each of them attaches a
        // click listener to one of its buttons.
        setContentView(bastelInterface);

        bastelInterface.setActionStartScreen(new Runnable() {
            @Override
            public void run() {
                ProjectSpecifics.switchToUISStart(UIStates.UIDirection.Forward, controller, "new Startscreen");
            }
        });

        // Forward switch to the workspace: the two class arguments and the UIS_Workspace
        // constructor reference are handed to UIStates.setGoingForward, the constructor reference
        // serving as the factory for the new state.
        bastelInterface.setActionUIWorkspace(() -> UIStates.setGoingForward(
                getController(),
                de.brilaro.cewe.applib.core.ui.UIController.class,
                ServiceProjects.class,
                UIS_Workspace::new
        ));

        bastelInterface.setActionCrashFuture(new Runnable() {
            @Override
            public void run() {
                // Submits a task whose call always throws a RuntimeException and passes the
                // resulting future to the controller's future manager, so the failure travels the
                // same path as any other future.
                controller.getFutureManager().prepare(GCD.submit("crash provoke", new Callable<Object>() {
                    @Override
                    public Object call() throws Exception {
                        throw new RuntimeException("provoked crash");
                    }
                })).attach();
            }
        });

        bastelInterface.setActionShowServiceDialog(new Runnable() {
            @Override
            public void run() {
                ViewManagementConsole.showAsDialog(controller);
            }
        });


    }

    @Override
    protected List<PriceListCategories> getCategoriesToPricelist() {
        List<PriceListCategories> list = new ArrayList<>();
        // Returns a fresh one-element list on each call, so a caller modifying it cannot affect
        // later calls.
        list.add(PriceListCategories.PURE);
        return list;
    }

    @Override
    public boolean dispatchBackButtonClick() {
        // Navigation back is done here directly, and the method then returns false regardless of
        // the outcome.
        goBackToPriorUIState();
        return false;
    }

    private String getProjectName() {
        // Formats today's date with the device's date format and inserts it into the sc_created_at
        // string resource.
        return getRString(R.string.sc_created_at, DateFormat.getDateFormat(mContext).format(new Date()));
    }

    @Override
    public String getName() {
        return "startscreen";
    }

}
