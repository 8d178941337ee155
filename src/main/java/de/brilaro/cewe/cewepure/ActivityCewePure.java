/*
 * An activity that declares the app's service modules and moves the UI through its startup
 * screens. initModules declares a module that exports the UIController before the base modules,
 * then a module that exports ServiceCreateImages, and last calls initEventHandler.
 * initEventHandler shows a wait state first. It then registers one-shot callbacks that fire as
 * services reach Running: a content prefetch once both UIController and the XTCI service run,
 * cleanup of unfinished projects once ServiceProjects runs, and, after setup finishes and resource
 * compaction is done, intent restoration, a portrait-only configuration and the choice of the
 * first real screen.
 */
package de.brilaro.cewe.cewepure;

import android.os.Bundle;
import android.util.Log;

import de.brilaro.android.core.app2.service.ServiceActivityEvents;
import de.brilaro.android.core.app2.service.ServiceAndroidCrashUI;
import de.brilaro.android.core.app2.service.ServicePermissions;
import de.brilaro.android.core.ui.UIProperties;
import de.brilaro.android.core.ui.lifecycle.UIStates;
import de.brilaro.cewe.app.CWModuleManager;
import de.brilaro.cewe.applib.core.AbsActivityCewe;
import de.brilaro.cewe.applib.core.IActivityCewe;
import de.brilaro.cewe.applib.core.modules.CWMConfiguration;
import de.brilaro.cewe.applib.core.modules.CWMFinish;
import de.brilaro.cewe.applib.core.modules.ResourcesWizCompacter;
import de.brilaro.cewe.applib.core.service.projects.ServiceProjects;
import de.brilaro.cewe.applib.core.ui.task.ProjectSpecifics;
import de.brilaro.cewe.applib.core.ui.task.appsetup.SetupProgress;
import de.brilaro.cewe.applib.core.ui.task.appsetup.UIS_Wait;
import de.brilaro.cewe.applib.core.ui.task.developercfg.ViewManagementConsole;
import de.brilaro.cewe.applib.core.ui.views.future.DefaultFutureManager;
import de.brilaro.cewe.applib.core.utils.googlePhotosMigration.GooglePhotosMigrationUI;
import de.brilaro.cewe.cewefotowelt.EventHandlerInitializer;
import de.brilaro.cewe.cewepure.project.ProjectEditor;
import de.brilaro.cewe.cewepure.project.UnfinishedProjectMarker;
import de.brilaro.cewe.cewepure.service.ServiceCreateImages;
import de.brilaro.cewe.cewepure.service.ServicePrefetchDLC;
import de.brilaro.cewe.cewepure.ui.UIController;
import de.brilaro.cewe.cewepure.ui.task.ProjectSpecificsCewePure;
import de.brilaro.cewe.cewepure.ui.task.startscreen.debug.UIS_Development;
import de.brilaro.cewe.cewepure.ui.task.startscreen.release.UIS_PureOnboarding;
import de.brilaro.cewe.cewepure.ui.task.startscreen.release.UIS_Start;
import de.brilaro.cewe.xtci.CWMXTCIService;
import de.brilaro.core.concurrent.Forked;

import java.io.IOException;

import org.slf4j.LoggerFactory;

import std.concurrent.Exec;
import std.concurrent.Executor;
import std.datasource.DataSourcePool;
import std.services.ServiceContainer;
import std.services.ServiceDSL;
import std.services.Services;

public class ActivityCewePure extends AbsActivityCewe<ApplicationCewePure> implements IActivityCewe {

    @Override
    public LOCKED_ORIENTATION getLockedOrientation() {
        // The activity is held in portrait, and configurePureCustomization restricts projects to
        // portrait in the same way.
        return LOCKED_ORIENTATION.PORTRAIT;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The marker is stored in a static field after super.onCreate, and the ServiceProjects
        // callback in initEventHandler later calls cleanup on it through that field.
        ProjectEditor.unfinishedProject = new UnfinishedProjectMarker(this);
    }

    @Override
    protected void initModules() {
        // This module is declared before super.initModules(), so the UIController export is
        // registered ahead of the base modules, while the ServiceCreateImages module that requires
        // the controller comes after them.
        getServiceContainer().declare(new ServiceDSL.Module() {

            ServiceDSL.require<ServiceActivityEvents<AbsActivityCewe>> activityEvents;
            ServiceDSL.require<ServicePermissions<AbsActivityCewe>> permissions;
            ServiceDSL.require<UIProperties> uiProperties;
            Executor looper = Exec.inMain();

            // The After annotation orders this export behind the crash UI service and the data
            // source pool.
            @ServiceDSL.After({ServiceAndroidCrashUI.class, DataSourcePool.class})
            ServiceDSL.export<UIController> create = () -> {
                // The future manager and the controller reference each other. The controller takes
                // futureManager in its constructor, so the back-reference can only be set afterwards.
                DefaultFutureManager futureManager = new DefaultFutureManager();
                final UIController uiController = new UIController(activityEvents.require(), futureManager, permissions.require());
                futureManager.setUIController(uiController);
                // Every exception that reaches the controller is shown in a dialog on this
                // activity, and the handler returns true for each one.
                uiController.setErrorHandler(e -> {
                    DefaultFutureManager.showExceptionDialog(ActivityCewePure.this, e, null, null, null);
                    return true;
                });
                return uiController;
            };
        });

        super.initModules();


        getServiceContainer().declare(new ServiceDSL.Module() {
            ServiceDSL.require<ServiceActivityEvents<ActivityCewePure>> events;
            ServiceDSL.require<UIController> uiController;

            // ServiceCreateImages is built from the activity events and the controller, and the
            // onboarding and start states below receive this instance.
            ServiceDSL.export<ServiceCreateImages> createImages = () -> new ServiceCreateImages(events.require(), uiController.require());

        });


        // This is called last, once both modules and the base modules have been declared.
        initEventHandler();
    }

    @Override
    protected void initEventHandler() {
        // This is the first forward state: once UIController and CWModuleManager are available,
        // setup progress starts with the module manager and a wait screen is shown, with the same
        // generic loading string passed for all four first-start texts.
        UIStates.setGoingForward(this, UIController.class, CWModuleManager.class, (uiController, moduleManager) -> {
            SetupProgress.setModuleManager(moduleManager);
            SetupProgress.startOperation(false);
            UIS_Wait waitState = new UIS_Wait(uiController);
            waitState.setStringResourcesForFirstStart(uiController.getResources()
                            .getString(R.string.splash_loading_first_start_generic),
                    uiController.getResources().getString(R.string.splash_loading_first_start_generic),
                    uiController.getResources().getString(R.string.splash_loading_first_start_generic),
                    uiController.getResources().getString(R.string.splash_loading_first_start_generic));


            return waitState;
        });

        new EventHandlerInitializer().init(this);


        /**
         * Is triggered as soon as UIController and xtci have been started
         */
        Services.runOnce(this,
                ServiceDSL.ifExport(UIController.class, ServiceContainer.ServiceStatus.Running),
                () -> Services.runOnce(
                        this,
                        ServiceDSL.ifExport(CWMXTCIService.class, ServiceContainer.ServiceStatus.Running),
                        UIController.class,
                        (uiController) -> ServicePrefetchDLC.prefetch(uiController, this)));
        // Once ServiceProjects runs, the marker stored in onCreate cleans up against that
        // service's workspace.
        Services.runOnce(this, ServiceDSL.ifExport(ServiceProjects.class, ServiceContainer.ServiceStatus.Running),
                ServiceProjects.class,
                (serviceProjects) -> ProjectEditor.unfinishedProject.cleanup(serviceProjects.getWorkspace()));

        // Once CWMFinish runs, the migration background preparation is forked off the calling
        // thread, so the callback returns without waiting for it.
        Services.runOnce(this, ServiceDSL.ifExport(CWMFinish.class, ServiceContainer.ServiceStatus.Running),
                () -> Forked.fork(() -> {
                    try {
                        GooglePhotosMigrationUI.doBackgroundPreparation(this);
                    } catch (InterruptedException e) {
                        //rethrow ignored
                    }
                }));

        // The outer callback waits for CWMFinish and the inner one waits for
        // ResourcesWizCompactingDone, so the first screen is chosen only after both. If
        // registering the inner callback throws IllegalStateException because the activity is
        // gone, it is logged at info level and not rethrown.
        Services.runOnce(this, ServiceDSL.ifExport(CWMFinish.class, ServiceContainer.ServiceStatus.Running),
                CWMFinish.class, (cwm) -> {
                    try {
                        Services.runOnce(this, ServiceDSL.ifExport(ResourcesWizCompacter.ResourcesWizCompactingDone.class,
                                        ServiceContainer.ServiceStatus.Running),
                                UIController.class, CWMConfiguration.class, CWMFinish.class,
                                (uiController, cwmConfiguration, cwmFinish) -> {


                                    // The saved start intent is put back on the activity and then
                                    // cleared, so any later pass finds null and leaves the current
                                    // intent alone.
                                    if (mOriginalStartIntent.get() != null) {
                                        setIntent(mOriginalStartIntent.get());
                                        mOriginalStartIntent.set(null);
                                    }


                                    // This ends the progress operation started in the first
                                    // forward state, and then tells the controller that setup is
                                    // done before the configuration is adjusted.
                                    SetupProgress.stopOperation();

                                    uiController.notifySetupCeweIsDone();
                                    configurePureCustomization(uiController, cwmConfiguration);

                                    // The first screen is chosen from two flags. Development mode
                                    // with onboarding needed shows onboarding and then the
                                    // development state. Development mode alone shows the
                                    // development state. Release mode with onboarding needed shows
                                    // onboarding and then the start screen through
                                    // ProjectSpecifics. Otherwise the start screen is shown
                                    // directly.
                                    UIStates.setGoingForward(uiController, ServiceCreateImages.class, (createImages) -> {
                                        if (cwmConfiguration.getPhotoworldConfiguration().isDevelopmentMode()) {
                                            if (UIS_PureOnboarding.isOnboardingNeeded(uiController)) {
                                                return new UIS_PureOnboarding(uiController, "coming from a deeplink",
                                                        createImages, () -> UIStates.setGoing(UIStates.UIDirection.Forward, uiController,
                                                        () -> new UIS_Development(uiController)
                                                ));
                                            } else {
                                                return new UIS_Development(uiController);
                                            }
                                        } else {
                                            if (UIS_PureOnboarding.isOnboardingNeeded(uiController)) {
                                                return new UIS_PureOnboarding(uiController, "coming from a deeplink",
                                                        createImages, () -> ProjectSpecifics.switchToUISStart(UIStates.UIDirection.Forward, uiController)
                                                );
                                            } else {
                                                return new UIS_Start(uiController, "coming from a deeplink",
                                                        createImages
                                                );
                                            }
                                        }
                                    });

                                });

                    } catch (IllegalStateException e) {
                        LoggerFactory.getLogger(getClass())
                                .info("activity is already gone, which may be normal: ", e);
                    }

                });

    }

    /**
     * Projects are forced to portrait only: GLOBAL_LANDSCAPE true becomes false and
     * GLOBAL_PORTRAIT false becomes true. The configuration is committed only when one of them
     * changed, and a failed commit is logged while the console action below still runs.
     */
    private void configurePureCustomization(UIController uiController, CWMConfiguration configuration) {
        boolean changed = false;

        // allow portrait projects only
        if (configuration.getConfigurationAbstraction().getTypedMap().getEntry("GLOBAL_LANDSCAPE").getBoolean().equals(true)) {
            configuration.getConfigurationAbstraction().getTypedMap().getEntry("GLOBAL_LANDSCAPE").setBoolean(false);
            changed = true;
        }

        if (configuration.getConfigurationAbstraction().getTypedMap().getEntry("GLOBAL_PORTRAIT").getBoolean().equals(false)) {
            configuration.getConfigurationAbstraction().getTypedMap().getEntry("GLOBAL_PORTRAIT").setBoolean(true);
            changed = true;
        }

        if (changed) {
            try {
                configuration.commit();
            } catch (IOException e) {
                Log.e(this.getClass().getSimpleName(), "Could not commit configuration!");
            }
        }

        // run the management console action "cmp_ad.off"
        for (ViewManagementConsole.Action a : ViewManagementConsole.createModel(uiController, null)) {
            // Every console action whose code equals "cmp_ad.off" is run with a null argument, and
            // actions with a null code are skipped.
            if (a.getCode() != null && a.getCode().equals("cmp_ad.off")) {
                a.getAction().run(null);
            }
        }
    }


    @Override
    protected ProjectSpecifics.IProjectSpecifics getProjectSpecifics() {
        // A new instance is returned on each call.
        return new ProjectSpecificsCewePure();
    }

    @Override
    public String getPrefixForCrashReporter() {
        // This tag is given to the crash reporter.
        return "CFP";
    }
}
