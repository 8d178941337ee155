/*
 * Routes the app's navigation and project-tooling requests for "cwpurebook" projects. Screen
 * changes go through UIStates.setGoing with a factory that builds the target state. Start-screen
 * transitions also pass an images value tied to ServiceCreateImages into UIS_Start. Photobook
 * navigation downloads the project's index dependencies inside Forked.fork and then posts the
 * transition through main.run. That transition picks photo selection or the editor depending on
 * whether the book still has an empty editable image area. Drawers and preview engines wrap the
 * project's book model in a BookEditor, and most other project kinds or screens end in an
 * exception.
 */
package de.brilaro.cewe.cewepure.ui.task;

import android.content.Context;
import android.view.View;

import com.brilaro.wdg.IGraphics;

import de.brilaro.android.core.concurrent.main;
import de.brilaro.android.core.ui.dialogs.WaitingDialog;
import de.brilaro.android.core.ui.lifecycle.UIStates;
import de.brilaro.cewe.applib.core.dlc.UtilDependencies;
import de.brilaro.cewe.applib.core.modules.moduriparse.ModUriAdditionalProjectContent;
import de.brilaro.cewe.applib.core.ui.task.ProjectSpecifics;
import de.brilaro.cewe.applib.core.ui.task.assistent.model.InfoAssistent;
import de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.AreaHelper;
import de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.render.PPE_Cewe;
import de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.render.PRE_Cewe;
import de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.render.renderelements.ImageController;
import de.brilaro.cewe.applib.core.ui.task.my_account.UIS_MyAccount;
import de.brilaro.cewe.applib.core.ui.task.pricelist_new.PriceListCategories;
import de.brilaro.cewe.applib.core.ui.task.prjcheck.ProjectCheckDialogPPM;
import de.brilaro.cewe.applib.core.utils.UtilArticles;
import de.brilaro.cewe.book.BookEditor;
import de.brilaro.cewe.book.CWProjectBook;
import de.brilaro.cewe.book.ProjectDocumentBook;
import de.brilaro.cewe.cart.XTCIFulfillmentProcessor;
import de.brilaro.cewe.cewepure.service.ServiceCreateImages;
import de.brilaro.cewe.cewepure.ui.UIController;
import de.brilaro.cewe.cewepure.ui.task.editor.PPE_CewePure;
import de.brilaro.cewe.cewepure.ui.task.editor.UIS_EditorPure;
import de.brilaro.cewe.cewepure.ui.task.editor.artworkdrawer.ArtworkDrawerPureBook;
import de.brilaro.cewe.cewepure.ui.task.fulfillment.UIS_FulfillmentPure;
import de.brilaro.cewe.cewepure.ui.task.ordersuccess.UIS_OrderSuccessPure;
import de.brilaro.cewe.cewepure.ui.task.pricelist_new.UIS_PriceList;
import de.brilaro.cewe.cewepure.ui.task.purephotoselection.UIS_PurePhotoselection;
import de.brilaro.cewe.cewepure.ui.task.startscreen.debug.UIS_Development;
import de.brilaro.cewe.cewepure.ui.task.startscreen.release.UIS_Start;
import de.brilaro.cewe.project.CWProject;
import de.brilaro.cewe.project.CWProjectPPM;
import de.brilaro.cewe.project.DTOrderInformation;
import de.brilaro.cewe.project.check.issues.base.Issue;
import de.brilaro.cewe.render.IArtworkDrawer;
import de.brilaro.cewe.resources.ArticleCategory;
import de.brilaro.cewe.resources.module.CWMResources;
import de.brilaro.cewe.wdyppm.v1.Area;
import de.brilaro.cewe.wdyppm.v1.AreaImage;
import de.brilaro.cewe.wdyppm.v1.Group;
import de.brilaro.cewe.wdyppm.v1.GroupId;
import de.brilaro.cewe.wdyppm.v1.SubGroupCategory;
import de.brilaro.cewe.xtci.EntityNotFoundException;
import de.brilaro.core.concurrent.Forked;
import de.brilaro.core.lang.NotYetImplementedException;
import de.brilaro.core.log.Log;
import de.brilaro.dsError.UtilDSError;
import de.brilaro.shoppingcart.CartOrderpartsCalculations;
import de.brilaro.wdg.android.AndroidGraphics;

import java.util.List;
import java.util.Map;
import java.util.Set;

import std.Procedure;
import std.datasource.DataSourcePool;

public class ProjectSpecificsCewePure implements ProjectSpecifics.IProjectSpecifics<UIController>{

	@Override
	public void switchToUIS(UIStates.UIDirection direction, UIController controller, String returnStateName, Class editor, boolean isDeleted, View... pin) {
		// Checked before the equals call below, so a null editor gets an IllegalArgumentException
		// with a message instead of a NullPointerException.
		if(editor == null){
			throw new IllegalArgumentException("editor may not be null");
		}
		if(!editor.equals(UIS_EditorPure.class)){
			throw new UnsupportedOperationException("Unsupported editor class: "+editor.getName());
		}

		switchToUISPhotobook(direction, controller, returnStateName, null, isDeleted, pin);

	}

	@Override
	public void switchToUIS(UIStates.UIDirection direction, UIController controller, String returnStateName, CWProject project, boolean isDeleted, View... pin) {
		if(project==null){
			throw new NullPointerException();
		}
		// Only the "cwpurebook" model kind is routed; the project is then passed on, so the
		// download and empty-area scan in switchToUISPhotobook apply.
		if(!project.getProjectModelKind().equals("cwpurebook")){
			throw new UnsupportedOperationException("Unsupported project type: "+project.getProjectModelKind());
		}

		switchToUISPhotobook(direction, controller, returnStateName, project, isDeleted, pin);
	}

	@Override
	public void switchToUIS(UIStates.UIDirection direction, UIController controller, String returnStateName, int editorKind, boolean isDeleted, ModUriAdditionalProjectContent project, View... pin) {
		List<ArticleCategory> editors;
		try {
			// The category lookup can throw EntityNotFoundException for an unknown editorKind;
			// that case is printed and treated like a null result.
			editors = controller.getCEWE().getModule(CWMResources.class).getFactory().getArticleProvider().getArticleCategories(editorKind);
		} catch (EntityNotFoundException e) {
			e.printStackTrace();
			editors = null;
		}

		// Whether or not categories were found, navigation goes to UIS_Start with the same fixed
		// description text and the images supplied for ServiceCreateImages.
		if(editors == null) {

			UIStates.setGoing(direction, controller, ServiceCreateImages.class,
					images -> new UIS_Start(controller, "User started app by intent and is going to page", images));

		}else {
			UIStates.setGoing(direction, controller, ServiceCreateImages.class,
					images -> new UIS_Start(controller, "User started app by intent and is going to page", images));
		}
	}

	@Override
	public void switchToUISPostcard(UIStates.UIDirection direction, UIController controller, String returnUIS, CWProject project, boolean removeFromUIStack, boolean animate, View... pin) {
		throw new UnsupportedOperationException("Unsupported project type: "+project.getProjectModelKind());
	}

	@Override
	public void switchToUISPhotobook(UIStates.UIDirection direction, UIController controller, String returnUIS, CWProject project, boolean removeFromUIStack, View...pin ) {
		// The download runs inside Forked.fork, and the screen change is posted back through
		// main.run only after it finishes, so the new state is built after the dependencies are
		// fetched.
		Forked.fork(() -> {
			// Created before any work and released in the finally block, so the dialog is freed
			// whether the download and posting succeed or throw.
			WaitingDialog dialog = new WaitingDialog(controller.getContext(), false, null);
			try {
				// With a null project there is nothing to download, and the transition below falls
				// straight through to the editor.
				if(project!=null) {
					UtilDSError.handleErrors(controller.getContext(), () -> {
						// Wrapped in UtilDSError.handleErrors with the controller's context, which
						// handles errors from the download before the transition is posted.
						UtilDependencies.downloadProjectIndexDepdendencies(controller, project.getId());
						return null;
					});
				}

				main.run(() -> {
					UIStates.setGoing(direction, controller, () -> {
						// The scan stops at the first image area that is empty and whose parent
						// subgroup id is EDITABLE. An empty area in a non-editable subgroup does
						// not count, so a book whose only empty image sits there still opens in
						// the editor.
						boolean emptyImageAreaFound = false;
						if(project!=null) {
							if(project.getModel().isPresent()) {
								// Casts the model to ProjectDocumentBook, so this path requires
								// the project's model to be a book document.
								for(Group g : ((ProjectDocumentBook)project.getModel().get()).getGroups()){
									for(Area a : g.getSortedAreas()){
										if(a.hasAbstraction(AreaImage.class) && a.getAbstraction(AreaImage.class).isEmpty() && a.getParentSubGroup().getId().is(SubGroupCategory.EDITABLE)){
											// start PhotoSelection if there is an AreaImage which is Empty
											emptyImageAreaFound=true;
											break;
										}
									}
									// The inner break leaves only the area loop, so this second
									// check is needed to stop scanning the remaining groups.
									if(emptyImageAreaFound){
										break;
									}
								}
							}
						}
						if(emptyImageAreaFound){
							// Photo selection gets the project cast to CWProjectBook plus
							// returnUIS, so the user can fill the empty areas first.
							return new UIS_PurePhotoselection<>(controller, returnUIS, null,(CWProjectBook) project, null);
						}
						// Reached with no empty editable image area or with a null project; pin is
						// handed through to the editor state.
						return new UIS_EditorPure<>(controller, null, project, returnUIS, pin);
					});
				});

			} catch (Exception e) {
				Log.e(getClass(), e);
			}finally{
				dialog.release();
			}
		});
	}

	@Override
	public void switchToUISPhotobookTitle(UIStates.UIDirection direction, UIController controller, InfoAssistent project) {
		// The pure variant has no title screen, so any request fails with
		// NotYetImplementedException.
		throw new NotYetImplementedException("There is no screen for Title in pure!");
	}

	@Override
	public void switchToUISCalendar(UIStates.UIDirection direction, UIController controller, String returnUIS, CWProject project, boolean removeFromUIStack, View... pin) {
		throw new UnsupportedOperationException("Unsupported project type: "+project.getProjectModelKind());
	}

	@Override
	public void switchToUISPrintList(UIStates.UIDirection direction, UIController controller, String returnUIS, CWProject project, boolean removeFromUIStack, boolean isCopy, String pin, View... views) {
		// A null project gets its own message here, because the general message below reads the
		// model kind from the project.
		if(project == null) {
			throw new UnsupportedOperationException("Project cannot be null here!");
		}
		throw new UnsupportedOperationException("Unsupported project type: "+project.getProjectModelKind());
	}

	@Override
	public void showProjectIssues(UIController controller, CWProject project, List<Issue> issues, Procedure<List<Issue>> checkProjectProcedure, Runnable onCorrect, Runnable onCorrectionFail) {
		// Only CWProjectPPM instances get the issues dialog; the callbacks are forwarded unchanged
		// to ProjectCheckDialogPPM.showIssues.
		if(project instanceof CWProjectPPM){
			ProjectCheckDialogPPM.showIssues(controller, project, issues, checkProjectProcedure, onCorrect, onCorrectionFail);
		}else{
			throw new UnsupportedOperationException("Unsupported project type: "+project.getProjectModelKind());
		}
	}

	@Override
	public IArtworkDrawer createArtworkDrawer(UIController controller, IGraphics g, CWProject project, GroupId groupId) {
		switch (project.getProjectModelKind()) {
			case "cwpurebook":
				// project.getModel().get() requires the Optional model to be present, otherwise it
				// throws NoSuchElementException. The model and project are cast to the book types,
				// so kind and type must agree.
				BookEditor book = BookEditor.edit(controller.getCEWE().getModule(CWMResources.class).getFactory(), (ProjectDocumentBook) project.getModel().get(), (CWProjectBook) project);
				ArtworkDrawerPureBook drawer = new ArtworkDrawerPureBook(g, controller.getCEWE().getModule(CWMResources.class).getFactory(), book,0.4f);
				// Limits drawing to the given group, and transparent clipping is set before the
				// drawer is returned.
				drawer.setGroupId(groupId);
				drawer.setClippingMode(IArtworkDrawer.ClippingMode.TRANSPARENT);
				return drawer;
		}
		throw new UnsupportedOperationException("Unsupported project type: "+project.getProjectModelKind());
	}

	@Override
	public PPE_Cewe createProductPreviewEngine(UIController controller, PRE_Cewe engine, CWProject project) {
		// A caller-supplied engine is used as is, without setProject. A new engine reads images
		// from the project's data source pool merged with the controller's global VFS pool, and
		// setProject is called on it explicitly.
		if(engine == null){
			engine = new PRE_Cewe(controller, ImageController.create(AndroidGraphics.getInstance(), DataSourcePool.merge(project.getDSPool(), controller.getGlobalVFSPool())), AreaHelper.CreateWithProject(project), null);
			engine.setProject(project);

		}
		// The engine is created before the kind check, so an unsupported kind still builds an
		// engine and then throws.
		switch (project.getProjectModelKind()) {
			case "cwpurebook":
				BookEditor book = BookEditor.edit(controller.getCEWE().getModule(CWMResources.class).getFactory(), (ProjectDocumentBook) project.getModel().get(), (CWProjectBook) project);

				// The preview engine gets both the render engine and a BookEditor over the same
				// book model that createArtworkDrawer uses.
				return new PPE_CewePure<>(controller, engine, project, book);

		}

		throw new UnsupportedOperationException("Unsupported project type: "+project.getProjectModelKind());
	}

	@Override
	public void switchToUISStart(UIStates.UIDirection direction, UIController controller) {
		// Supplies a default description string for callers that have none.
		switchToUISStart(direction, controller, "creating start screen");
	}

	@Override
	public void switchToUISStart(UIStates.UIDirection direction, UIController controller, String returnUIS) {

		// The factory receives the images value associated with ServiceCreateImages and passes it
		// with returnUIS into UIS_Start.
		UIStates.setGoing(direction, controller, ServiceCreateImages.class,
				images -> new UIS_Start(controller, returnUIS, images));

	}

	@Override
	public void switchToUISDevelopment(UIStates.UIDirection direction, UIController controller) {

		UIStates.setGoing(direction, controller, () -> new UIS_Development(controller));

	}

	@Override
	public void switchToUISMyAccount(UIStates.UIDirection direction, UIController controller) {

		UIStates.setGoing(direction, controller, () -> new UIS_MyAccount<>(controller, "going to my account"));

	}

	@Override
	public void switchToUISFulfillment(UIStates.UIDirection direction, de.brilaro.cewe.applib.core.ui.UIController controller, String returnUIS, CartOrderpartsCalculations currentOrderCalculations) {
		// Takes the core UIController type rather than the app's own. The order screen is built
		// from the current cart calculations through UIS_FulfillmentPure.order, and returnUIS is
		// not passed on.
		UIStates.setGoing(direction, controller, () -> UIS_FulfillmentPure.order(controller,  currentOrderCalculations));
	}

	@Override
	public void switchToUISOrderSuccess(UIStates.UIDirection direction, de.brilaro.cewe.applib.core.ui.UIController controller, String returnUIS, XTCIFulfillmentProcessor.PurchaseResult result, Map<DTOrderInformation.CWOrderInfomation, Set<String>> storeOrderInfo, String cartId, List<String> orderNamesFromServer) {
		// The final flag tells the success screen whether it is being reached by backward
		// navigation.
		UIStates.setGoing(direction, controller, () -> new UIS_OrderSuccessPure<>(controller, returnUIS, result, storeOrderInfo, cartId, orderNamesFromServer, direction == UIStates.UIDirection.Backward));
	}

	@Override
	public void switchToUISPriceList(UIStates.UIDirection direction, de.brilaro.cewe.applib.core.ui.UIController controller, String returnUIS, List<PriceListCategories> result, ArticleCategory preselectPriceListCategoryId, CWProject projectModelId) {
		UIStates.setGoing(direction, controller, () -> new UIS_PriceList(controller, returnUIS, result, preselectPriceListCategoryId, projectModelId));

	}

	@Override
	public boolean isArticleSupported(Context context, int articleId, boolean includingPost) {
		// Support is decided only by whether the context's article provider knows the article id.
		return UtilArticles.getArticleProvider(context).hasArticle(articleId);
	}

	@Override
	public List<Integer> getSupportedArticles(Context context, ArticleCategory... categories) {
		return  UtilArticles.getArticles(context, categories);
	}

	@Override
	public String getArticleTitle(Context context, int articleId) {
		return UtilArticles.getEditorName(context, articleId);
	}

	@Override
	public boolean convertToSupportedArticles(Context context,CWProject model) {
		// Always reports false, so no project is converted to supported articles by this variant.
		return false;
	}

	@Override
	public void downloadRequisites(UIController controller, CWProject project) throws Exception {

	}

	@Override
	public void switchToPhotobookStyleChooser(UIController controller, InfoAssistent currentChoice) {

	}
}
