/*
 * Folder data source whose entries are named by two id schemes, chosen for each entry in toId.
 */
package de.brilaro.cewe.applib.core.sources;

import java.io.File;

import de.brilaro.android.sourcemanager.DataSourceMediaStore;
import std.datasource.abstractions.dao.Id;
import std.datasource.implementations.DataSourceFolder;

// Data source "hr": the folders of the device's pictures folder. Its listings give the images as
// "mediastore" ids, the ids the picker selects; an "hr" id of an image names the same file.
public class DataSourceHashResources extends DataSourceFolder
{
   public static final String ID = "hr";

   public DataSourceHashResources( File root )
   {
      super(ID, root);
   }

   @Override
   protected Id toId( File f )
   {
      // Directories keep the folder source's own ids; every other file gets the id
      // DataSourceMediaStore.idOf gives it.
      return f.isDirectory() ? super.toId(f) : DataSourceMediaStore.idOf(f);
   }
}
