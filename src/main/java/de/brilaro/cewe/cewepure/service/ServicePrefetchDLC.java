/*
 * Extends the base prefetch service with downloads this book type needs: book resources, a default
 * font, and the fallback design style with its dependencies. prefetch does all its work on a
 * forked task. It creates a DLC manager, installs it in the resources factory, ensures these
 * dependencies, runs the base prefetch and fetches two sets of online design previews. Last, it
 * registers a one-time action that forks style prefetching once the export module is running.
 */
package de.brilaro.cewe.cewepure.service;

import org.slf4j.LoggerFactory;

import de.brilaro.cewe.applib.core.dlc.DLCManagerFactory;
import de.brilaro.cewe.applib.core.modules.CWMFinish;
import de.brilaro.cewe.applib.core.modules.CWMResources;
import de.brilaro.cewe.applib_book.ui.task.assistent.UtilDesignPreviews;
import de.brilaro.cewe.book.PureAssistent;
import de.brilaro.cewe.cewepure.ActivityCewePure;
import de.brilaro.cewe.cewepure.ApplicationCewePure;
import de.brilaro.cewe.cewepure.project.UtilProjectPure;
import de.brilaro.cewe.cewepure.ui.UIController;
import de.brilaro.cewe.resources.designstyle.V2.model.DesignStyleV2;
import de.brilaro.cewe.resources.designstyle.V2.util.UtilDownload;
import de.brilaro.cewe.resources.dlp.DLCManager;
import de.brilaro.core.concurrent.Forked;

import java.util.Arrays;

import std.services.ServiceContainer;
import std.services.ServiceDSL;
import std.services.Services;

public class ServicePrefetchDLC extends de.brilaro.cewe.applib.core.modules.ServicePrefetchDLC
{

   /**
    * All steps share one try, so the first failure is logged and the remaining steps are skipped;
    * this method never throws to its caller.
    */
   public static void ensurePureDependencies(DLCManager dlcManager)
   {
      try
      {
         PureAssistent.ensurePureResources(dlcManager);

         // make sure we have the font
         dlcManager.addDefault(DLCManager.DLCType.FONT, Arrays.asList(new String[]{"Arezzo"}));
         dlcManager.ensureFont("Arezzo").await().logErr();

         // Uses the same style id that UtilProjectPure falls back to, and registers all its
         // dependencies as defaults before downloading them.
         DesignStyleV2 latestStyle = dlcManager.getDesignStyle(UtilProjectPure.MIGRATION_DESIGN_STYLE);
         dlcManager.addDefault(latestStyle.gatherAllDependencies());
         UtilDownload.downloadStyleDependencies(dlcManager, latestStyle, 2);
      } catch (Exception e)
      {
         LoggerFactory.getLogger(ServicePrefetchDLC.class).error("Error while ensuring resources", e);
      }

   }


   public static void prefetch(final UIController controller, final ActivityCewePure act)
   {
      Forked.fork(() -> {
         try
         {
            // A new manager is set on the resources factory before any download, so later lookups
            // through the factory use it.
            DLCManager dlcManager = DLCManagerFactory.createDLCManager(controller);

            CWMResources resources = controller.getCEWE().getModule(CWMResources.class);
            resources.getFactory().setDlcManager(dlcManager);

            ensurePureDependencies(dlcManager);
            de.brilaro.cewe.applib.core.modules.ServicePrefetchDLC.prefetch(controller.getContext(),
               resources.getFactory(), dlcManager);

            // fetch the online design previews of the pure book
            UtilDesignPreviews.getOnlineDesignPreviews(controller, UtilProjectPure.ARTICLE_NR_PURE_BOOK, "color-pure-white");
            UtilDesignPreviews.getOnlineDesignPreviews(controller, UtilProjectPure.ARTICLE_NR_PURE_BOOK, "color-pure-black");

            // once the export is running, the prefetching of the pure styles is forked
            Services.runOnce(act, ServiceDSL.ifExport(CWMFinish.class, ServiceContainer.ServiceStatus.Running), () -> {
               Forked.fork(() -> {
                  try
                  {
                     ((ApplicationCewePure) act.getApplication()).prefetchPureStyles(controller);
                  } catch (InterruptedException ignored)
                  {
                  }
               });
            });

         } catch (InterruptedException ignored)
         {
         }
      });
   }

}
