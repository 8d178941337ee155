package de.brilaro.cewe.applib.core.sources;

import java.io.File;

import std.Result;
import std.datasource.DSErr;
import std.datasource.abstractions.dao.Id;

public class DataSourceHashResources
{
   public Result<File, DSErr> getLocalFile( Id id )
   {
      throw new UnsupportedOperationException("missing");
   }
}
