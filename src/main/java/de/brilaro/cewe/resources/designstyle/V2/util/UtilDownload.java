/*
 * Downloads a set of content ids in parallel through a DLCManager and waits until all of them are
 * done. The dependencies are grouped by DLCType name, and each id becomes one job. The jobs run on
 * a fixed pool that exists only for the one call.
 */
package de.brilaro.cewe.resources.designstyle.V2.util;

import de.brilaro.cewe.resources.designstyle.V2.model.DesignStyleV2;
import de.brilaro.cewe.resources.dlp.DLCManager;
import de.brilaro.cewe.wdyppm.v1.DTDependencies;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class UtilDownload {

    // Blocks until done, with at most parallelism downloads at once.
    public static void downloadStyleDependencies(DLCManager dlc, DesignStyleV2 style, int parallelism)
            throws DLCManager.DLCManagerException {
        downloadDependencies(dlc, style.gatherAllDependencies(), parallelism);
    }

    public static void downloadDependencies(DLCManager dlc, DTDependencies.CWDependencies deps, int parallelism)
            throws DLCManager.DLCManagerException {
        List<Callable<File>> jobs = new ArrayList<>();
        for (Map.Entry<String, Set<String>> e : deps.getIds().entrySet()) {
            // Keys must be DLCType names; any other key throws IllegalArgumentException before any
            // download starts.
            DLCManager.DLCType type = DLCManager.DLCType.valueOf(e.getKey());
            for (String id : e.getValue()) {
                jobs.add(() -> dlc.download(type, id));
            }
        }
        // The thread count is parallelism capped at the job count and floored at 1. For example,
        // parallelism 4 with 2 jobs gives 2 threads, and parallelism 0 or no jobs gives 1, because
        // a fixed pool cannot have 0 threads.
        ExecutorService pool = Executors.newFixedThreadPool(Math.max(1, Math.min(parallelism, jobs.size())));
        try {
            // invokeAll returns only after every job has finished; the futures are then checked in
            // list order, so the first failed job in that order is the one reported.
            for (Future<File> f : pool.invokeAll(jobs)) {
                f.get();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new DLCManager.DLCManagerException("download interrupted", e);
        } catch (ExecutionException e) {
            // A DLCManagerException from a job is rethrown as it is, and any other cause is
            // wrapped in one.
            throw e.getCause() instanceof DLCManager.DLCManagerException
                    ? (DLCManager.DLCManagerException) e.getCause()
                    : new DLCManager.DLCManagerException("download failed", e.getCause());
        } finally {
            // Ends the pool's threads whether the call succeeds or fails.
            pool.shutdownNow();
        }
    }
}
