package de.brilaro.cewe.applib.core.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.brilaro.wdg.IGraphics;

import de.brilaro.android.core.app2.service.ServiceActivityEvents;
import de.brilaro.android.core.app2.service.ServicePermissions;
import de.brilaro.android.core.ui.lifecycle.AbsUserInterfaceState;
import de.brilaro.android.core.ui.lifecycle.StandardActionbarConfigurator;
import de.brilaro.android.core.ui.lifecycle.UIStates;
import de.brilaro.android.sourcemanager.ContextProvider;
import de.brilaro.cewe.app.CWModuleManager;
import de.brilaro.cewe.applib.core.AbsActivityCewe;
import de.brilaro.cewe.applib.core.ui.task.AbsUIS;
import de.brilaro.cewe.applib.core.ui.task.pricelist_new.PriceListCategories;
import de.brilaro.cewe.project.CWProject;
import de.brilaro.core.concurrent.FutureManager;
import de.brilaro.core.concurrent.ListenableFuture;

import java.util.List;
import java.util.Map;

import std.datasource.DataSourcePool;

public abstract class UIController<A extends Activity> implements ContextProvider
{
   private final ServiceActivityEvents<AbsActivityCewe> mServiceActivityEvents;
   private final FutureManager mFutureManager;
   private final ServicePermissions<AbsActivityCewe> mServicePermissions;

   public UIController( ServiceActivityEvents<AbsActivityCewe> serviceActivityEvents, FutureManager futureManager,
      ServicePermissions<AbsActivityCewe> servicePermissions )
   {
      mServiceActivityEvents = serviceActivityEvents;
      mFutureManager = futureManager;
      mServicePermissions = servicePermissions;
   }

   public static UIController getInstance( Context context )
   {
      throw new UnsupportedOperationException("missing");
   }

   // Object, because the Task results handed in by the callers are only known as Object.
   public static void openBrowser( Context context, Object url )
   {
      throw new UnsupportedOperationException("missing");
   }

   public Context getContext()
   {
      throw new UnsupportedOperationException("missing");
   }

   public Activity getActivity()
   {
      throw new UnsupportedOperationException("missing");
   }

   public Application getApplication()
   {
      throw new UnsupportedOperationException("missing");
   }

   public Resources getResources()
   {
      throw new UnsupportedOperationException("missing");
   }

   public int getWidth()
   {
      throw new UnsupportedOperationException("missing");
   }

   public int getHeight()
   {
      throw new UnsupportedOperationException("missing");
   }

   public boolean post( Runnable r )
   {
      throw new UnsupportedOperationException("missing");
   }

   public boolean postDelayed( Runnable r, long delayMillis )
   {
      throw new UnsupportedOperationException("missing");
   }

   public CWModuleManager getCEWE()
   {
      throw new UnsupportedOperationException("missing");
   }

   public DataSourcePool getGlobalVFSPool()
   {
      throw new UnsupportedOperationException("missing");
   }

   public IGraphics getGraphicsForEngines()
   {
      throw new UnsupportedOperationException("missing");
   }

   public ServicePermissions<?> getServicePermissions()
   {
      return mServicePermissions;
   }

   public FutureManager getFutureManager()
   {
      return mFutureManager;
   }

   public CWActionbarConfigurator getActionbarConfigurator()
   {
      throw new UnsupportedOperationException("missing");
   }

   public Toolbar getToolBar()
   {
      throw new UnsupportedOperationException("missing");
   }

   public UIViewGroup getUIViewGroup()
   {
      throw new UnsupportedOperationException("missing");
   }

   public int getDefaultColorBackground()
   {
      throw new UnsupportedOperationException("missing");
   }

   public void setWindowToFullscreen( boolean fullscreen )
   {
      throw new UnsupportedOperationException("missing");
   }

   public void setErrorHandler( ErrorHandler handler )
   {
      throw new UnsupportedOperationException("missing");
   }

   public void notifySetupCeweIsDone()
   {
      throw new UnsupportedOperationException("missing");
   }

   public ListenableFuture<Map<String, Object>> loadDataPersistent( String key, Class<?> owner )
   {
      throw new UnsupportedOperationException("missing");
   }

   // null data clears the entry
   public void saveDataPersistent( String key, Class<?> owner, Map<String, Object> data )
   {
      throw new UnsupportedOperationException("missing");
   }

   public Map<String, Object> popLastState( AbsUIS<?, ?> uis )
   {
      throw new UnsupportedOperationException("missing");
   }

   public void pushLastState( AbsUIS<?, ?> uis, Map<String, Object> state )
   {
      throw new UnsupportedOperationException("missing");
   }

   public void setGoingForward( AbsUserInterfaceState.OnSwitchState factory )
   {
      throw new UnsupportedOperationException("missing");
   }

   public Class<? extends AbsUserInterfaceState> getLastStateFromHistory()
   {
      throw new UnsupportedOperationException("missing");
   }

   public AbsUserInterfaceState getCurrentUIS()
   {
      throw new UnsupportedOperationException("missing");
   }

   public abstract Drawable getDefaultBackgroundDrawable();

   public abstract void switchToUIStateStart( UIStates.UIDirection direction );

   // true when the project's type was opened
   public abstract boolean switchToUIState( UIStates.UIDirection direction, CWProject<?> project );

   public abstract void switchToPriorState( UIStates.UIDirection direction );

   public abstract void switchToUpState( UIStates.UIDirection direction, Class<? extends AbsUserInterfaceState> upState );

   public abstract void switchToUIStateShoppingCart( UIStates.UIDirection direction );

   public abstract View getSideMenuHeaderCloseButton();

   public abstract List<PriceListCategories> getPriceListCategoriesForStandardSideMenu();

   public interface ErrorHandler
   {
      // true when handled
      boolean onError( Throwable e );
   }

   public interface UIViewGroup
   {
      void addExtraView( View v );

      void removeExtraView( View v );
   }

   public static class CWActionbarConfigurator extends StandardActionbarConfigurator
   {
      public interface OnUpAction
      {
         boolean onUp( MenuItem item );
      }

      // Varargs, so that only a value-returning lambda picks this overload (see UIS_PurePhotoselection).
      public CWActionbarConfigurator setHierarchyUpAction( OnUpAction... action )
      {
         throw new UnsupportedOperationException("missing");
      }

      public void enableSideMenu( View sideMenu )
      {
         throw new UnsupportedOperationException("missing");
      }

      public void setSideMenuWidth( int px )
      {
         throw new UnsupportedOperationException("missing");
      }

      public void closeSidemenu()
      {
         throw new UnsupportedOperationException("missing");
      }

      public void setRespectInLayout( boolean respect )
      {
         throw new UnsupportedOperationException("missing");
      }

      // null allowed
      public void setBackgroundDrawable( Drawable d )
      {
         throw new UnsupportedOperationException("missing");
      }

      public void setMoveToolbarInFrontOfSideMenu( boolean b )
      {
         throw new UnsupportedOperationException("missing");
      }

      public void setCustomView( View v )
      {
         throw new UnsupportedOperationException("missing");
      }
   }
}
