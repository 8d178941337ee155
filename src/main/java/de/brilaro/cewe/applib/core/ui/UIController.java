/*
 * Base controller that screens use to reach their activity and its services. The activity is
 * looked up through ServiceActivityEvents on every call, the module manager through the activity's
 * ServiceContainer, and the toolbar and overlays through the WDYActivity content root. Small
 * per-owner maps persist as Java-serialised files, while screen states handed between visits live
 * only in memory. CWActionbarConfigurator collects toolbar and side-menu settings and applies them
 * together in apply().
 */
package de.brilaro.cewe.applib.core.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.brilaro.wdg.IGraphics;

import de.brilaro.android.core.app2.WDYActivity;
import de.brilaro.android.core.app2.service.ServiceActivityEvents;
import de.brilaro.android.core.app2.service.ServicePermissions;
import de.brilaro.android.core.ui.lifecycle.AbsUserInterfaceState;
import de.brilaro.android.core.ui.lifecycle.StandardActionbarConfigurator;
import de.brilaro.android.core.ui.lifecycle.UIStates;
import de.brilaro.android.sourcemanager.ContextProvider;
import de.brilaro.android.sourcemanager.SM;
import de.brilaro.cewe.app.CWModuleManager;
import de.brilaro.cewe.applib.core.AbsActivityCewe;
import de.brilaro.cewe.applib.core.ui.task.AbsUIS;
import de.brilaro.cewe.applib.core.ui.task.appsetup.UIS_Wait;
import de.brilaro.cewe.applib.core.ui.task.pricelist_new.PriceListCategories;
import de.brilaro.cewe.cewepure.R;
import de.brilaro.cewe.project.CWProject;
import de.brilaro.core.concurrent.FutureManager;
import de.brilaro.core.concurrent.ListenableFuture;
import de.brilaro.core.concurrent.SettableFuture;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.LoggerFactory;

import std.datasource.DataSourcePool;
import std.services.ServiceContainer;

public abstract class UIController<A extends Activity> implements ContextProvider
{
   /**
    * The activity is always read through this service, so every getter follows the activity it
    * reports.
    */
   private final ServiceActivityEvents<AbsActivityCewe> mServiceActivityEvents;
   private final FutureManager mFutureManager;
   private final ServicePermissions<AbsActivityCewe> mServicePermissions;
   private CWActionbarConfigurator mActionbarConfigurator;
   private ErrorHandler mErrorHandler;
   /**
    * Volatile, so a flag set by notifySetupCeweIsDone on one thread is seen by isSetupCeweDone on
    * another.
    */
   private volatile boolean mSetupCeweDone;
   /**
    * Keyed by the screen's runtime class: two instances of one screen class share a slot, and
    * pushing again overwrites it.
    */
   private final Map<Class<?>, Map<String, Object>> mLastStates = new HashMap<>();
   // The app has one activity at a time: the controller made last is the one in use.
   private static volatile UIController<?> sInstance;

   public UIController( ServiceActivityEvents<AbsActivityCewe> serviceActivityEvents, FutureManager futureManager,
      ServicePermissions<AbsActivityCewe> servicePermissions )
   {
      mServiceActivityEvents = serviceActivityEvents;
      mFutureManager = futureManager;
      mServicePermissions = servicePermissions;
      // Replaces any earlier controller; getInstance returns this one from now on.
      sInstance = this;
   }

   /**
    * The context is ignored; before any controller is constructed this returns null.
    */
   public static UIController getInstance( Context context )
   {
      return sInstance;
   }

   // Object, because the Task results handed in by the callers are only known as Object.
   public static void openBrowser( Context context, Object url )
   {
      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.valueOf(url)));
      // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that is
      // not an activity.
      if (!(context instanceof Activity))
      {
         intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }
      // With no app to handle the view intent, startActivity throws ActivityNotFoundException to
      // the caller.
      context.startActivity(intent);
   }

   public Context getContext()
   {
      return getActivity();
   }

   public Activity getActivity()
   {
      return mServiceActivityEvents.getActivity();
   }

   public Application getApplication()
   {
      return getActivity().getApplication();
   }

   public Resources getResources()
   {
      return getContext().getResources();
   }

   public int getWidth()
   {
      View root = ((WDYActivity) getActivity()).getContentRoot();
      // Before the first layout the root reports 0, so the display width is used instead: a width
      // of 0 on a 1080-pixel-wide display gives 1080.
      return root.getWidth() > 0 ? root.getWidth() : getResources().getDisplayMetrics().widthPixels;
   }

   public int getHeight()
   {
      View root = ((WDYActivity) getActivity()).getContentRoot();
      return root.getHeight() > 0 ? root.getHeight() : getResources().getDisplayMetrics().heightPixels;
   }

   // On the main thread, through the activity's content view.
   private View getContentRootView()
   {
      return ((WDYActivity) getActivity()).getContentRoot();
   }

   public boolean post( Runnable r )
   {
      return getContentRootView().post(r);
   }

   public boolean postDelayed( Runnable r, long delayMillis )
   {
      return getContentRootView().postDelayed(r, delayMillis);
   }

   public CWModuleManager getCEWE()
   {
      // The container belongs to the current activity, so each activity has its own module
      // manager.
      ServiceContainer container = ServiceContainer.of(getActivity());
      CWModuleManager modules = container.get(CWModuleManager.class);
      // Workers (e.g. ServiceCreateImages' constructor) may ask before the module manager runs: they wait.
      while (modules == null && Looper.myLooper() != Looper.getMainLooper() && !container.isDestroyed())
      {
         try
         {
            // Polls every 20 ms: a worker that asks 50 ms before the manager appears gets it on
            // the third poll, at about 60 ms.
            Thread.sleep(20);
         }
         catch (InterruptedException e)
         {
            // The interrupt flag is restored for the caller and the loop ends, so null can be
            // returned.
            Thread.currentThread().interrupt();
            break;
         }
         modules = container.get(CWModuleManager.class);
      }
      // On the main thread there is no waiting: a manager not yet built gives null, and so does a
      // destroyed container.
      return modules;
   }

   // The device's image sources with the VFS cache.
   public DataSourcePool getGlobalVFSPool()
   {
      return SM.get().getDataSourcePool();
   }

   public IGraphics getGraphicsForEngines()
   {
      return de.brilaro.wdg.android.AndroidGraphics.getInstance();
   }

   public boolean isSetupCeweDone()
   {
      return mSetupCeweDone;
   }

   private File getPersistentFile( String key, Class<?> owner )
   {
      // One file per owner class and key, e.g. owner UIController and key "state" give
      // persistent/de.brilaro.cewe.applib.core.ui.UIController.state in the files directory.
      return new File(getContext().getFilesDir(), "persistent/" + owner.getName() + "." + key);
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
      // Built on the first call for the activity of that moment and reused afterwards, with the
      // settings it has gathered.
      if (mActionbarConfigurator == null)
      {
         mActionbarConfigurator = new CWActionbarConfigurator((WDYActivity) getActivity());
      }
      return mActionbarConfigurator;
   }

   public Toolbar getToolBar()
   {
      return ((WDYActivity) getActivity()).getToolbar();
   }

   // Overlays above the screens, in the activity's content root.
   public UIViewGroup getUIViewGroup()
   {
      // The root is captured now; each call returns a new wrapper over it.
      FrameLayout root = ((WDYActivity) getActivity()).getContentRoot();
      return new UIViewGroup()
      {
         @Override
         public void addExtraView( View v )
         {
            // Added last, the view fills the root and draws above what is already there.
            root.addView(v, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
         }

         @Override
         public void removeExtraView( View v )
         {
            root.removeView(v);
         }
      };
   }

   public int getDefaultColorBackground()
   {
      return getResources().getColor(R.color.light_background);
   }

   public void setWindowToFullscreen( boolean fullscreen )
   {
      if (fullscreen)
      {
         getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
      }
      else
      {
         getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
      }
   }

   public void setErrorHandler( ErrorHandler handler )
   {
      mErrorHandler = handler;
   }

   public void notifySetupCeweIsDone()
   {
      mSetupCeweDone = true;
   }

   @SuppressWarnings("unchecked")
   public ListenableFuture<Map<String, Object>> loadDataPersistent( String key, Class<?> owner )
   {
      SettableFuture<Map<String, Object>> result = SettableFuture.create();
      File file = getPersistentFile(key, owner);
      if (!file.exists())
      {
         // A missing file completes with null, not with an error.
         result.set(null);
         return result;
      }
      try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file)))
      {
         // The cast checks only that the object is a Map; key and value types are not checked.
         result.set((Map<String, Object>) in.readObject());
      }
      catch (IOException | ClassNotFoundException | ClassCastException e)
      {
         // Read failures and wrong content complete the future exceptionally instead of throwing.
         result.setException(e);
      }
      return result;
   }

   // null data clears the entry
   public void saveDataPersistent( String key, Class<?> owner, Map<String, Object> data )
   {
      // The same file loadDataPersistent reads for this key and owner.
      File file = getPersistentFile(key, owner);
      if (data == null)
      {
         file.delete();
         return;
      }
      file.getParentFile().mkdirs();
      try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file)))
      {
         // Copied into a HashMap, so the stored object is always a HashMap whatever map the caller
         // passed; every value must be serialisable.
         out.writeObject(new HashMap<>(data));
      }
      catch (IOException e)
      {
         // Failures, such as a value that cannot be serialised, are only logged; the caller is not
         // told.
         LoggerFactory.getLogger(UIController.class).error("could not save " + file, e);
      }
   }

   // The state a screen left behind, kept per screen class for its next visit; null when none.
   public Map<String, Object> popLastState( AbsUIS<?, ?> uis )
   {
      // Removing hands each state out once; a second pop for the same class gives null.
      return mLastStates.remove(uis.getClass());
   }

   public void pushLastState( AbsUIS<?, ?> uis, Map<String, Object> state )
   {
      mLastStates.put(uis.getClass(), state);
   }

   public void setGoingForward( AbsUserInterfaceState.OnSwitchState factory )
   {
      UIStates.setGoingForward(this, factory);
   }

   public Class<? extends AbsUserInterfaceState> getLastStateFromHistory()
   {
      Class<? extends AbsUserInterfaceState> last = UIStates.getHost(this).getLastStateFromHistory();
      // The set-up's wait screen is never gone back to.
      return last == UIS_Wait.class ? null : last;
   }

   public AbsUserInterfaceState getCurrentUIS()
   {
      return UIStates.getHost(this).getCurrent();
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

   // Adds to the toolbar settings: a side menu (an overlay above the screens), a custom view, the background
   // and whether the screens lie below the toolbar.
   public static class CWActionbarConfigurator extends StandardActionbarConfigurator
   {
      /**
       * The menu view apply puts into the side-menu layer; null means no side menu.
       */
      private View mSideMenu;
      /**
       * Width of the menu in the layer; WRAP_CONTENT until setSideMenuWidth sets pixels.
       */
      private int mSideMenuWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
      /**
       * Full-size layer over the content root, created by the first apply and reused; null before
       * that.
       */
      private FrameLayout mSideMenuLayer;
      private View mCustomView;
      /**
       * The custom view now in the toolbar, so apply swaps views only when mCustomView has
       * changed.
       */
      private View mShownCustomView;
      private Drawable mBackground;
      /**
       * When true, apply sets the UI host's top margin to the toolbar height so screens start
       * below the toolbar; when false the margin is 0.
       */
      private boolean mRespectInLayout = true;
      /**
       * Chooses what apply brings to the front last: the toolbar over the side-menu layer when
       * true, the layer over the toolbar otherwise.
       */
      private boolean mToolbarInFront;

      public CWActionbarConfigurator( WDYActivity activity )
      {
         super( activity );
      }

      public interface OnUpAction
      {
         boolean onUp( MenuItem item );
      }

      // Varargs, so that only a value-returning lambda picks this overload (see UIS_PurePhotoselection).
      public CWActionbarConfigurator setHierarchyUpAction( OnUpAction... action )
      {
         // Only the first action is used, and only when up is pressed.
         setHierarchyUpAction(item -> action[0].onUp(item));
         return this;
      }

      @Override
      public StandardActionbarConfigurator clear()
      {
         // Clears only the side menu and the custom view; width, background and both layout flags
         // keep their values.
         mSideMenu = null;
         mCustomView = null;
         return super.clear();
      }

      public void enableSideMenu( View sideMenu )
      {
         mSideMenu = sideMenu;
      }

      public void setSideMenuWidth( int px )
      {
         mSideMenuWidth = px;
      }

      public void closeSidemenu()
      {
         if (mSideMenuLayer != null)
         {
            mSideMenuLayer.setVisibility(View.GONE);
         }
      }

      public void setRespectInLayout( boolean respect )
      {
         mRespectInLayout = respect;
      }

      // null allowed
      public void setBackgroundDrawable( Drawable d )
      {
         mBackground = d;
      }

      public void setMoveToolbarInFrontOfSideMenu( boolean b )
      {
         mToolbarInFront = b;
      }

      public void setCustomView( View v )
      {
         mCustomView = v;
      }

      // Applied settings show the side menu closed.
      @Override
      public void apply()
      {
         super.apply();
         Toolbar toolbar = mActivity.getToolbar();
         toolbar.setBackground(mBackground);
         if (mShownCustomView != mCustomView)
         {
            // The previous custom view leaves the toolbar before the new one enters, so after
            // clear() the next apply only removes it.
            toolbar.removeView(mShownCustomView);
            if (mCustomView != null)
            {
               toolbar.addView(mCustomView);
            }
            mShownCustomView = mCustomView;
         }
         ((FrameLayout.LayoutParams) mActivity.getUIHost().getLayoutParams()).topMargin = mRespectInLayout ? getToolbarHeight() : 0;
         // The margin set above takes effect on the next layout pass.
         mActivity.getUIHost().requestLayout();

         ActionBar actionBar = mActivity.getSupportActionBar();
         if (mSideMenu != null)
         {
            // A side menu needs the home icon, because the home item is what toggles the menu.
            actionBar.setDisplayHomeAsUpEnabled(true);
         }
         if (toolbar.getNavigationIcon() == null && (actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0)
         {
            // A screen took the icon away by hand (UIS_Start); setting the option anew brings it back.
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
         }

         if (mSideMenuLayer == null)
         {
            // Made once and added to the content root at full size; a tap on the layer outside the
            // menu closes it.
            mSideMenuLayer = new FrameLayout(mActivity);
            mSideMenuLayer.setBackgroundColor(0x80000000);
            mSideMenuLayer.setOnClickListener(v -> closeSidemenu());
            mActivity.getContentRoot().addView(mSideMenuLayer, new FrameLayout.LayoutParams(-1, -1));
         }
         closeSidemenu();
         // Emptied on every apply, so the menu of earlier settings never lingers.
         mSideMenuLayer.removeAllViews();
         if (mSideMenu != null)
         {
            // A view can have only one parent; adding it while it is still attached elsewhere
            // would throw IllegalStateException.
            if (mSideMenu.getParent() != null)
            {
               ((ViewGroup) mSideMenu.getParent()).removeView(mSideMenu);
            }
            // Clickable, so taps on the menu itself stop there instead of reaching the layer's
            // close listener.
            mSideMenu.setClickable(true);
            mSideMenuLayer.addView(mSideMenu, new FrameLayout.LayoutParams(mSideMenuWidth, -1, Gravity.START));
         }
         (mToolbarInFront ? toolbar : mSideMenuLayer).bringToFront();
      }

      // Up goes to the screen's up action; without one it opens or closes the side menu.
      @Override
      public boolean onOptionsItemSelected( MenuItem item )
      {
         if (super.onOptionsItemSelected(item))
         {
            return true;
         }
         // Other items, and home without a side menu, are left to the rest of the menu handling.
         if (item.getItemId() != android.R.id.home || mSideMenu == null)
         {
            return false;
         }
         // Toggles the layer: GONE becomes VISIBLE and VISIBLE becomes GONE.
         mSideMenuLayer.setVisibility(mSideMenuLayer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
         return true;
      }
   }
}
