/*
 * Static helpers for book projects: they read which images a book holds, store file-picker
 * location state in the book's editor settings, and create new hidden books. isEmptyProject and
 * getImages walk the same group positions through PureAssistent. At each position they use
 * getImageArea to find the first editable image area in that position's plane, so both see the
 * same image slots. createEmptyHidden creates a hidden project in the workspace, initialises it
 * with a downloaded design style, then runs an optional hook; createWithImages supplies a hook
 * that lays out photos. sortByTimestamp orders image ids using getTimestamp as the key.
 */
package de.brilaro.cewe.cewepure.project;

import android.content.Context;

import androidx.annotation.Nullable;

import de.brilaro.android.filepicker.IFilePicker;
import de.brilaro.cewe.applib.core.modules.CWMResources;
import de.brilaro.cewe.applib.core.modules.CWMWorkspace;
import de.brilaro.cewe.applib.core.ui.UIController;
import de.brilaro.cewe.book.BookAssistent;
import de.brilaro.cewe.book.BookEditor;
import de.brilaro.cewe.book.CWProjectBook;
import de.brilaro.cewe.book.CWProjectPureBook;
import de.brilaro.cewe.book.ProjectDocumentBook;
import de.brilaro.cewe.book.PureAssistent;
import de.brilaro.cewe.cewepure.R;
import de.brilaro.cewe.project.CWWorkspace;
import de.brilaro.cewe.resources.CWResources;
import de.brilaro.cewe.resources.designstyle.V2.model.DesignStyleV2;
import de.brilaro.cewe.resources.designstyle.V2.util.UtilDownload;
import de.brilaro.cewe.resources.dlp.DLCManager;
import de.brilaro.cewe.wdyppm.v1.Area;
import de.brilaro.cewe.wdyppm.v1.AreaImage;
import de.brilaro.cewe.wdyppm.v1.EditorSettings;
import de.brilaro.cewe.wdyppm.v1.Group;
import de.brilaro.cewe.wdyppm.v1.GroupId;
import de.brilaro.cewe.wdyppm.v1.PlaneType;
import de.brilaro.cewe.wdyppm.v1.SubGroupCategory;
import de.brilaro.dsError.UtilDSError;
import de.brilaro.projectmanager.meta.DTProjectStatus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import std.Result;
import std.datasource.DS;
import std.datasource.DTO;
import std.datasource.DataSourcePool;
import std.datasource.abstractions.dao.DTLastMod;
import std.datasource.abstractions.dao.Id;

public class UtilProjectPure
{

   /**
    * Article number passed to initEmpty for every book created here; the prefetch service also
    * uses it to fetch design previews.
    */
   public static final int ARTICLE_NR_PURE_BOOK = 7653;
   /**
    * Design style id that createEmptyHidden uses when the caller passes no style id; the prefetch
    * service downloads this style ahead of time.
    */
   public static final String MIGRATION_DESIGN_STYLE = "129138";

   /**
    * Returns a new list sorted ascending by getTimestamp, so the oldest item comes first, and
    * leaves the input collection unchanged. Keys are not cached, so every comparison reads EXIF
    * data or the data source again for both ids.
    */
   public static List<Id> sortByTimestamp(final DataSourcePool dsPool, Collection<Id> uris){

      List<Id> sorted = new ArrayList<>(uris);
      Collections.sort(sorted, new Comparator<Id>(){
         @Override
         public int compare(Id o1, Id o2){
            long ts1 = getTimestamp(dsPool, o1);
            long ts2 = getTimestamp(dsPool, o2);
            // Compares as longs rather than subtracting, so large millisecond values cannot
            // overflow into a wrong sign.
            return Long.valueOf(ts1).compareTo(Long.valueOf(ts2));
         }
      });

      return sorted;
   }

   /**
    * Picks the key in three steps: the EXIF date in milliseconds when one can be read; else the
    * DTLastMod value if the data source lookup succeeds and the value is positive; else the id's
    * hashCode. For example, an image without EXIF and with no last-modified entry reads the
    * default -1, fails the ts > 0 test and falls back to the hash.
    */
   public static long getTimestamp(DataSourcePool dsPool, Id id){
      Date date = BookAssistent.readExifDate(dsPool, id);
      if(date != null){
         return date.getTime();
      }else{
         Result result = DS.get(dsPool, id);
         if(result.isOk()){
            long ts = ((DTO) result.get()).get(DTLastMod.class, Long.valueOf(-1L));
            if(ts > 0L){
               return ts;
            }
         }
      }
      // A hash value is not a time, so such ids land at arbitrary places among the dated ones.
      return id.hashCode();
   }


   /**
    * Returns false at the first group position whose image area holds a non-empty image, and true
    * once the position walk ends without finding one.
    */
   public static boolean isEmptyProject(CWProjectBook book)
   {
      final GroupId[] groupIds = getGroupIds(book);
      // The walk starts from the position PureAssistent builds for group 0 and steps by one;
      // PureAssistent maps each position to a group and a plane.
      int groupPosition = PureAssistent.makeGroupPosition(0, false);
      GroupId id;

      while (true)
      {
         id = PureAssistent.groupPositionId(groupIds, groupPosition);
         // A null id marks the end of the positions and is the only way out of the loop besides
         // finding an image.
         if (id == null)
         {
            break;
         }

         PlaneType planeType = PureAssistent.groupPositionPlane(groupPosition);
         // Positions with no editable image area in their plane are skipped.
         Area imageArea = getImageArea(book, id, planeType);
         if (imageArea != null)
         {
            AreaImage abstraction = imageArea.getAbstraction(AreaImage.class);
            if (!abstraction.isEmpty())
            {
               return false;
            }
         }

         groupPosition++;
      }
      return true;
   }

   /**
    * Returns the first editable image area of the group which lies in the given plane.
    */
   public static Area getImageArea(CWProjectBook book, GroupId groupId, PlaneType planeType)
   {
      ProjectDocumentBook projectDocumentBook = book.getModel().get();
      Group group = projectDocumentBook.getGroup(groupId);
      // Areas are checked in the group's sorted order, so the first match in that order wins.
      List<Area> areas = group.getSortedAreas();

      for (Area area : areas)
      {
         // An area qualifies only if it carries an image abstraction and its parent sub-group
         // belongs to the EDITABLE category.
         if (area.hasAbstraction(AreaImage.class) && area.getParentSubGroup().getId().is(SubGroupCategory.EDITABLE))
         {
            boolean inPlane = BookEditor.isAreaInPlane(area, projectDocumentBook.getPlaneBounds(groupId, planeType));
            if (inPlane)
            {
               return area;
            }
         }
      }
      return null;
   }

   /**
    * Copies the group ids in document order, so index i matches getGroups().get(i).
    */
   public static GroupId[] getGroupIds(CWProjectBook book)
   {
      ProjectDocumentBook projectDocumentBook = book.getModel().get();
      GroupId[] groupIds = new GroupId[projectDocumentBook.getGroups().size()];
      for (int i = 0; i < groupIds.length; i++)
      {
         groupIds[i] = projectDocumentBook.getGroups().get(i).getId();
      }
      return groupIds;
   }

   /**
    * Uses the same position walk as isEmptyProject but collects the id of each non-empty image
    * instead of stopping. The list follows group-position order and is empty when no slot holds an
    * image.
    */
   public static List<Id> getImages(CWProjectBook book)
   {
      List<Id> idList = new ArrayList<>();
      final GroupId[] groupIds = getGroupIds(book);
      int groupPosition = PureAssistent.makeGroupPosition(0, false);
      GroupId id;

      while (true)
      {
         id = PureAssistent.groupPositionId(groupIds, groupPosition);
         if (id == null)
         {
            break;
         }

         PlaneType planeType = PureAssistent.groupPositionPlane(groupPosition);
         Area imageArea = getImageArea(book, id, planeType);
         if (imageArea != null)
         {
            AreaImage abstraction = imageArea.getAbstraction(AreaImage.class);
            if (!abstraction.isEmpty())
            {
               idList.add(abstraction.getId());
            }
         }

         groupPosition++;
      }
      return idList;
   }

   /**
    * Stores the picker's source id, directory and first visible file; passing null clears all
    * three fields.
    */
   public static void setLocationSettings(CWProjectBook project, @Nullable IFilePicker.LocationSettings settings)
   {
      EditorSettings editorSettings = project.getModel().get().getEditorSettings();
      editorSettings.setFilePickerSourceId(settings == null ? null : settings.getSourceId());
      editorSettings.setFilePickerDirectory(settings == null ? null : settings.getDirectory().asNullable());
      editorSettings.setFilePickerFirstVisibleFile(settings == null ? null : settings.getFirstVisibleFile().asNullable());
   }

   /**
    * Returns null when no source id is stored, even if the directory fields are set; the fourth
    * constructor argument is always null here.
    */
   @Nullable
   public static IFilePicker.LocationSettings getLocationSettings(CWProjectBook project)
   {
      EditorSettings editorSettings = project.getModel().get().getEditorSettings();
      if (editorSettings.getFilePickerSourceId() == null)
      {
         return null;
      }

      return new IFilePicker.LocationSettings(editorSettings.getFilePickerSourceId(),
         editorSettings.getFilePickerDirectory().asNullable(),
         editorSettings.getFilePickerFirstVisibleFile().asNullable(),
         null);
   }

   /**
    * The project is created as Hidden before any style work, so an exception from the style
    * download, initEmpty or the hook makes the catch remove it from the workspace and rethrow; the
    * caller never receives a half-built book.
    */
   public static CWProjectPureBook createEmptyHidden(
      Context context,
      @Nullable String designStyleId,
      @Nullable BookCreationHook hook) throws Exception
   {

      final CWWorkspace workspace = UIController.getInstance(context).getCEWE().getModule(CWMWorkspace.class).getWorkspace();
      final DLCManager dlcManager = UIController.getInstance(context).getCEWE().getModule(CWMResources.class).getFactory().getDlcManager();
      // The default title from resources is used both as the project name here and as both titles
      // passed to initEmpty.
      final CWProjectPureBook book = (CWProjectPureBook) workspace.create(
         CWProjectPureBook.class,
         context.getResources().getString(R.string.pure_project_default_title),
         DTProjectStatus.ProjectStatus.Hidden).get();

      try
      {
         String styleId = designStyleId == null ? MIGRATION_DESIGN_STYLE : designStyleId;

         // The style lookup and the download of its dependencies run inside
         // UtilDSError.handleErrors and finish before initEmpty receives the style.
         DesignStyleV2 designStyle = UtilDSError.handleErrors(context, () -> {
            DesignStyleV2 style = dlcManager.getDesignStyle(styleId);
            UtilDownload.downloadStyleDependencies(dlcManager, style, 4);
            return style;
         });
         String title = context.getResources().getString(R.string.pure_project_default_title);
         book.initEmpty(
            ARTICLE_NR_PURE_BOOK,
            title,
            title,
            22,
            designStyle,
            null,
            0,
            2
         );

         // The hook runs after initEmpty, so it sees an initialised document; if it throws, the
         // catch below deletes the book.
         if(hook != null){
            hook.apply(book.getModel().get(), book);
         }

         return book;
      }
      catch (Exception e)
      {
         workspace.remove(book.getId());
         e.printStackTrace();
         throw e;
      }
   }

   /**
    * Callback that gets the document model and the book after initialisation; throwing from it
    * makes createEmptyHidden remove the book.
    */
   interface BookCreationHook{
      void apply(ProjectDocumentBook projectDocumentBook, CWProjectBook book) throws Exception;
   }

   /**
    * Creates a hidden book whose hook builds a PureAssistent from the model, cwResources,
    * coverIdMap and the book, and lets it assign and lay out the given image ids.
    */
   public static CWProjectBook createWithImages(
      Context context,
      CWResources cwResources,
      DataSourcePool dsPool,
      final List<Id> imageIds,
      final Map<GroupId, String> coverIdMap,
      @Nullable String designStyleId) throws Exception{

      return createEmptyHidden(context, designStyleId, (pdb, cwProjectBook) -> {
         final PureAssistent assistent = new PureAssistent(pdb, cwResources, coverIdMap, cwProjectBook);
         assistent.assignAndLayoutPhotos(dsPool, imageIds, true);

      });
   }


}
