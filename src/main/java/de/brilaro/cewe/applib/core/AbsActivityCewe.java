package de.brilaro.cewe.applib.core;

import android.content.Intent;
import android.os.Bundle;

import de.brilaro.android.core.app2.WDYActivity;
import de.brilaro.cewe.applib.core.ui.task.ProjectSpecifics;

import java.util.concurrent.atomic.AtomicReference;

import std.services.ServiceContainer;

public abstract class AbsActivityCewe<APP extends AbsApplicationCewe> extends WDYActivity implements IActivityCewe
{
   public enum LOCKED_ORIENTATION
   {
      PORTRAIT, LANDSCAPE
   }

   protected final AtomicReference<Intent> mOriginalStartIntent = new AtomicReference<>();

   @Override
   protected void onCreate( Bundle savedInstanceState )
   {
      throw new UnsupportedOperationException("missing");
   }

   protected void initModules()
   {
      throw new UnsupportedOperationException("missing");
   }

   protected abstract void initEventHandler();

   protected abstract ProjectSpecifics.IProjectSpecifics getProjectSpecifics();

   public ServiceContainer getServiceContainer()
   {
      throw new UnsupportedOperationException("missing");
   }

   public APP getWDYApplication()
   {
      throw new UnsupportedOperationException("missing");
   }
}
