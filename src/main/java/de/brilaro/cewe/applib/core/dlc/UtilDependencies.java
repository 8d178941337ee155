/*
 * Fetches the content a saved project depends on. It loads the project from the workspace, reads
 * its dependencies.json through a pool holding only the project's data, parses that into
 * DTDependencies and passes them to the DLC manager of the resources factory.
 */
package de.brilaro.cewe.applib.core.dlc;

import de.brilaro.cewe.applib.core.modules.CWMResources;
import de.brilaro.cewe.applib.core.modules.CWMWorkspace;
import de.brilaro.cewe.applib.core.ui.UIController;
import de.brilaro.cewe.project.CWProject;
import de.brilaro.cewe.resources.designstyle.V2.util.UtilDownload;
import de.brilaro.cewe.wdyppm.v1.DTDependencies;
import de.brilaro.core.json.JSONObject;
import de.brilaro.core.json.JSONTokener;

import std.Result;
import std.datasource.DS;
import std.datasource.DSErr;
import std.datasource.DataSourcePool;
import std.datasource.abstractions.dao.Id;

public final class UtilDependencies
{
   // The project's index keeps its content dependencies in dependencies.json (none written yet: nothing to fetch).
   public static void downloadProjectIndexDepdendencies( UIController<?> controller, String projectId ) throws Exception
   {
      CWProject<?> project = controller.getCEWE().getModule(CWMWorkspace.class).getWorkspace().load(projectId).get();
      Id index = Id.create(project.getData().getId(), "", "dependencies.json");
      // A pool with just the project's data source confines the read to that project; the lambda
      // parses the stream as JSON into DTDependencies.
      Result<DTDependencies, DSErr> deps = DS.read(new DataSourcePool().add(project.getData()), index,
         in -> Result.ok(DTDependencies.serializer().read(new JSONObject(new JSONTokener(in)))));
      // Only a missing index ends the call early.
      if( deps.hasErr() && deps.getErr().getType() == DSErr.DSErrType.ResourceNotFound )
      {
         return;
      }
      UtilDownload.downloadDependencies(controller.getCEWE().getModule(CWMResources.class).getFactory().getDlcManager(), deps.get().getValue(), 4);
   }
}
