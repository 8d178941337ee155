/*
 * Debug view for the start screen: a vertical list inside a ScrollView holding a label, four
 * action buttons, two empty image views and one extra button. The four action buttons start
 * without listeners. Each setActionXxx method wraps its Runnable in a click listener, so a setter
 * must be called before its button does anything. The extra button carries its own logic: it
 * switches the controller forward to an inline state that shows a large red text. Shortly after,
 * that state registers a new UIS_Development as its backward target.
 */
package de.brilaro.cewe.cewepure.ui.task.startscreen.debug;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import de.brilaro.android.core.ui.lifecycle.AbsUserInterfaceState;
import de.brilaro.android.core.ui.lifecycle.SwitchingException;
import de.brilaro.cewe.cewepure.ui.UIController;

import org.slf4j.LoggerFactory;

public class ViewBastel extends ScrollView {
    private Button mBtnStartScreen;
    private Button mBtnUIWorkspace;
    private Button mBtnServiceDialog;
    private Button mBtnCrashFuture;
    /**
     * Static, so it counts ViewBastel instances across the whole process rather than per screen.
     */
    private static int mViewCount;


    public ViewBastel(final UIController controller) {
        super(controller.getContext());

        // Logs the activity and the context at error level each time the view is built, whether or
        // not anything failed.
        LoggerFactory.getLogger(getClass()).error("######### {} {}", controller.getActivity(), controller.getContext());

        LinearLayout ll = new LinearLayout(controller.getContext());
        ll.setOrientation(LinearLayout.VERTICAL);

        // The post-increment compares the old count, so only the very first ViewBastel created
        // gets the green background and later ones keep the default.
        if (mViewCount++ == 0) {
            setBackgroundColor(0xFF2A8E26);
        }
        TextView tv = new TextView(getContext());
        tv.setText("BastelStartScreen");
        ll.addView(tv);

        mBtnStartScreen = new Button(getContext());
        mBtnStartScreen.setText("Startscreen");
        ll.addView(mBtnStartScreen);

        mBtnUIWorkspace = new Button(getContext());
        mBtnUIWorkspace.setText("UIS_UIWorkspace");
        ll.addView(mBtnUIWorkspace);

        mBtnServiceDialog = new Button(getContext());
        mBtnServiceDialog.setText("Show Management CONSOLE");
        ll.addView(mBtnServiceDialog);

        mBtnCrashFuture = new Button(getContext());
        mBtnCrashFuture.setText("Crash in Future");
        ll.addView(mBtnCrashFuture);
        mBtnCrashFuture.setVisibility(VISIBLE);

        ll.addView(new ImageView(getContext()));
        ll.addView(new ImageView(getContext()));

        // The inner layout is the ScrollView's single child. The extra button below is appended to
        // it after it is attached, and still ends up last in the list.
        addView(ll);


        final Button pwnedNow = new Button(getContext());
        pwnedNow.setText("giveItToMeBaby");
        ll.addView(pwnedNow);

        pwnedNow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new state is built inside switchState, which the controller invokes for this
                // forward switch.
                controller.setGoingForward(new AbsUserInterfaceState.OnSwitchState() {
                    @Override
                    public AbsUserInterfaceState switchState() throws SwitchingException {
                        return new AbsUserInterfaceState(controller, "blub") {

                            // Created from the ViewBastel's context when the state is constructed,
                            // but only added to a view by the second posted runnable.
                            private TextView textView = new TextView(ViewBastel.this.getContext());

                            {
                                textView.setText("pwned");
                                textView.setTextColor(Color.RED);
                                textView.setTextSize(120);
                                textView.setGravity(Gravity.CENTER);

                                // Two posted steps of 500 ms each: first the backward target is
                                // set, then the text view is added. The text therefore appears
                                // about 1000 ms after the state is built.
                                ViewBastel.this.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        OnSwitchState backwardState = new OnSwitchState() {
                                            @Override
                                            public AbsUserInterfaceState switchState() throws SwitchingException {
                                                // Each backward switch builds a fresh
                                                // UIS_Development with the same controller, which in
                                                // turn creates a new ViewBastel.
                                                return new UIS_Development(controller);
                                            }
                                        };
                                        setGoingBackward(backwardState);
                                        ViewBastel.this.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                addView(textView);
                                            }
                                        }, 500);
                                    }
                                }, 500);

                            }


                            @Override
                            public void onLayout(boolean changed, int left, int top, int right, int bottom) {
                                // Places the text view at the origin, using the size fixed in
                                // onMeasure.
                                textView.layout(0, 0, textView.getMeasuredWidth(), textView.getMeasuredHeight());
                            }

                            @Override
                            public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                                // Forces the text view to exactly the size offered to the state,
                                // whatever the incoming spec mode: a 1080 by 1920 spec measures it
                                // as 1080 by 1920. CENTER gravity then centres the text inside it.
                                textView.measure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY)
                                        , MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY));
                            }

                            @Override
                            protected void release() {

                            }

                            @Override
                            protected boolean releasePriorStateChange(Runnable unlockPriorStateChange) {
                                return false;
                            }
                        };
                    }
                });
            }
        });
    }

    /**
     * Each setter replaces any earlier listener on its button, and the Runnable runs on the UI
     * thread at every click.
     */
    public void setActionShowServiceDialog(final Runnable r) {
        mBtnServiceDialog.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                r.run();
            }
        });
    }

    public void setActionStartScreen(final Runnable r) {
        mBtnStartScreen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                r.run();
            }
        });
    }

    public void setActionUIWorkspace(final Runnable r) {
        mBtnUIWorkspace.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                r.run();
            }
        });
    }

    public void setActionCrashFuture(final Runnable r) {
        mBtnCrashFuture.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                r.run();
            }
        });
    }


}
