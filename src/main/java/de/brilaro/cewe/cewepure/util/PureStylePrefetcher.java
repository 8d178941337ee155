/*
 * Fetches previews, design styles and their dependencies for the two pure color styles of the pure
 * book article in three job phases, then caches the gathered dependencies on disk or falls back to
 * an earlier cache. Style jobs fill previewList and preview jobs fill resources, so the three
 * Forked.forked calls must run in that order. All jobs share hasError, neededDeps and dlcManager,
 * and mPrefetchSuccess ends true only if no job set hasError.
 */
package de.brilaro.cewe.cewepure.util;

import de.brilaro.android.filelist.FileList;
import de.brilaro.cewe.applib.core.modules.CWMResources;
import de.brilaro.cewe.applib.core.ui.UIController;
import de.brilaro.cewe.applib_book.ui.task.assistent.UtilDesignPreviews;
import de.brilaro.cewe.cewepure.ApplicationCewePure;
import de.brilaro.cewe.cewepure.project.UtilProjectPure;
import de.brilaro.cewe.resources.designstyle.V2.model.DesignStyleV2;
import de.brilaro.cewe.resources.designstyle.V2.util.UtilDownload;
import de.brilaro.cewe.resources.dlp.DLCManager;
import de.brilaro.cewe.wdyppm.v1.DTDependencies;
import de.brilaro.core.concurrent.ConditionalBoolean;
import de.brilaro.core.concurrent.Forked;
import de.brilaro.core.json.JSONObject;
import de.brilaro.core.json.JSONTokener;
import de.brilaro.core.log.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import std.Result;
import std.datasource.DSErr;
import std.datasource.abstractions.dao.Id;

/**
 * The class loads all style related dependencies and previews
 */
public class PureStylePrefetcher {
	
	/**
	 * Synchronization for the prefetch
	 */
	ConditionalBoolean mPrefetchSuccess = new ConditionalBoolean();

	/**
	 * Prefetches style related data
	 * @param uiController the controller used to access the application and resources
	 * @throws InterruptedException
	 */
	public void prefetchPureStyles( final UIController uiController ) throws InterruptedException {
		
		try{
			// Written after a run with no error and read back after a failing one, so it carries
			// dependencies from an earlier run into a failing one.
			final File dependencyFile = new File( uiController.getApplication().getFilesDir(), "defaultDependencies.cwdeps");
			
			final List<Forked.Job> styleList = new ArrayList<>(2);
			final List<Forked.Job> previewList = new ArrayList<>(16);
			final List<Forked.Job> resources = new ArrayList<>(16);
			
			final DTDependencies.CCWDependencies neededDeps = new DTDependencies.CCWDependencies();
			
			final DLCManager dlcManager = uiController.getCEWE().getModule(CWMResources.class).getFactory().getDlcManager();

			// Set by any failing job in any phase; no job stops the others, so later phases still
			// run on whatever earlier phases produced.
			final AtomicBoolean hasError = new AtomicBoolean(false);
			final int articleId = UtilProjectPure.ARTICLE_NR_PURE_BOOK;
			String[] pureStyleIDs = new String[]{
					"color-pure-white",
					"color-pure-black"
			};

			for ( final String styleID : pureStyleIDs ) {
				styleList.add(new Forked.Job() {
					@Override
					public void run() throws InterruptedException {
						// One job per style ID lists its online previews; a failed lookup marks
						// the error and adds no preview jobs for that style.
						Result<FileList,DSErr> previewAndDeps = UtilDesignPreviews.getOnlineDesignPreviews(uiController, articleId, styleID);
						if( previewAndDeps.hasErr() ) {
							hasError.set(true);
							previewAndDeps.logErr();
						} else{
							// Style jobs can run concurrently and both append to previewList, so
							// additions are guarded.
							synchronized ( previewList ) {
								for( int i = 0 ; i < previewAndDeps.get().getCount(); ++i ) {
									final Id id = previewAndDeps.get().getDTO(i).getId();
									previewList.add(new Forked.Job() {
										@Override
										public void run() {
											final String designStyleId = UtilDesignPreviews.getDesignElementId(uiController, UtilDesignPreviews.getPreviewOrientation(uiController, articleId), id );
													try{
														// The style is registered as a default before
														// getDesignStyle loads it; its gathered dependencies
														// go into neededDeps for the cache file and to the
														// DLC manager as defaults.
														dlcManager.addDefault(DLCManager.DLCType.DESIGN_STYLE, Arrays.asList(designStyleId));
														final DesignStyleV2 style = dlcManager.getDesignStyle(designStyleId);
														DTDependencies.CWDependencies deps = style.gatherAllDependencies();
														neededDeps.add(deps);
														dlcManager.addDefault(deps);
														
														
														// preview jobs run in parallel, so guard the shared list
														synchronized ( resources ) {
															resources.add(new Forked.Job() {
																@Override
																public void run() {
																	try {
																		// Downloads this style's dependencies in the last
																		// phase; a failure only marks the error and prints
																		// the stack trace.
																		UtilDownload.downloadStyleDependencies(dlcManager,style,2);
																	} catch (DLCManager.DLCManagerException e) {
																		hasError.set(true);
																		e.printStackTrace();
																	}
																}
															});
														}
																
														
													} catch(DLCManager.DLCManagerException dlcmEx){
														hasError.set(true);
														Log.e(ApplicationCewePure.class, dlcmEx);
													}
										}
									});
								}
							}
							
						}
					}
				});
			}

			// Runs the phases in order, since each phase's jobs build the list the next call
			// consumes.
			Forked.forked(styleList, 2);
			Forked.forked(previewList, 4);
			Forked.forked(resources, 2);
			if( !hasError.get() ){
				// Success is recorded before the cache is written, so a write failure is only
				// logged and leaves the flag true.
				mPrefetchSuccess.set( true );
				JSONObject obj = new JSONObject();
				DTDependencies.serializer().write(new DTDependencies(neededDeps), obj);
				try (FileOutputStream out = new FileOutputStream(dependencyFile)) {
					obj.write(out);
				} catch (IOException e) {
					Log.e(ApplicationCewePure.class, e);
				}
			} else {
				mPrefetchSuccess.set( false );
				try {
					// Without an earlier cache file, the FileNotFoundException is logged and no
					// fallback defaults are added.
					DTDependencies deps = DTDependencies.serializer().read(new JSONObject(new JSONTokener( new FileInputStream(dependencyFile))));
					dlcManager.addDefault(deps.getValue());
				} catch (FileNotFoundException e) {
					Log.e(ApplicationCewePure.class, e);
				}
			}
			
		}finally{
			// Records failure when an exception or interrupt escaped before either branch set the
			// flag.
			if( ! mPrefetchSuccess.isSet() ){
				mPrefetchSuccess.set( false );
			}
		}
		
		
	}
}
