/*
 * A static entry point that lets shared screens reach app-specific screens and product logic. Each
 * static method forwards to the one IProjectSpecifics registered through setProjectSpecifics. The
 * field is volatile, so a registration made on one thread is seen by callers on other threads.
 * Registration must come before any forwarding call; until then every call hits a null field and
 * throws NullPointerException. The interface also covers article support, artwork drawing, preview
 * engines and issue display, which the static methods here do not forward.
 */
package de.brilaro.cewe.applib.core.ui.task;

import android.content.Context;
import android.view.View;

import com.brilaro.wdg.IGraphics;

import de.brilaro.android.core.ui.lifecycle.UIStates;
import de.brilaro.cewe.applib.core.modules.moduriparse.ModUriAdditionalProjectContent;
import de.brilaro.cewe.applib.core.ui.UIController;
import de.brilaro.cewe.applib.core.ui.task.assistent.model.InfoAssistent;
import de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.render.PPE_Cewe;
import de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.render.PRE_Cewe;
import de.brilaro.cewe.applib.core.ui.task.pricelist_new.PriceListCategories;
import de.brilaro.cewe.cart.XTCIFulfillmentProcessor;
import de.brilaro.cewe.project.CWProject;
import de.brilaro.cewe.project.DTOrderInformation;
import de.brilaro.cewe.project.check.issues.base.Issue;
import de.brilaro.cewe.render.IArtworkDrawer;
import de.brilaro.cewe.resources.ArticleCategory;
import de.brilaro.cewe.wdyppm.v1.GroupId;
import de.brilaro.shoppingcart.CartOrderpartsCalculations;

import java.util.List;
import java.util.Map;
import java.util.Set;

import std.Procedure;

/**
 * The field holds a raw IProjectSpecifics, so passing any UIController through it is unchecked.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class ProjectSpecifics {
	// The last registered provider; a new registration replaces it for all later calls.
	private static volatile IProjectSpecifics sSpecifics;

	// No instances; every member is static.
	private ProjectSpecifics() {
	}

	// Opens the editor chosen by editorKind with the given additional content.
	public static void switchToUIS(UIStates.UIDirection direction, UIController<?> controller, String returnUIS, int editorKind, boolean isDeleted, ModUriAdditionalProjectContent content, View... pin) {
		sSpecifics.switchToUIS(direction, controller, returnUIS, editorKind, isDeleted, content, pin);
	}

	// The activity registers its app's provider in onCreate.
	public static void setProjectSpecifics(IProjectSpecifics specifics) {
		// Replaces any earlier provider; passing null makes every later forwarding call throw.
		sSpecifics = specifics;
	}

	// The start screen without a return screen name.
	public static void switchToUISStart(UIStates.UIDirection direction, UIController<?> controller) {
		sSpecifics.switchToUISStart(direction, controller);
	}

	public static void switchToUISDevelopment(UIStates.UIDirection direction, UIController<?> controller) {
		sSpecifics.switchToUISDevelopment(direction, controller);
	}

	public static void switchToUISMyAccount(UIStates.UIDirection direction, UIController<?> controller) {
		sSpecifics.switchToUISMyAccount(direction, controller);
	}

	// The start screen, with the name of the screen to return to.
	public static void switchToUISStart(UIStates.UIDirection direction, UIController<?> controller, String returnUIS) {
		sSpecifics.switchToUISStart(direction, controller, returnUIS);
	}

	// Opens the editor for an existing project.
	public static void switchToUIS(UIStates.UIDirection direction, UIController<?> controller, String returnUIS, CWProject<?> project, boolean isDeleted, View... pin) {
		sSpecifics.switchToUIS(direction, controller, returnUIS, project, isDeleted, pin);
	}

	// Opens an editor given by its class.
	public static void switchToUIS(UIStates.UIDirection direction, UIController<?> controller, String returnUIS, Class<?> editor, boolean isDeleted, View... pin) {
		sSpecifics.switchToUIS(direction, controller, returnUIS, editor, isDeleted, pin);
	}

	// The price list with its categories, a category to preselect and the project it is for.
	public static void switchToUISPriceList(UIStates.UIDirection direction, UIController<?> controller, String returnUIS, List<PriceListCategories> categories, ArticleCategory preselect, CWProject<?> project) {
		sSpecifics.switchToUISPriceList(direction, controller, returnUIS, categories, preselect, project);
	}

	// The fulfilment screen for the given cart calculations.
	public static void switchToUISFulfillment(UIStates.UIDirection direction, UIController<?> controller, String returnUIS, CartOrderpartsCalculations calculations) {
		sSpecifics.switchToUISFulfillment(direction, controller, returnUIS, calculations);
	}

	// The success screen after a purchase, given the purchase result, the stored order info per
	// key, the cart id and the order names the server returned.
	public static void switchToUISOrderSuccess(UIStates.UIDirection direction, UIController<?> controller, String returnUIS, XTCIFulfillmentProcessor.PurchaseResult result, Map<DTOrderInformation.CWOrderInfomation, Set<String>> storeOrderInfo, String cartId, List<String> orderNamesFromServer) {
		sSpecifics.switchToUISOrderSuccess(direction, controller, returnUIS, result, storeOrderInfo, cartId, orderNamesFromServer);
	}

	// The Class, CWProject and UIController parameters are raw, so the static forwarders can pass
	// any controller and project.
	public interface IProjectSpecifics<C extends UIController<?>> {
		/**
		 * Three ways to open an editor: by editor class, by project, or by numeric kind with
		 * additional content; the pin views are passed along in each case.
		 */
		void switchToUIS(UIStates.UIDirection direction, C controller, String returnStateName, Class editor, boolean isDeleted, View... pin);
		void switchToUIS(UIStates.UIDirection direction, C controller, String returnStateName, CWProject project, boolean isDeleted, View... pin);
		void switchToUIS(UIStates.UIDirection direction, C controller, String returnStateName, int editorKind, boolean isDeleted, ModUriAdditionalProjectContent content, View... pin);
		/**
		 * Per-product editor switches, each given the project to edit and the name of the return
		 * screen.
		 */
		void switchToUISPostcard(UIStates.UIDirection direction, C controller, String returnUIS, CWProject project, boolean removeFromUIStack, boolean animate, View... pin);
		void switchToUISPhotobook(UIStates.UIDirection direction, C controller, String returnUIS, CWProject project, boolean removeFromUIStack, View... pin);
		void switchToUISPhotobookTitle(UIStates.UIDirection direction, C controller, InfoAssistent assistent);
		void switchToUISCalendar(UIStates.UIDirection direction, C controller, String returnUIS, CWProject project, boolean removeFromUIStack, View... pin);
		/**
		 * Unlike the others, pin here is a String and the views follow it.
		 */
		void switchToUISPrintList(UIStates.UIDirection direction, C controller, String returnUIS, CWProject project, boolean removeFromUIStack, boolean isCopy, String pin, View... views);
		/**
		 * Shows a project's issues; the check procedure and the two outcome callbacks are handed
		 * over to the provider.
		 */
		void showProjectIssues(C controller, CWProject project, List<Issue> issues, Procedure<List<Issue>> checkProjectProcedure, Runnable onCorrect, Runnable onCorrectionFail);
		/**
		 * Creates the drawer for one group of a project's artwork on the given graphics.
		 */
		IArtworkDrawer createArtworkDrawer(C controller, IGraphics g, CWProject project, GroupId groupId);
		/**
		 * Wraps a render engine into the preview engine for a project.
		 */
		PPE_Cewe createProductPreviewEngine(C controller, PRE_Cewe engine, CWProject project);
		void switchToUISStart(UIStates.UIDirection direction, C controller);
		void switchToUISStart(UIStates.UIDirection direction, C controller, String returnUIS);
		void switchToUISDevelopment(UIStates.UIDirection direction, C controller);
		void switchToUISMyAccount(UIStates.UIDirection direction, C controller);
		/**
		 * These three take a raw UIController instead of the type parameter, matching forwarders
		 * that pass UIController<?>.
		 */
		void switchToUISFulfillment(UIStates.UIDirection direction, UIController controller, String returnUIS, CartOrderpartsCalculations calculations);
		void switchToUISOrderSuccess(UIStates.UIDirection direction, UIController controller, String returnUIS, XTCIFulfillmentProcessor.PurchaseResult result, Map<DTOrderInformation.CWOrderInfomation, Set<String>> storeOrderInfo, String cartId, List<String> orderNamesFromServer);
		void switchToUISPriceList(UIStates.UIDirection direction, UIController controller, String returnUIS, List<PriceListCategories> categories, ArticleCategory preselect, CWProject project);
		/**
		 * Article queries: whether an article is supported, the supported ids for some categories,
		 * an article's title, and converting a project to supported articles.
		 */
		boolean isArticleSupported(Context context, int articleId, boolean includingPost);
		List<Integer> getSupportedArticles(Context context, ArticleCategory... categories);
		String getArticleTitle(Context context, int articleId);
		boolean convertToSupportedArticles(Context context, CWProject project);

		/**
		 * Declared to throw any exception, so every caller has to handle it.
		 */
		void downloadRequisites(C controller, CWProject project) throws Exception;

		/**
		 * Opens the photobook style chooser, starting from the current choice.
		 */
		void switchToPhotobookStyleChooser(C controller, InfoAssistent currentChoice);
	}
}
