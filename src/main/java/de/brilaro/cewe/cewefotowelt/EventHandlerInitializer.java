/*
 * Hands the running ServiceProjects to the UIController of an activity. The calls are nested, so
 * the UIController is looked up only after ServiceProjects is exported and running; then the first
 * service is passed into the second.
 */
package de.brilaro.cewe.cewefotowelt;

import de.brilaro.cewe.applib.core.AbsActivityCewe;
import de.brilaro.cewe.applib.core.service.projects.ServiceProjects;
import de.brilaro.cewe.cewefotowelt.ui.UIController;

import std.services.ServiceContainer.ServiceStatus;
import std.services.ServiceDSL;
import std.services.Services;

// Handlers the apps of the family share.
public class EventHandlerInitializer {

    public void init(AbsActivityCewe<?> activity) {
        // the controller opens the project manager with the running ServiceProjects
        Services.runOnce(activity, ServiceDSL.ifExport(ServiceProjects.class, ServiceStatus.Running), ServiceProjects.class,
                sp -> Services.runOnce(activity, ServiceDSL.ifExport(UIController.class, ServiceStatus.Running),
                        UIController.class, ui -> ui.setServiceProjects(sp)));
    }
}
