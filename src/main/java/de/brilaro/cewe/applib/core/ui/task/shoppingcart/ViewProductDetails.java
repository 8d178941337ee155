/*
 * Abstract shopping-cart variant of the project details view that shows one cart item
 * (ModelProject) with its price, a price disclaimer and actions to change quantity, open, add a
 * recipient, delete or duplicate. setModelProject stores the model, resets the current state and
 * passes the project summary to setProject. The inner ShoppingCartOptions fills its views through
 * posted runnables that share a cancel flag. Quantity presses update the shown amount at once and
 * schedule a single callback 250 ms after the last press. That callback locks the stepper and
 * shows a wait indicator, which a later setProject run clears by unlocking the buttons and hiding
 * the wait. Subclasses decide what a tap on the disclaimer does.
 */
package de.brilaro.cewe.applib.core.ui.task.shoppingcart;

import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.brilaro.android.core.ui.UIProperties;
import de.brilaro.cewe.applib.core.R;
import de.brilaro.cewe.applib.core.analytics.AbsAnalyticsCewe;
import de.brilaro.cewe.applib.core.project.PhotoworldProjectType;
import de.brilaro.cewe.applib.core.service.projects.ServiceProjects;
import de.brilaro.cewe.applib.core.ui.Formatter;
import de.brilaro.cewe.applib.core.ui.UIController;
import de.brilaro.cewe.applib.core.ui.model.PriceDisclaimer;
import de.brilaro.cewe.applib.core.ui.task.workspace.AdapterPageWorkspace;
import de.brilaro.cewe.applib.core.ui.task.workspace.ViewProjectDetails;
import de.brilaro.cewe.applib.core.utils.CustomTagHandler;
import de.brilaro.cewe.applib.core.utils.WDYHtml;

import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.LoggerFactory;

import std.datasource.DTO;
import std.datasource.abstractions.dao.DTDisplayName;

public abstract class ViewProductDetails extends ViewProjectDetails
{
   private ProjectActionCallback mProjectActionCallback;
   private ModelProject mModelProject;
   /**
    * The parent is consulted before a quantity change is reported, through canChangeQuantity.
    */
   private ViewShoppingCartNew mParent;

   public ViewProductDetails( UIController controller, ServiceProjects serviceProjects,
      AbsAnalyticsCewe analytics,
      AdapterPageWorkspace.MobileWarningInfoProvider mobileWarningInfoProvider,
      ProjectActionCallback cb, ViewShoppingCartNew parent )
   {
      super(controller, serviceProjects, analytics, mobileWarningInfoProvider);
      mProjectActionCallback = cb;
      mParent = parent;
   }

   /**
    * mModelProject must be assigned before setProject, because the runnables that setProject posts
    * read the model when they run; a null modelProject fails at getProjectSummary.
    */
   public void setModelProject( ModelProject modelProject ) throws InterruptedException
   {
      mModelProject = modelProject;
      resetCurrent(); // we enforce a full reload here
      setProject(modelProject.getProjectSummary());
   }


   /**
    * Returns null until setModelProject has been called.
    */
   public String getProjectId()
   {
      if( mModelProject == null )
      {
         return null;
      }
      return mModelProject.getProjectId();
   }


   @Override
   protected ShoppingCartOptions createOptions()
   {
      return new ShoppingCartOptions();
   }

   /**
    * Bound to taps on the disclaimer text built in fillTextLine3Layout.
    */
   abstract void onClickShipmentPriceDisclaimer( View view );

   class ShoppingCartOptions extends OptionsBase
   {
      private TextView mPriceView;
      private TextView mDisclaimerView;
      private ViewProductAmount mViewAmount;
      private View mOptionQuantityChange;
      private View mOptionEdit;
      private View mOptionRemove;
      private View mOptionDuplicate;
      private View mOptionAddRecipient;

      /**
       * Runs 250 ms after the last quantity press. It reports the current amount only when a
       * callback is set and the parent allows the change, then locks the stepper and shows the
       * wait indicator. If the parent refuses, nothing is reported and the shown amount keeps its
       * changed value.
       */
      private Runnable mDelayQuantityChanged = new Runnable()
      {
         @Override
         public void run()
         {

            LoggerFactory.getLogger(getClass()).debug("quantity changed to {}", mViewAmount.getAmount());
            if( mProjectActionCallback != null )
            {
               if( mParent.canChangeQuantity() )
               {
                  mProjectActionCallback.onQuantityChange(mModelProject, mViewAmount.getAmount());
                  lockButtons();
                  showWait();
               }
            }
         }
      };

      /**
       * Both posted runnables check the same cancelled flag. If the thread is interrupted between
       * steps, the catch block sets the flag, so any runnable still queued returns without
       * touching the views. Thread.isInterrupted does not clear the interrupt status.
       */
      @Override
      public void setProject( final DTO projectSummary ) throws InterruptedException
      {
         final AtomicBoolean cancelled = new AtomicBoolean(false);

         try
         {
            isLoaded();
            post(() -> {

               // Holding the options lock makes the cancel check and the view updates run as one
               // step with respect to the other block that locks the same object.
               synchronized( ShoppingCartOptions.this )
               {
                  if( cancelled.get() )
                  {
                     return;
                  }
                  // Clearing both lines first keeps the previous item's text from showing while
                  // the title is being resolved.
                  setTextLine1(null);
                  setTextLine2(null);

                  if( mModelProject.isQuantityAllowed() )
                  {
                     mOptionQuantityChange.setVisibility(View.VISIBLE);
                  } else
                  {
                     mOptionQuantityChange.setVisibility(View.GONE);
                  }

                  mOptionRemove.setVisibility(View.VISIBLE);

                  mOptionEdit.setVisibility(View.VISIBLE);

                  // Postcards show "add recipient" in place of "duplicate", so exactly one of the
                  // two is ever visible.
                  if( mModelProject.getType() == PhotoworldProjectType.POSTCARD )
                  {
                     mOptionAddRecipient.setVisibility(View.VISIBLE);
                     mOptionDuplicate.setVisibility(View.GONE);
                  } else
                  {
                     mOptionAddRecipient.setVisibility(View.GONE);
                     mOptionDuplicate.setVisibility(View.VISIBLE);
                  }
               }

            });

            if( Thread.currentThread().isInterrupted() )
            {
               throw new InterruptedException();
            }

            // The display name defaults to an empty string; an empty name is replaced by the
            // localized "unnamed" title.
            String title = projectSummary.get(DTDisplayName.class, "");

            if( title.isEmpty() )
            {
               title = getContext().getString(R.string.as_title_project_unnamed);
            }

            if( Thread.currentThread().isInterrupted() )
            {
               throw new InterruptedException();
            }

            // The lambda needs an effectively final copy of the resolved title.
            final String shownTitle = title;
            post(() -> {
               synchronized( ShoppingCartOptions.this )
               {
                  if( cancelled.get() )
                  {
                     return;
                  }
                  setTextLine1(mModelProject.getTitle());
                  setTextLine2(shownTitle);

                  // The disclaimer is fetched as HTML and parsed with the same compact mode and
                  // tag handler used for other markup in this code.
                  String priceDisclaimer = PriceDisclaimer.getPriceDisclaimer(getController(),
                     PriceDisclaimer.DisclaimerType.PRODUCT_DETAILS, false);
                  mViewAmount.setAmount(mModelProject.getQuantity());
                  mPriceView.setText(Formatter.formatMoney(getContext(), mModelProject.getTotalPriceMoney()));
                  Spanned disclaimer = WDYHtml.fromHtml(priceDisclaimer, Html.FROM_HTML_MODE_COMPACT, null, new CustomTagHandler());
                  mDisclaimerView.setText(disclaimer);
                  // unlockButtons reads the stepper's amount, so it has to run after setAmount has
                  // applied the model's quantity.
                  unlockButtons();
                  hideWait();
               }
            });

         } catch( InterruptedException e )
         {
            // Rethrowing lets the caller see the interruption, while the flag turns the
            // already-posted runnables into no-ops.
            cancelled.set(true);
            throw e;
         }
      }

      @Override
      protected void fillTextLine3Layout( LinearLayout hLayout )
      {
         mPriceView = new TextView(getContext());
         mPriceView.setText("");

         mPriceView.setTextAppearance(getContext(), UIProperties.IsScreenTablet() ? R.style.TextAppearance_Medium : R.style.TextAppearance_Small);
         hLayout.addView(mPriceView);

         mDisclaimerView = new TextView(getContext());
         mDisclaimerView.setText("");
         mDisclaimerView.setTextAppearance(getContext(), UIProperties.IsScreenTablet() ? R.style.TextAppearance_Medium : R.style.TextAppearance_Small);
         mDisclaimerView.setTextColor(getContext().getResources().getColor(R.color.dialog_description_color));
         mDisclaimerView.setTextSize(UIProperties.pix(14, 12));
         mDisclaimerView.setPadding(UIProperties.GetPadding(), 0, 0, 0);
         mDisclaimerView.setOnClickListener(ViewProductDetails.this::onClickShipmentPriceDisclaimer);
         hLayout.addView(mDisclaimerView);
         hLayout.setVisibility(View.VISIBLE);
      }

      /**
       * Every action except the quantity stepper first cancels any pending quantity callback, so
       * an unreported change is dropped rather than sent after the item has been opened, removed,
       * duplicated or given a recipient. Each action then calls the matching callback and closes
       * the parent view.
       */
      @Override
      protected void createOptions()
      {
         mOptionQuantityChange = optionQuantity(decreaseAmountAction(), increaseAmountAction());

         mOptionEdit = option(R.string.open, (v) -> {
            getHandler().removeCallbacks(mDelayQuantityChanged);
            mProjectActionCallback.onOrderEdit(mModelProject);
            parentCloseView();
         }, null);

         // Newlines in the label become spaces so the option text fits on one line.
         mOptionAddRecipient = option(getContext().getString(R.string.add_recipient).replace("\n", " "), (v) -> {
            getHandler().removeCallbacks(mDelayQuantityChanged);
            mProjectActionCallback.onAddRecipient(mModelProject);
            parentCloseView();
         }, null);

         mOptionRemove = option(R.string.delete, (v) -> {
            getHandler().removeCallbacks(mDelayQuantityChanged);
            mProjectActionCallback.onOrderRemove(mModelProject);
            parentCloseView();
         }, null);

         mOptionDuplicate = option(R.string.duplicate_project, (v) -> {
            getHandler().removeCallbacks(mDelayQuantityChanged);
            mProjectActionCallback.onProjectDuplicate(mModelProject);
            parentCloseView();
         }, null);

      }

      /**
       * mViewAmount is created right away with amount 0, so it exists before the runnables posted
       * by setProject use it. The inflated row is attached to mOptionsLayout later, in a posted
       * runnable, and starts out GONE until setProject shows it. Both blocks lock on the row
       * itself.
       */
      private View optionQuantity( View.OnClickListener decreaseListener, View.OnClickListener increaseListener )
      {
         ViewGroup v = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.project_details_option_quantity, null);
         synchronized( v )
         {
            TextView textView = v.findViewById(R.id.option_text);
            View plusButton = v.findViewById(R.id.plus_button);
            View minusButton = v.findViewById(R.id.minus_button);
            mViewAmount = new ViewProductAmount(textView, minusButton, plusButton, 0);
            post(() -> {
               synchronized( v )
               {
                  v.setVisibility(View.GONE);
                  mOptionsLayout.addView(v);
                  plusButton.setOnClickListener(increaseListener);
                  minusButton.setOnClickListener(decreaseListener);
                  textView.setTextAppearance(getContext(), UIProperties.IsScreenTablet() ? R.style.TextAppearance_Medium : R.style.TextAppearance_Small);
               }
            });
            return v;
         }
      }


      private void lockButtons()
      {
         if( mViewAmount != null )
         {
            mViewAmount.setButtonIncreaseEnabled(false);
            mViewAmount.setButtonDecreaseEnabled(false);
         }
      }


      /**
       * Each button is enabled only while the amount can still move in its direction. Example:
       * with min 1 and max 10, an amount of 1 disables decrease and enables increase, and an
       * amount of 10 does the reverse.
       */
      private void unlockButtons()
      {
         int min = mModelProject.getMinimumQuantity();
         int max = mModelProject.getMaximumQuantity();
         int amount = mViewAmount.getAmount();

         if( amount > min )
         {
            mViewAmount.setButtonDecreaseEnabled(true);
         } else
         {
            mViewAmount.setButtonDecreaseEnabled(false);
         }

         if( amount < max )
         {
            mViewAmount.setButtonIncreaseEnabled(true);
         } else
         {
            mViewAmount.setButtonIncreaseEnabled(false);
         }
      }


      /**
       * Example with min 1: an amount of 2 becomes 1 and increase is re-enabled. At 1, the
       * candidate 0 is below the minimum, so the amount stays at 1 and decrease is disabled. The
       * delayed event is scheduled in both cases.
       */
      private View.OnClickListener decreaseAmountAction()
      {

         return view -> {
            mDebounceLock.tryLocked(() -> {
               int min = mModelProject.getMinimumQuantity();
               int amount = mViewAmount.getAmount();
               amount--;
               if( amount >= min )
               {
                  mViewAmount.setAmount(amount);
                  mViewAmount.setButtonIncreaseEnabled(true);
               } else
               {
                  mViewAmount.setButtonDecreaseEnabled(false);
               }
               delayQuantityChangedEvent();
            });
         };
      }


      /**
       * This mirrors decrease. With max 5 and amount 4, the amount becomes 5 and decrease is
       * enabled. At 5, the candidate 6 is rejected, the amount stays at 5 and increase is
       * disabled.
       */
      private View.OnClickListener increaseAmountAction()
      {

         return view -> {
            mDebounceLock.tryLocked(() -> {
               int max = mModelProject.getMaximumQuantity();
               int amount = mViewAmount.getAmount();
               amount++;

               if( amount <= max )
               {
                  mViewAmount.setAmount(amount);
                  mViewAmount.setButtonDecreaseEnabled(true);
               } else
               {
                  mViewAmount.setButtonIncreaseEnabled(false);
               }

               delayQuantityChangedEvent();
            });
         };
      }


      /**
       * Removing the pending callback before posting restarts the 250 ms window. Three presses 100
       * ms apart therefore produce one callback, 250 ms after the last press.
       */
      private void delayQuantityChangedEvent()
      {
         getHandler().removeCallbacks(mDelayQuantityChanged);
         getHandler().postDelayed(mDelayQuantityChanged, 250);
      }

      /**
       * Keeps the amount apart from its text. The label shows the amount followed by "×"; for
       * example, 3 is shown as "3×". A disabled button is also dimmed to 0.3 alpha.
       */
      private class ViewProductAmount
      {
         private TextView mTextView;
         private View mButtonIncrease;
         private View mButtonDecrease;
         private int mAmount;

         ViewProductAmount( TextView textView, View decrease, View increase, int amount )
         {
            mAmount = 0;
            mTextView = textView;
            mButtonIncrease = increase;
            mButtonDecrease = decrease;
            mAmount = amount;
            setAmount(mAmount);
         }

         void setButtonIncreaseEnabled( boolean enable )
         {
            mButtonIncrease.setEnabled(enable);
            if( enable )
            {
               mButtonIncrease.setAlpha(1f);
            } else
            {
               mButtonIncrease.setAlpha(0.3f);
            }
         }

         void setButtonDecreaseEnabled( boolean enable )
         {
            mButtonDecrease.setEnabled(enable);
            if( enable )
            {
               mButtonDecrease.setAlpha(1f);
            } else
            {
               mButtonDecrease.setAlpha(0.3f);
            }
         }

         public int getAmount()
         {
            return mAmount;
         }

         public void setAmount( int amount )
         {
            mAmount = amount;
            mTextView.setText(mAmount + "×");
         }
      }
   }

}
