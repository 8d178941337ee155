/*
 * Builds a scrollable debug panel of buttons that open app screens or run diagnostics. The
 * constructor creates a vertical LinearLayout, lets init() fill it, and only then adds it as the
 * ScrollView's single child. Many buttons get their click behavior later from the owner through
 * the setAction methods, each of which wraps a Runnable; until one is called, that button does
 * nothing. The other buttons are wired inside init(): campaign tracking triggers, order-info
 * screens, a memory report, a MeasureSpec probe, a workspace load benchmark and a resource filler,
 * the heavy ones running off the main thread.
 */
package de.brilaro.cewe.cewefotowelt.ui.task.startscreen_new.debug;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brilaro.wiz.connector.datasource.WIZDataSource;

import de.brilaro.android.core.concurrent.main;
import de.brilaro.android.core.ui.UIProperties;
import de.brilaro.android.core.ui.dialogs.Dlg;
import de.brilaro.android.core.ui.dialogs.WaitingDialog;
import de.brilaro.cewe.applib.core.AbsApplicationCewe;
import de.brilaro.cewe.applib.core.analytics.campaigns.CampaignManager;
import de.brilaro.cewe.applib.core.analytics.campaigns.CampaignTest;
import de.brilaro.cewe.applib.core.modules.CWMResources;
import de.brilaro.cewe.applib.core.ui.task.order_status.OrderInfoQueryActivity;
import de.brilaro.cewe.applib.core.ui.task.startscreen.model.PageType;
import de.brilaro.cewe.applib.core.ui.views.future.DefaultFutureManager;
import de.brilaro.cewe.cewefotowelt.ui.UIController;
import de.brilaro.cewe.fatlib.Callback;
import de.brilaro.cewe.fatlib.Fatlib;
import de.brilaro.cewe.project.CWWorkspace;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import std.Result;
import std.concurrent.Exec;
import std.concurrent.Task;
import std.datasource.DS;
import std.datasource.DTO;
import std.datasource.DataSource;
import std.datasource.abstractions.dao.DTId;
import std.datasource.abstractions.dao.Id;

/**
 * Debug screen with buttons for trying out screens and features. Most button actions are set from outside via the setAction methods.
 */
public class ViewBastel extends ScrollView {
    private Button mBtnLeakDetection;
    private LinearLayout mMainLl;
    private Button mBtnStartScreen;
    private Button mBtnOldStartScreen;
    private Button mBtnEditorBook;
    private Button mBtnEditorPostcard;
    private Button mBtnCart;
    private Button mBtnLocFinder;
    private Button mBtnAssistentManager;
    private Button mBtnWorkspaceManager;
    private Button mBtnServiceDialog;
    private Button mBtnPhotoscreen;
    /**
     * Supplies the context, the workspace for runBenchmark and the module lookup for the resource
     * filler; it is assigned before init() runs.
     */
    private UIController mController;
    /**
     * Shared by all instances and only ever incremented here; init() uses it so that just the
     * first ViewBastel built in the process gets the green background.
     */
    private static int mViewCount = 0;
    private Button mBtnNewPostcardFPC52;
    private Button mBtnNewPostcardFPC53;
    private Button mBtnNewBook;
    private Button mBtnCrashFuture;
    private Button mBtnNewCalendar;
    private Button mBtnDrawSettings;
    private Button mBtnNewCard;
    private Button mBtnCardDesignChooser;
    private Button mBtnNewAdventCalendar;
    private Button mBtnPriceList;
    private Button mBtnLicenses;
    private Button mChristianDemSeinButton;
    private Button mBtnExpressCheckout;
    private Button mBtnDialogTesting;
    private Button mBtnMemInfo;
    private Button mBtnByEric;
    private Button mBtnOrderInfo;
    private Button mBtnOrderInfoIntentTest;
    private Button mBtnOrderInfoIntentTest2;
    private Button mNewViews;
    private Button mBtnPoster;
    private Button mBtnWallDeco;
    private Button mBtnPrintCreative;
    /**
     * Holds buttons that init() creates but does not attach to the layout; they appear only after
     * the "Unleash the buttons" button is clicked.
     */
    private ArrayList<Button> mBtnsEricsButtons;
    private Button mBtnTestInternetDialog;
    private Button mBtnTestLocalChannelErrorDialog;

    /**
     * The controller's context must already be usable here, because both the ScrollView and the
     * inner layout are built from it.
     */
    public ViewBastel(UIController controller) {
        super(controller.getContext());
        // Logged at error level, so the activity and context this panel was built with show up
        // even when lower log levels are filtered out.
        LoggerFactory.getLogger(getClass()).error("######### {} {}", controller.getActivity(), controller.getContext());
        mController = controller;

        // A ScrollView may hold only one direct child, so every button goes into this vertical
        // layout instead of into the view itself.
        mMainLl = new LinearLayout(controller.getContext());
        mMainLl.setOrientation(LinearLayout.VERTICAL);
        // init() adds its views to mMainLl, so the layout must exist first; attaching it
        // afterwards hands the finished column to the ScrollView in one step.
        init();
        addView(mMainLl);


    }

    /**
     * Creates the buttons in display order and wires the ones whose actions are local. It parks
     * the extra diagnostic buttons in the hidden list for later insertion and leaves the buttons
     * that have setAction methods without listeners.
     */
    private void init() {
        // The post-increment compares the old count: the first instance sees 0 and turns green, a
        // second sees 1 and keeps the default background.
        if (mViewCount++ == 0) {
            this.setBackgroundColor(0xff2a8e26);
        }
        TextView title = new TextView(getContext());
        title.setText("BastelStartScreen");
        mMainLl.addView(title);


        mBtnsEricsButtons = new ArrayList<>();

        mBtnStartScreen = new Button(getContext());
        mBtnStartScreen.setText("Startscreen");
        mMainLl.addView(mBtnStartScreen);

        mBtnOldStartScreen = new Button(getContext());
        mBtnOldStartScreen.setText("Old Startscreen");
        mMainLl.addView(mBtnOldStartScreen);

        mChristianDemSeinButton = new Button(getContext());
        mChristianDemSeinButton.setText("Jonas dem sein Button");
        mMainLl.addView(mChristianDemSeinButton);

        mBtnExpressCheckout = new Button(getContext());
        mBtnExpressCheckout.setText("Express Checkout");
        mMainLl.addView(mBtnExpressCheckout);

        mBtnEditorPostcard = new Button(getContext());
        mBtnEditorPostcard.setText("Editor Postcard");
        // The two editor buttons each get their own params object with a 10 dip bottom margin,
        // converted to pixels by UIProperties.dipToPix, which adds a gap below each of them.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = UIProperties.dipToPix(10.0F);
        mMainLl.addView(mBtnEditorPostcard, layoutParams);

        mBtnEditorBook = new Button(getContext());
        mBtnEditorBook.setText("Editor Book");
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams2.bottomMargin = UIProperties.dipToPix(10.0F);
        mMainLl.addView(mBtnEditorBook, layoutParams2);

        mBtnPrintCreative = new Button(getContext());
        mBtnPrintCreative.setText("Create Creative Print");
        mMainLl.addView(mBtnPrintCreative);

        mBtnPoster = new Button(getContext());
        mBtnPoster.setText("Create Poster 30x90PPP");
        mMainLl.addView(mBtnPoster);

        mBtnWallDeco = new Button(getContext());
        mBtnWallDeco.setText("Create WallDeco 30x90AGP");
        mMainLl.addView(mBtnWallDeco);

        mBtnPriceList = new Button(getContext());
        mBtnPriceList.setText("price list");
        // Explicit full-width, wrap-height params; in a vertical LinearLayout these match what
        // addView without params would give.
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mMainLl.addView(mBtnPriceList, lp2);

        mBtnLicenses = new Button(getContext());
        mBtnLicenses.setText("show licenses");
        LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mMainLl.addView(mBtnLicenses, lp3);

        mBtnServiceDialog = new Button(getContext());
        mBtnServiceDialog.setText("Show Management CONSOLE");
        mMainLl.addView(mBtnServiceDialog);

        mBtnWorkspaceManager = new Button(getContext());
        mBtnWorkspaceManager.setText("Show Workspace Manager");
        mMainLl.addView(mBtnWorkspaceManager);

        mBtnAssistentManager = new Button(getContext());
        mBtnAssistentManager.setText("Show Assistent Manager - Calendar");
        mMainLl.addView(mBtnAssistentManager);

        mBtnPhotoscreen = new Button(getContext());
        mBtnPhotoscreen.setText("New Photoscreen");
        mMainLl.addView(mBtnPhotoscreen);

        mBtnLocFinder = new Button(getContext());
        mBtnLocFinder.setText("Location Finder");
        mMainLl.addView(mBtnLocFinder);

        mBtnCart = new Button(getContext());
        mBtnCart.setText("Cart");
        mMainLl.addView(mBtnCart);

        mBtnNewPostcardFPC52 = new Button(getContext());
        mBtnNewPostcardFPC52.setText("New Postcard FPC52");
        mMainLl.addView(mBtnNewPostcardFPC52);

        mBtnNewPostcardFPC53 = new Button(getContext());
        mBtnNewPostcardFPC53.setText("New Postcard FPC53");
        mMainLl.addView(mBtnNewPostcardFPC53);

        mBtnNewBook = new Button(getContext());
        mBtnNewBook.setText("New Book");
        mMainLl.addView(mBtnNewBook);

        mBtnNewCalendar = new Button(getContext());
        mBtnNewCalendar.setText("Kalendar");
        mMainLl.addView(mBtnNewCalendar);
        mBtnNewCalendar.setVisibility(View.VISIBLE);

        mBtnDrawSettings = new Button(getContext());
        mBtnDrawSettings.setText("Drawing Settings");
        mMainLl.addView(mBtnDrawSettings);
        mBtnDrawSettings.setVisibility(View.VISIBLE);

        mBtnCrashFuture = new Button(getContext());
        mBtnCrashFuture.setText("Crash in Future");
        mMainLl.addView(mBtnCrashFuture);
        mBtnCrashFuture.setVisibility(View.VISIBLE);
        
        mBtnLeakDetection = new Button(getContext());
        mBtnLeakDetection.setText("detect leaks");
        mMainLl.addView(mBtnLeakDetection);


        mBtnNewCard = new Button(getContext());
        mBtnNewCard.setText("Create new greeting card");
        mMainLl.addView(mBtnNewCard);

        mBtnCardDesignChooser = new Button(getContext());
        mBtnCardDesignChooser.setText("Go to card design chooser");
        mMainLl.addView(mBtnCardDesignChooser);

        mBtnNewAdventCalendar = new Button(getContext());
        mBtnNewAdventCalendar.setText("Create new advent calendar");
        mMainLl.addView(mBtnNewAdventCalendar);

        // From here on, buttons go only into the hidden list and not into mMainLl, so none of them
        // shows until the unleash click inserts them.
        mBtnOrderInfo = new Button(getContext());
        mBtnOrderInfo.setText("GoTo Order Info");
        mBtnsEricsButtons.add(mBtnOrderInfo);

        mBtnOrderInfoIntentTest = new Button(getContext());
        mBtnOrderInfoIntentTest.setText("Order-Info-Intent-Test");
        mBtnsEricsButtons.add(mBtnOrderInfoIntentTest);

        mBtnOrderInfoIntentTest2 = new Button(getContext());
        mBtnOrderInfoIntentTest2.setText("Order-Info-Intent-Test");
        mBtnsEricsButtons.add(mBtnOrderInfoIntentTest2);


        mBtnDialogTesting = new Button(getContext());
        mBtnDialogTesting.setText("Test Error-Dialog");
        mBtnsEricsButtons.add(mBtnDialogTesting);


        mBtnMemInfo = new Button(getContext());
        mBtnMemInfo.setText("MemInfo");
        mBtnsEricsButtons.add(mBtnMemInfo);


        Button btnCampaignComplete = new Button(getContext());
        btnCampaignComplete.setText("Test campaign-complete");
        mBtnsEricsButtons.add(btnCampaignComplete);

        Button btnCampaignLogin = new Button(getContext());
        btnCampaignLogin.setText("Test campaign-login");


        // Each campaign button looks up the CampaignManager for this context at click time, so
        // nothing is tracked until a click.
        btnCampaignLogin.setOnClickListener(view -> CampaignManager.getInstance(getContext()).track().login(false));
        mBtnsEricsButtons.add(btnCampaignLogin);


        Button btnCampaignCart = new Button(getContext());
        btnCampaignCart.setText("Test campaign-cart");
        // Every click hands intoCart a new empty list, and the editor button below does the same
        // for openEditor.
        btnCampaignCart.setOnClickListener(view -> CampaignManager.getInstance(getContext()).track().intoCart(new ArrayList<>()));
        mBtnsEricsButtons.add(btnCampaignCart);

        Button btnCampaignEditor = new Button(getContext());
        btnCampaignEditor.setText("Test campaign-editor");
        btnCampaignEditor.setOnClickListener(view -> CampaignManager.getInstance(getContext()).track().openEditor(new ArrayList<>()));
        mBtnsEricsButtons.add(btnCampaignEditor);

        Button btnCampaignProducts = new Button(getContext());
        btnCampaignProducts.setText("Test campaign-showproduct");
        btnCampaignProducts.setOnClickListener(view -> CampaignManager.getInstance(getContext()).track().showProducts(PageType.POSTCARD));
        mBtnsEricsButtons.add(btnCampaignProducts);

        Button btnCampaignWelcome = new Button(getContext());
        btnCampaignWelcome.setText("Test campaign-welcome");
        btnCampaignWelcome.setOnClickListener(view -> CampaignManager.getInstance(getContext()).track().welcome());
        mBtnsEricsButtons.add(btnCampaignWelcome);

        Button btnStartCampaign = new Button(getContext());
        btnStartCampaign.setText("Start Campaign-Test");
        btnStartCampaign.setOnClickListener(view -> CampaignManager.getInstance(getContext()).startCampaign("postcardtest"));
        mBtnsEricsButtons.add(btnStartCampaign);


        Button btnAnalytics = new Button(getContext());
        btnAnalytics.setText("E-Commerce-Test");
        // Only InterruptedException is caught and printed here; any other exception from the
        // analytics call still reaches the click handler.
        btnAnalytics.setOnClickListener(view -> {
            try {
                AbsApplicationCewe.getInstance(getContext()).getAnalytics().eventCampaignCustomTesting("", "");
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        });
        mBtnsEricsButtons.add(btnAnalytics);

        mBtnByEric = new Button(getContext());
        mBtnByEric.setText("Unleash the buttons");
        // Index 5 puts this button right after Express Checkout, because the title, Startscreen,
        // Old Startscreen, the CampaignTest button and Express Checkout fill slots 0 to 4.
        mMainLl.addView(mBtnByEric, 5);
        mBtnByEric.setVisibility(View.VISIBLE);
        mBtnByEric.setOnClickListener(view -> {
            // INVISIBLE keeps the button's slot in the layout, so the rows around it do not move.
            if (mBtnByEric.getVisibility() == View.VISIBLE)
                mBtnByEric.setVisibility(View.INVISIBLE);
            // Each button is inserted at index 2 and pushes the earlier ones down, so the 13
            // buttons end up in reverse order between Startscreen and Old Startscreen. The
            // analytics button, added last, lands in slot 2, and the order-info button, added
            // first, lands in slot 14, just above Old Startscreen.
            for (Button b : mBtnsEricsButtons) {
                mMainLl.addView(b, 2);
                b.setVisibility(View.VISIBLE);
            }
        });

        // Writes a memory report to the MemInfo logger: device-wide figures, figures for each
        // process that getRunningAppProcesses returns, then the Java heap and native heap of this
        // app.
        mBtnMemInfo.setOnClickListener(view -> {
            ActivityManager activityManager = (ActivityManager) getContext().getSystemService(
                    Context.ACTIVITY_SERVICE);

            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);

            // getMemoryClass already returns megabytes, so it is logged without conversion.
            int memClass = activityManager.getMemoryClass();

            // MemoryInfo and Runtime report bytes, so dividing by 1024*1024 gives MB. A totalMem
            // of 4294967296 logs 4096, printed with the default locale's DecimalFormat pattern,
            // which may group it as 4,096.
            double toMegaByte = 1024d * 1024d;
            DecimalFormat df = new DecimalFormat();

            LoggerFactory.getLogger("MemInfo").info("MemClass:              " + memClass + "MB");
            LoggerFactory.getLogger("MemInfo").info("This is the Memory available per App for the system to optimally work");
            LoggerFactory.getLogger("MemInfo").info("Available Mem:         " + df.format(memoryInfo.availMem / toMegaByte) + "MB");
            LoggerFactory.getLogger("MemInfo").info("Total Mem:             " + df.format(memoryInfo.totalMem / toMegaByte) + "MB");
            LoggerFactory.getLogger("MemInfo").info("Treshold:              " + df.format(memoryInfo.threshold / toMegaByte) + "MB");
            LoggerFactory.getLogger("MemInfo").info("Low Mem:               " + memoryInfo.lowMemory);

            List<ActivityManager.RunningAppProcessInfo> pids = activityManager.getRunningAppProcesses();
            // One slot per process, filled at each element's position in the list, so the pid
            // order matches the list order.
            int[] pidArray = new int[pids.size()];
            for (ActivityManager.RunningAppProcessInfo info : pids)
                pidArray[pids.indexOf(info)] = info.pid;

            // The returned array follows the order of pidArray, one Debug.MemoryInfo per pid.
            Debug.MemoryInfo[] meminfo = activityManager.getProcessMemoryInfo(pidArray);
            for (Debug.MemoryInfo info : meminfo) {
                // Debug.MemoryInfo totals are in kilobytes, so a single division by 1024 gives MB;
                // a TotalPss of 51200 logs 50.
                LoggerFactory.getLogger("MemInfo").info("PrivateMem-clean:      " + df.format(info.getTotalPrivateClean() / 1024d) + "MB");
                LoggerFactory.getLogger("MemInfo").info("PrivateMem-dirty:      " + df.format(info.getTotalPrivateDirty() / 1024d) + "MB");
                LoggerFactory.getLogger("MemInfo").info("TotalPss:              " + df.format(info.getTotalPss() / 1024d) + "MB");
            }

            // These Runtime figures cover only this process's Java heap, unlike the device-wide
            // values logged above.
            LoggerFactory.getLogger("MemInfo").info("Runtime-TotalMemory:   " + df.format(Runtime.getRuntime().totalMemory() / toMegaByte) + "MB");
            LoggerFactory.getLogger("MemInfo").info("Runtime-FreeMemory:    " + df.format(Runtime.getRuntime().freeMemory() / toMegaByte) + "MB");
            LoggerFactory.getLogger("MemInfo").info("Runtime-MaxMemory:     " + df.format(Runtime.getRuntime().maxMemory() / toMegaByte) + "MB");

            LoggerFactory.getLogger("MemInfo").info("Debug-NativHeapAlloc:  " + df.format(Debug.getNativeHeapAllocatedSize() / toMegaByte) + "MB");

        });

        // Shows the maintenance dialog for a made-up Throwable; the empty lambda passed as the
        // last argument does nothing when it runs.
        mBtnDialogTesting.setOnClickListener(view -> {
            DefaultFutureManager.getDialogForMaintenance(getContext(), new Throwable("sdds"), () -> {
            }).show();
        });


        // Calls CampaignTest.test with this view's context directly on the main thread.
        mChristianDemSeinButton.setOnClickListener(view -> {
            CampaignTest.test(getContext());
        });

        mBtnOrderInfo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the order-info query screen with no arguments; the two buttons below pass
                // the same fixed order string, one with false and one with true for the flag.
                OrderInfoQueryActivity.start(getContext());
            }
        });

        mBtnOrderInfoIntentTest.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderInfoQueryActivity.start(getContext(), "66666666", false);
            }
        });

        mBtnOrderInfoIntentTest2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderInfoQueryActivity.start(getContext(), "66666666", true);
            }
        });

        // Added after the parked buttons, which never enter the layout here, so this button sits
        // directly below "Create new advent calendar".
        mNewViews = new Button(getContext());
        mNewViews.setText("Mein Button");
        mMainLl.addView(mNewViews);


        mNewViews.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The loops take about three billion steps, so they run in the background while
                // Fatlib is called and the dialogs are shown.
                Exec.inBackground().execute(ViewBastel.this::testMeasureSpecRange);
                // Hands Fatlib an InterfaceTest callback, then shows the string returned by
                // Fatlib.helloWorld() in a message dialog.
                Fatlib.invokeMe(new InterfaceTest());
                Dlg.showMessage(v.getContext(), Fatlib.helloWorld()).show();

                // Three waiting dialogs are requested at 0, 2000 and 5000 ms after the click, each
                // wrapping a runnable that sleeps 10 s, 10 s and 3 s. If each runnable starts when
                // requested, all three overlap from 5 s to 8 s. Interruptions are swallowed, so an
                // interrupted runnable just ends early.
                WaitingDialog.forRunnable(getContext(), false, null, () -> {
                    try {
                        Thread.sleep(10000);
                    } catch (InterruptedException e) {
                        //ignore
                    }
                });


                main.runDelayed(2000, () -> {
                    WaitingDialog.forRunnable(getContext(), false, null, () -> {
                        try {
                            Thread.sleep(10000);
                        } catch (InterruptedException e) {
                            //ignore
                        }
                    });
                });


                main.runDelayed(5000, () -> {
                    WaitingDialog.forRunnable(getContext(), false, null, () -> {
                        try {
                            Thread.sleep(3000);
                        } catch (InterruptedException e) {
                            //ignore
                        }
                    });
                });


            }
        });

        ImageView iv = new ImageView(getContext());
        mMainLl.addView(iv);

        ImageView iv2 = new ImageView(getContext());
        mMainLl.addView(iv2);

        Button btn = new Button(getContext());
        btn.setText("benchmark the Wiz");
        mMainLl.addView(btn);

        // Each click creates a task on Exec.inBackground() that calls runBenchmark, so its
        // blocking awaits do not run on the click thread; Result.none() gives the task an empty
        // result.
        btn.setOnClickListener(v -> {
            Task.create(Exec.inBackground(), () -> {
                runBenchmark(mController.getWorkspace());
                return Result.none();
            });
        });

        // The two dialog-test buttons below are placed here but get their click behavior only
        // through their setAction methods.
        mBtnTestInternetDialog = new Button(getContext());
        mBtnTestInternetDialog.setText("Test Internet-Dialog");
        mMainLl.addView(mBtnTestInternetDialog);


        mBtnTestLocalChannelErrorDialog = new Button(getContext());
        mBtnTestLocalChannelErrorDialog.setText("Test local channel error dialog");
        mMainLl.addView(mBtnTestLocalChannelErrorDialog);

        Button btnFillWizResources = new Button(getContext());
        btnFillWizResources.setText("Fill wiz with trash");
        btnFillWizResources.setOnClickListener(view -> {
            // This holds only while the module registered for CWMResources.class is a
            // CWMResources; anything else fails here with ClassCastException on the click.
            CWMResources cwmResources = mController.getCEWE().getModule(CWMResources.class);
            fillWizResourcesWithTrash(cwmResources.getFactory().getResources());
        });
        mMainLl.addView(btnFillWizResources);

    }

    /**
     * Prints, per measure spec mode, the largest size that survives packing into a measure spec.
     */
    private void testMeasureSpecRange() {
        // Each mode is probed separately; a break leaves only the inner loop, so a failure in one
        // mode still lets the next mode run.
        int[] modes = new int[]{MeasureSpec.AT_MOST, MeasureSpec.EXACTLY, MeasureSpec.UNSPECIFIED};
        for (int mode : modes) {

            // Sizes rise from 0, and the first size whose round trip through makeMeasureSpec and
            // getSize differs is printed together with the size before it, the largest still
            // intact. For example, if sizes fit in 30 bits, the output would read still ok:
            // 1073741823 and to large: 1073741824.
            for (int a = 0; a < Integer.MAX_VALUE; a++) {
                int packed = View.MeasureSpec.makeMeasureSpec(a, mode);

                if (View.MeasureSpec.getSize(packed) != a) {
                    System.out.println("mode: " + mode);
                    System.out.println("still ok: " + (a-1));
                    System.out.println("to large: " + a +"\n");
                    break;
                }
                // Checked after the size, so a size overflow is reported as such even if it also
                // disturbs the mode bits.
                if (View.MeasureSpec.getMode(packed) != mode) {
                    System.out.println("mode corruption: " + a);
                    break;
                }
            }
        }
    }

    /**
     * Starts a new thread for WizTrashSimulator.simulateDLCManager and returns at once. Any
     * Throwable, errors included, is printed instead of ending the thread as an uncaught
     * exception.
     */
    private void fillWizResourcesWithTrash(final WIZDataSource ds) {
        new Thread() {
            @Override
            public void run() {
                try {
                    new WizTrashSimulator(ds).simulateDLCManager();
                } catch (Throwable t) {
                    t.printStackTrace();
                }

            }
        }.start();
    }


    /**
     * Blocks the calling thread through three timed phases, each logged in milliseconds: opening
     * the workspace index, listing its DTOs, then loading every listed project. For that reason it
     * is started only from a background task.
     */
    private void runBenchmark(CWWorkspace workspace) {
        Logger logger = LoggerFactory.getLogger(getClass());
        logger.info("benchmarking wiz start");
        long start = System.currentTimeMillis();
        // await() blocks until the index is ready; the cast requires the result to be a
        // DataSource, otherwise it throws ClassCastException.
        DataSource datasource = (DataSource) workspace.getIndexAsync().await().get();
        logger.info("duration to load index {}", (System.currentTimeMillis() - start));

        // start is reset before each phase, so each logged duration covers only that phase.
        start = System.currentTimeMillis();
        // Lists DTOs for an empty Id built from the datasource's own id; get() unwraps the result
        // into the list.
        List<DTO> index = DS.list(datasource, Id.createEmpty(datasource.getId())).get();
        logger.info("duration to load dto index {}", (System.currentTimeMillis() - start));

        start = System.currentTimeMillis();
        for (DTO dto : index) {
            // Each DTO's DTId is read with null as the default, only the last segment of that Id
            // is passed to workspace.load, and each load result goes through assertOk().
            Id id = dto.get(DTId.class, null);

            workspace.load(id.getLastSegment()).assertOk();
        }
        long dt = System.currentTimeMillis() - start;
        // The average is in whole milliseconds, truncated: 2500 ms over 8 projects logs 312. An
        // empty index logs 0.
        logger.info("duration to load {} projects took {} in avg", index.size(), dt / Math.max(1, index.size()));
        logger.info("benchmarking wiz end");
    }


    /**
     * Each setAction method replaces the button's single OnClickListener, so only the Runnable
     * from the latest call runs. That Runnable runs on the main thread, where click listeners are
     * dispatched.
     */
    public void setActionLeakDetection(Runnable r){
        mBtnLeakDetection.setOnClickListener(view -> {
            r.run();
        });
    }
    
    public void setActionShowServiceDialog(final Runnable r) {
        mBtnServiceDialog.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                r.run();
            }
        });
    }

    public void setActionWorkspace(final Runnable r) {
        mBtnWorkspaceManager.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                r.run();
            }
        });
    }

    public void setActionAssistent(final Runnable r) {
        mBtnAssistentManager.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                r.run();
            }
        });
    }


    public void setActionLocFinder(final Runnable r) {
        mBtnLocFinder.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                r.run();
            }
        });
    }

    public void setActionCart(final Runnable r) {
        mBtnCart.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                r.run();
            }
        });
    }

    /**
     * This button and the Editor Book button carry the 10 dip bottom margin set in init().
     */
    public void setActionEditorPostcard(final Runnable r) {
        mBtnEditorPostcard.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                r.run();
            }
        });
    }

    public void setActionEditorBook(final Runnable r) {
        mBtnEditorBook.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                r.run();
            }
        });
    }

    /**
     * Startscreen stays in slot 1 of the layout even after the unleash click inserts the hidden
     * buttons below it.
     */
    public void setActionStartScreen(final Runnable r) {
        mBtnStartScreen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                r.run();
            }
        });

    }

    /**
     * Old Startscreen moves down by the 13 inserted buttons once the unleash click has run.
     */
    public void setActionOldStartScreen(final Runnable r) {
        mBtnOldStartScreen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                r.run();
            }
        });

    }

    public void setActionNewPostcard52(final Runnable r) {
        mBtnNewPostcardFPC52.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                r.run();
            }
        });
    }

    public void setActionNewPostcard53(final Runnable r) {
        mBtnNewPostcardFPC53.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                r.run();
            }
        });
    }

    public void setActionNewBook(final Runnable r) {
        mBtnNewBook.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                r.run();
            }
        });
    }

    public void setActionNewCalendar(final Runnable r) {
        mBtnNewCalendar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                r.run();
            }
        });

    }

    public void setActionPriceList(final Runnable r) {
        mBtnPriceList.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                r.run();
            }


        });
    }

    public void setActionLicenses(final Runnable r) {
        mBtnLicenses.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                r.run();
            }


        });
    }

    public void setActionExpressCheckout(final Runnable r) {
        mBtnExpressCheckout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                r.run();
            }


        });
    }


    /**
     * Whatever the Runnable throws here propagates out of the click dispatch on the main thread,
     * because this listener catches nothing.
     */
    public void setActionCrashFuture(final Runnable r) {
        mBtnCrashFuture.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                r.run();
            }


        });
    }

    public void setActionPoster(final Runnable r) {
        mBtnPoster.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                r.run();
            }


        });
    }

    public void setActionWallDeco(final Runnable r) {
        mBtnWallDeco.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                r.run();
            }


        });
    }

    public void setActionPrintCreative(final Runnable r) {
        mBtnPrintCreative.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                r.run();
            }


        });
    }

    public void setActionNewPhotoscreen(final Runnable r) {
        mBtnPhotoscreen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                r.run();
            }


        });
    }

    public void setActionDrawingSettings(final Runnable r) {
        mBtnDrawSettings.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                r.run();
            }


        });
    }

    public void setActionGoToCardDesignChooser(final Runnable r) {
        mBtnCardDesignChooser.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                r.run();
            }


        });
    }

    public void setActionNewCard(final Runnable r) {
        mBtnNewCard.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                r.run();
            }


        });
    }

    public void setActionNewAdventCalendar(final Runnable r) {
        mBtnNewAdventCalendar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                r.run();
            }


        });
    }

    public void setActionTestInternetDialog(final Runnable r) {
        mBtnTestInternetDialog.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                r.run();
            }


        });
    }

    public void setActionTestLocalChannelErrorDialog(final Runnable r) {
        mBtnTestLocalChannelErrorDialog.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                r.run();
            }


        });
    }

    /**
     * A non-static inner class, so each instance holds a reference to its ViewBastel. getClass()
     * in doStuff yields the inner class, so "Cool!" is logged at error level under that class's
     * name.
     */
    private class InterfaceTest implements Callback {

        @Override
        public void doStuff() {
            LoggerFactory.getLogger(getClass()).error("Cool!");
        }
    }
}
