/*
 * UI controller that adds two things to the shared base controller: a slot for a ServiceProjects
 * instance pushed in from outside, and a shortcut to the workspace held by the CWMWorkspace
 * module.
 */
package de.brilaro.cewe.cewefotowelt.ui;

import de.brilaro.android.core.app2.service.ServiceActivityEvents;
import de.brilaro.android.core.app2.service.ServicePermissions;
import de.brilaro.cewe.applib.core.AbsActivityCewe;
import de.brilaro.cewe.applib.core.modules.CWMWorkspace;
import de.brilaro.cewe.applib.core.service.projects.ServiceProjects;
import de.brilaro.cewe.project.CWWorkspace;
import de.brilaro.core.concurrent.FutureManager;

public abstract class UIController extends de.brilaro.cewe.applib.core.ui.UIController<AbsActivityCewe> {

    /**
     * Null until setServiceProjects is called, which EventHandlerInitializer does once both
     * services run.
     */
    protected ServiceProjects mWorkaroundServiceProjects;

    public UIController(ServiceActivityEvents<AbsActivityCewe> serviceActivityEvents, FutureManager futureManager, ServicePermissions<AbsActivityCewe> servicePermissions) {
        super(serviceActivityEvents, futureManager, servicePermissions);
    }

    public void setServiceProjects(ServiceProjects serviceProjects) {
        mWorkaroundServiceProjects = serviceProjects;
    }

    public CWWorkspace getWorkspace() {
        // The workspace is looked up through the module on every call; nothing is cached here.
        return getCEWE().getModule(CWMWorkspace.class).getWorkspace();
    }
}
