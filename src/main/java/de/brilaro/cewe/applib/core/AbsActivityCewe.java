/*
 * Base activity that locks its orientation and builds a per-activity service container from three
 * module declarations. The first holds main-thread UI services, the second the background-built
 * CWModuleManager and data source pool, and the third services that pull single modules out of
 * that manager. onCreate sets the project specifics and runs initModules before it starts the
 * container, and onDestroy tears the container down. Subclasses add modules by overriding
 * initModules and supply the orientation, the crash prefix and the project specifics.
 */
package de.brilaro.cewe.applib.core;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import de.brilaro.android.core.app2.WDYActivity;
import de.brilaro.android.core.app2.service.ServiceActivityEvents;
import de.brilaro.android.core.app2.service.ServiceAndroidCrashUI;
import de.brilaro.android.core.app2.service.ServicePermissions;
import de.brilaro.android.core.ui.UIProperties;
import de.brilaro.cewe.app.CWModuleManager;
import de.brilaro.cewe.applib.core.modules.CWMConfiguration;
import de.brilaro.cewe.applib.core.modules.CWMFinish;
import de.brilaro.cewe.applib.core.modules.CWMWorkspace;
import de.brilaro.cewe.applib.core.modules.ResourcesWizCompacter.ResourcesWizCompactingDone;
import de.brilaro.cewe.applib.core.service.projects.ServiceProjects;
import de.brilaro.cewe.applib.core.ui.task.ProjectSpecifics;
import de.brilaro.cewe.xtci.CWMXTCIService;

import java.util.concurrent.atomic.AtomicReference;

import std.concurrent.Exec;
import std.concurrent.Executor;
import std.datasource.DataSourcePool;
import std.services.ServiceContainer;
import std.services.ServiceDSL;

public abstract class AbsActivityCewe<APP extends AbsApplicationCewe> extends WDYActivity implements IActivityCewe
{
   public enum LOCKED_ORIENTATION
   {
      PORTRAIT, LANDSCAPE
   }

   /**
    * The intent this activity was created with, captured in onCreate; an intent set later with
    * setIntent does not change it.
    */
   protected final AtomicReference<Intent> mOriginalStartIntent = new AtomicReference<>();
   private ServiceContainer mServiceContainer;

   // The content view and toolbar come from WDYActivity. Subclasses declare their modules in
   // initModules() and register their handlers there; the container starts after it returns.
   @Override
   protected void onCreate( Bundle savedInstanceState )
   {
      super.onCreate(savedInstanceState);
      // Any value other than PORTRAIT, null included, locks landscape.
      setRequestedOrientation(getLockedOrientation() == LOCKED_ORIENTATION.PORTRAIT
         ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
      mOriginalStartIntent.set(getIntent());
      mServiceContainer = new ServiceContainer(this);
      // Set through a static call before initModules, so it is in place before any module is
      // declared or started.
      ProjectSpecifics.setProjectSpecifics(getProjectSpecifics());
      initModules();
      mServiceContainer.start();
   }

   @Override
   protected void onDestroy()
   {
      // The container goes first, while the activity its services were built with is still alive.
      mServiceContainer.destroy();
      super.onDestroy();
   }

   // The base services of the activity.
   protected void initModules()
   {
      mServiceContainer.declare(new ServiceDSL.Module()
      {
         Executor looper = Exec.inMain();
         // Inside the anonymous module a plain this would be the module, so the activity-bound
         // services get AbsActivityCewe.this.
         ServiceDSL.export<ServiceActivityEvents> events = () -> new ServiceActivityEvents<>(AbsActivityCewe.this);
         ServiceDSL.export<ServicePermissions> permissions = () -> new ServicePermissions<>(AbsActivityCewe.this);
         ServiceDSL.export<UIProperties> uiProperties = () -> new UIProperties(AbsActivityCewe.this);
         ServiceDSL.export<ServiceAndroidCrashUI> crashUI = () -> new ServiceAndroidCrashUI(getPrefixForCrashReporter());
      });
      // The framework modules are built in the background.
      mServiceContainer.declare(new ServiceDSL.Module()
      {
         ServiceDSL.export<CWModuleManager> modules = () -> new CWModuleManager(AbsActivityCewe.this);
         ServiceDSL.export<DataSourcePool> pool = DataSourcePool::new;
      });
      mServiceContainer.declare(new ServiceDSL.Module()
      {
         // The exports below reach the CWModuleManager through mm.require(), so they depend on the
         // module declared above.
         ServiceDSL.require<CWModuleManager> mm;
         // These hand out the very instances the manager built, so the container and
         // UIController.getCEWE().getModule give the same objects.
         ServiceDSL.export<CWMConfiguration> configuration = () -> mm.require().getModule(CWMConfiguration.class);
         ServiceDSL.export<CWMXTCIService> xtci = () -> mm.require().getModule(CWMXTCIService.class);
         // ServiceProjects wraps the manager's own workspace, not a new one, so both see the same
         // projects.
         ServiceDSL.export<ServiceProjects> projects = () -> new ServiceProjects(mm.require().getModule(CWMWorkspace.class).getWorkspace());
         ServiceDSL.export<ResourcesWizCompactingDone> compacted = ResourcesWizCompactingDone::new;
         // CWMFinish carries no state; its @After list names the configuration, XTCI and projects
         // exports.
         @ServiceDSL.After({ CWMConfiguration.class, CWMXTCIService.class, ServiceProjects.class })
         ServiceDSL.export<CWMFinish> finish = CWMFinish::new;
      });
   }

   protected abstract void initEventHandler();

   /**
    * Called once in every onCreate, before initModules.
    */
   protected abstract ProjectSpecifics.IProjectSpecifics getProjectSpecifics();

   public ServiceContainer getServiceContainer()
   {
      return mServiceContainer;
   }

   @SuppressWarnings("unchecked")
   public APP getWDYApplication()
   {
      // Unchecked: because of erasure, a wrong APP fails with ClassCastException where the caller
      // uses the result, not here.
      return (APP) getApplication();
   }
}
