/*
 * Renders the pure book's product preview. The cover group's right cut side is drawn through the
 * preview render engine with an ArtworkDrawerPureBook onto an offscreen bitmap. That bitmap is
 * composed onto a transparent result bitmap, and the result is drawn onto the caller's canvas at
 * the origin. After each render the result stays in mProductPreview.
 */
package de.brilaro.cewe.cewepure.ui.task.editor;

import android.graphics.Color;

import com.brilaro.wdg.IBitmap;
import com.brilaro.wdg.ICanvas;
import com.brilaro.wdg.IGraphics;
import com.brilaro.wdg.IPaint;

import de.brilaro.cewe.applib.core.ui.UIController;
import de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.render.PPE_Cewe;
import de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.render.PRE_Cewe;
import de.brilaro.cewe.book.BookEditor;
import de.brilaro.cewe.cewepure.ui.task.editor.artworkdrawer.ArtworkDrawerPureBook;
import de.brilaro.cewe.project.CWProject;
import de.brilaro.cewe.render.IArtworkDrawer;
import de.brilaro.cewe.resources.module.CWMResources;
import de.brilaro.cewe.wdyppm.v1.GroupId;
import de.brilaro.cewe.wdyppm.v1.PlaneCategory;
import de.brilaro.cewe.wdyppm.v1.PlaneType;
import de.brilaro.cewe.wdyppm.v1.ProjectDocument;
import de.brilaro.core.lang.ComposedProgress;
import de.brilaro.core.lang.ProgressCallback;

public class PPE_CewePure<PrjDocument extends ProjectDocument> extends PPE_Cewe {

    private final CWProject<PrjDocument> mProject;
    private final UIController        mController;
    private IBitmap mProductPreview;
    /**
     * Not read anywhere in the code shown here.
     */
    int drawnGroupNr = 2;
    private IGraphics mGraphics;
    private final BookEditor mModelEditor;
    private IPaint mPreviewTextPaint;


    public PPE_CewePure(UIController controller, PRE_Cewe engineRenderPreview,CWProject<PrjDocument> project, BookEditor modelEditor){
        super();
        // Every bitmap and canvas that render creates comes from these engine graphics.
        mGraphics = controller.getGraphicsForEngines();
        mEngineRenderPreview = engineRenderPreview;
        mProject = project;
        mController = controller;
        mModelEditor = modelEditor;
    }


    @Override
    public void render(ICanvas canvas,int pWidth, int pHeight,ProgressCallback<Float> pProgressCallback) {

        // A new drawer is built on each call, with the resources module's factory and a fixed
        // factor of 0.4.
        ArtworkDrawerPureBook fixedArtworkDrawer  = new ArtworkDrawerPureBook(mController.getGraphicsForEngines(),mController.getCEWE().getModule(CWMResources.class).getFactory(),mModelEditor,0.4f);
        fixedArtworkDrawer.setClippingMode(IArtworkDrawer.ClippingMode.TRANSPARENT);

        //Render final preview on a new bitmap
        mProductPreview = mGraphics.createBitmap(pWidth, pHeight);
        // Fully transparent, so pixels the cover preview does not draw stay transparent
        // in the result.
        mProductPreview.eraseColor(Color.TRANSPARENT);
        ICanvas resultCanvas = mGraphics.createCanvas(mProductPreview);

        IPaint bitmapPaint = canvas.getGraphics().createPaint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setFilterBitmap(true);

        mModelEditor.getDocument().getPlane(GroupId.Cover,PlaneType.CoverSpineCut).getInset();


        IBitmap tempBitmap;
        ICanvas tempCanvas;

        // The cover is drawn to its own bitmap first and then copied onto the result with
        // anti-aliasing and bitmap filtering.
        tempBitmap = mGraphics.createBitmap(pWidth, pHeight);
        tempCanvas = mGraphics.createCanvas(tempBitmap);
        fixedArtworkDrawer.setGroupId(GroupId.Cover);
        // Progress for this draw is reported in the 0.5 to 1 part of the caller's progress range.
        mEngineRenderPreview.drawGroupPreview(tempCanvas, pWidth, pHeight, GroupId.Cover,PlaneCategory.RIGHT,PlaneCategory.CUT,fixedArtworkDrawer,ComposedProgress.interval(pProgressCallback,0.5f,1f),false);
        resultCanvas.drawBitmap(tempBitmap, 0, 0,bitmapPaint);
        IPaint outputPaint = canvas.getGraphics().createPaint();
        outputPaint.setAntiAlias(true);
        outputPaint.setFilterBitmap(true);

        // The result has size pWidth by pHeight and is drawn unscaled at the canvas origin.
        canvas.drawBitmap(mProductPreview, 0, 0, outputPaint);
    }

}
