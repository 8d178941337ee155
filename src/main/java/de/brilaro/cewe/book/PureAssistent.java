/*
 * Builds and fills the book's layout. makeLayouts reads the layout JSON from the resources and
 * gives every group its planes, then has layoutPage and layoutBoxes create or reposition the areas
 * of each half page. reassign and assignAndLayoutPhotos then place photos into the editable image
 * areas. All steps work on the current document and the optional default texts per group.
 * setDocument swaps the document, while the BookEditor stays bound to the one it was built with.
 * Image areas exist only after makeLayouts has run.
 */
package de.brilaro.cewe.book;

import com.brilaro.wdg.Dimension;
import com.brilaro.wdg.RectF;
import com.brilaro.wdg.UtilBitmap;
import com.brilaro.wdg.skia.SkiaGraphics;

import de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.UtilInnerMatrix;
import de.brilaro.cewe.cewepure.project.UtilProjectPure;
import de.brilaro.cewe.ppm.AreaSubType;
import de.brilaro.cewe.resources.CWResources;
import de.brilaro.cewe.resources.dlp.DLCManager;
import de.brilaro.cewe.wdyppm.v1.Area;
import de.brilaro.cewe.wdyppm.v1.AreaHtml;
import de.brilaro.cewe.wdyppm.v1.AreaImage;
import de.brilaro.cewe.wdyppm.v1.AreaType;
import de.brilaro.cewe.wdyppm.v1.Group;
import de.brilaro.cewe.wdyppm.v1.GroupId;
import de.brilaro.cewe.wdyppm.v1.Markers;
import de.brilaro.cewe.wdyppm.v1.Plane;
import de.brilaro.cewe.wdyppm.v1.PlaneCategory;
import de.brilaro.cewe.wdyppm.v1.PlaneType;
import de.brilaro.cewe.wdyppm.v1.Rect;
import de.brilaro.cewe.wdyppm.v1.SubGroupCategory;
import de.brilaro.cewe.wdyppm.v1.SubGroupId;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import std.datasource.DataSourcePool;
import std.datasource.VFS;
import std.datasource.abstractions.dao.Id;

// The layout rules of the book. Half pages are numbered by position = 2 * group index + (left ? 0 :
// 1). Every half page but the back cover (Cover left) and the inside front cover (DoublePage0 left)
// is editable and holds one photo (those two are a keep-out zone each); the front cover adds the
// title, DoublePage0 right the dedication.
public class PureAssistent {
	public static class AssistentException extends Exception {
		public AssistentException(String message) {
			super(message);
		}
	}

	/**
	 * Receives each image area that already holds a photo, right after layoutBoxes has set that
	 * area's bounds again.
	 */
	public interface MatrixFixer {
		void fix(AreaImage image);
	}

	/**
	 * Sub-group that holds the areas of the half pages that take no photo.
	 */
	private static final SubGroupId KEEP_OUT = new SubGroupId("keepout", SubGroupCategory.FIXED);

	private final CWResources mResources;
	private final Map<GroupId, String> mDefaultTexts;
	private final BookEditor mEditor;
	private ProjectDocumentBook mDocument;
	private MatrixFixer mMatrixFixer;

	public PureAssistent(ProjectDocumentBook document, CWResources resources, BookEditor editor) {
		this(document, resources, null, editor);
	}

	public PureAssistent(ProjectDocumentBook document, CWResources resources, CWProjectBook project) {
		this(document, resources, null, project);
	}

	public PureAssistent(ProjectDocumentBook document, CWResources resources, Map<GroupId, String> defaultTexts, CWProjectBook project) {
		this(document, resources, defaultTexts, BookEditor.edit(resources, document, project));
	}

	public PureAssistent(ProjectDocumentBook document, CWResources resources, Map<GroupId, String> defaultTexts, BookEditor editor) {
		mDocument = document;
		mResources = resources;
		// A null map means no default texts.
		mDefaultTexts = defaultTexts == null ? Collections.emptyMap() : defaultTexts;
		mEditor = editor;
	}

	public static boolean isLeftSide(PlaneType plane) {
		return plane.is(PlaneCategory.LEFT);
	}

	public static boolean isEditable(GroupId group, PlaneType plane) {
		// A null group is never editable. Example: Cover with RightPageCut is editable,
		// DoublePage0 with LeftPageCut is not.
		return group != null && !(isLeftSide(plane) && (group == GroupId.Cover || group == GroupId.DoublePage0));
	}

	public static GroupId groupPositionId(GroupId[] groupIds, int position) {
		// Positions out of range give null, which ends the loop in assignAndLayoutPhotos. Example:
		// with 3 groups, positions 0 to 5 are valid and 6 gives null.
		return position >= 0 && position / 2 < groupIds.length ? groupIds[position / 2] : null;
	}

	public static PlaneType groupPositionPlane(int position) {
		return position % 2 == 0 ? PlaneType.LeftPageCut : PlaneType.RightPageCut;
	}

	public static int makeGroupPosition(int groupIndex, boolean leftPlane) {
		return 2 * groupIndex + (leftPlane ? 0 : 1);
	}

	// The book's layouts are assets; what it downloads is its default style.
	public static void ensurePureResources(DLCManager dlcManager) throws DLCManager.DLCManagerException {
		String style = UtilProjectPure.MIGRATION_DESIGN_STYLE;
		dlcManager.addDefault(DLCManager.DLCType.DESIGN_STYLE, Collections.singletonList(style));
		dlcManager.download(DLCManager.DLCType.DESIGN_STYLE, style);
	}

	public BookEditor getBookEditor() {
		return mEditor;
	}

	public ProjectDocumentBook getDocument() {
		return mDocument;
	}

	public void setDocument(ProjectDocumentBook document) {
		mDocument = document;
	}

	public void setMatrixFixer(MatrixFixer fixer) {
		mMatrixFixer = fixer;
	}

	// Gives every group its planes and every editable half page the areas of its layout. Areas that
	// exist keep their content and only get their bounds again; new text areas get the group's default
	// text.
	public void makeLayouts() throws JSONException {
		// Expects the numbers "page", "bleed", "safe" and "spine" and the box arrays "keepOut",
		// "cover", "dedication", "photo" and "spineBoxes". A missing key throws JSONException.
		JSONObject l = mResources.getLayoutProvider().getBookLayouts();
		float page = (float) l.getDouble("page");
		float bleed = (float) l.getDouble("bleed");
		float safe = (float) l.getDouble("safe");
		for (Group g : mDocument.getGroups()) {
			// Only the cover has a spine, and it lies between its two halves.
			float spine = g.getId() == GroupId.Cover ? (float) l.getDouble("spine") : 0;
			// Example with page 200, bleed 3 and spine 10: right is 213, w is 416 and h is 206.
			// The left cut plane spans x 3 to 203 and the right one 213 to 413. "page" sets both
			// width and height of a half page, so every cut plane is square.
			float right = bleed + page + spine;
			float w = right + page + bleed;
			float h = page + 2 * bleed;
			addPlane(g, PlaneType.SinglePageBleed, 0, 0, w, h);
			addPlane(g, PlaneType.SinglePageCut, bleed, bleed, w - bleed, h - bleed);
			addPlane(g, PlaneType.LeftPageBleed, 0, 0, bleed + page, h);
			addPlane(g, PlaneType.LeftPageCut, bleed, bleed, bleed + page, h - bleed);
			addPlane(g, PlaneType.LeftPageSafe, bleed + safe, bleed + safe, bleed + page - safe, h - bleed - safe);
			addPlane(g, PlaneType.RightPageBleed, right, 0, w, h);
			addPlane(g, PlaneType.RightPageCut, right, bleed, w - bleed, h - bleed);
			addPlane(g, PlaneType.RightPageSafe, right + safe, bleed + safe, w - bleed - safe, h - bleed - safe);
			if (spine > 0) {
				addPlane(g, PlaneType.CoverSpineBleed, bleed + page, 0, right, h);
				addPlane(g, PlaneType.CoverSpineCut, bleed + page, bleed, right, h - bleed);
			}
			// Box offsets count from the cut corner of each half page: (bleed, bleed) on the left
			// and (right, bleed) on the right.
			layoutPage(g, l, true, bleed, bleed);
			layoutPage(g, l, false, right, bleed);
			if (spine > 0) {
				// Spine boxes use side "S", count as editable and are offset from the spine's top
				// left at the cut line.
				layoutBoxes(g, l.getJSONArray("spineBoxes"), "S", bleed + page, bleed, true);
			}
		}
	}

	private static void addPlane(Group g, PlaneType type, float left, float top, float right, float bottom) {
		g.addPlane(new Plane(type, new Rect(left, top, right, bottom)));
	}

	// A half page that takes no photo gets its keep-out zone, outside the editable sub-group.
	private void layoutPage(Group g, JSONObject layouts, boolean left, float x, float y) throws JSONException {
		GroupId id = g.getId();
		boolean editable = isEditable(id, left ? PlaneType.LeftPageCut : PlaneType.RightPageCut);
		// Half pages that take no photo use "keepOut". Otherwise the cover uses "cover",
		// DoublePage0 uses "dedication" and all other groups use "photo". On those two groups only
		// the right half is editable, so "cover" lays out the front cover and "dedication" the
		// right half of DoublePage0.
		layoutBoxes(g, layouts.getJSONArray(!editable ? "keepOut" : id == GroupId.Cover ? "cover" : id == GroupId.DoublePage0 ? "dedication" : "photo"),
				left ? "L" : "R", x, y, editable);
	}

	private void layoutBoxes(Group g, JSONArray boxes, String side, float x, float y, boolean editable) throws JSONException {
		GroupId id = g.getId();
		for (int i = 0; i < boxes.length(); i++) {
			// Each box is [areaType, x, y, then two size values, then restriction flags]. x and y
			// get the half page's origin added, while indices 3 and 4 go to setBounds unchanged.
			JSONArray box = boxes.getJSONArray(i);
			// The id combines group id, side and box index, so a rerun of makeLayouts finds the
			// same areas again. Example: the third box on the right side gets side "R" and index
			// 2.
			String areaId = id + side + i;
			Area a = mDocument.getArea(areaId);
			if (a == null) {
				a = new Area(areaId, AreaType.valueOf(box.getString(0)), 0, 0, 0, 0);
				// Restriction flags start at index 5. Each name must match a
				// Markers.AreaRestrictionFlag, or valueOf throws IllegalArgumentException.
				for (int r = 5; r < box.length(); r++) {
					a.getMarkerHelper().getRestrictions().add(Markers.AreaRestrictionFlag.valueOf(box.getString(r)));
				}
				if (!editable) {
					a.getMarkers().get(Markers.Namespace.AREA_SUBTYPE, AreaSubType.class).add(AreaSubType.KEEP_OUT_ZONE);
				}
				g.addArea(editable ? SubGroupId.USER() : KEEP_OUT, a);
				AreaHtml text = a.getAbstraction(AreaHtml.class);
				// The group's one default text goes into every new text area of the group, on both
				// halves and the spine alike.
				if (text != null && mDefaultTexts.get(id) != null) {
					text.setMarkup(mDefaultTexts.get(id));
					text.setEmpty(false);
				}
			}
			a.setBounds(x + (float) box.getDouble(1), y + (float) box.getDouble(2), (float) box.getDouble(3), (float) box.getDouble(4));
			AreaImage image = a.getAbstraction(AreaImage.class);
			// Runs after the new bounds are set, so the fixer sees the area at its new size. Empty
			// image areas, and any call while no fixer is set, are skipped.
			if (image != null && !image.isEmpty() && mMatrixFixer != null) {
				mMatrixFixer.fix(image);
			}
		}
	}

	/**
	 * Collects, in the group's sorted order, the text areas whose centre lies in the plane; the
	 * list is empty when none do.
	 */
	public List<AreaHtml> getTextArea(GroupId group, PlaneType plane) {
		List<AreaHtml> ret = new ArrayList<>();
		RectF bounds = mDocument.getPlaneBounds(group, plane);
		for (Area a : mDocument.getGroup(group).getSortedAreas()) {
			if (a.hasAbstraction(AreaHtml.class) && BookEditor.isAreaInPlane(a, bounds)) {
				ret.add(a.getAbstraction(AreaHtml.class));
			}
		}
		return ret;
	}

	// The first editable image area of the half page, or null.
	private AreaImage getImageArea(GroupId group, PlaneType plane) {
		RectF bounds = mDocument.getPlaneBounds(group, plane);
		for (Area a : mDocument.getGroup(group).getSortedAreas()) {
			// Only areas in an EDITABLE sub-group count, and the first one in sorted order wins.
			if (a.hasAbstraction(AreaImage.class) && a.getParentSubGroup().getId().is(SubGroupCategory.EDITABLE)
					&& BookEditor.isAreaInPlane(a, bounds)) {
				return a.getAbstraction(AreaImage.class);
			}
		}
		return null;
	}

	public void reassign(GroupId group, PlaneType plane, DataSourcePool pool, Id image, Dimension rotatedSize) throws AssistentException {
		reassign(group, plane, pool, image, rotatedSize, null);
	}

	// A null matrix centres the photo so that it covers the area.
	public void reassign(GroupId group, PlaneType plane, DataSourcePool pool, Id image, Dimension rotatedSize, float[] matrix9) throws AssistentException {
		// A null group, or a half page without an editable image area, throws AssistentException.
		AreaImage area = group == null ? null : getImageArea(group, plane);
		if (area == null) {
			throw new AssistentException("no image area on " + group + " " + plane);
		}
		area.setImage(image);
		if (matrix9 == null) {
			// Fits the photo using rotatedSize; a given matrix9 of nine values is set unchanged.
			new UtilInnerMatrix().fitMatrix(area, rotatedSize);
		} else {
			area.setImageMatrix(matrix9);
		}
	}

	// Places the photos in the given order, one per image area from the front cover on.
	public void assignAndLayoutPhotos(DataSourcePool pool, List<Id> images, boolean relayout) throws JSONException, AssistentException {
		// Rebuilds the layouts first, so the photos land in the current layout's areas.
		if (relayout) {
			makeLayouts();
		}
		List<GroupId> ids = new ArrayList<>();
		for (Group g : mDocument.getGroups()) {
			ids.add(g.getId());
		}
		GroupId[] groupIds = ids.toArray(new GroupId[0]);
		Iterator<Id> it = images.iterator();
		GroupId g;
		// Starts at position 1, the front cover's right half, and walks the half pages in order.
		// It stops when the photos run out or the positions pass the last group; leftover photos
		// stay unplaced. Example: position 2, DoublePage0's left half, takes a photo only if it
		// has an editable image area.
		for (int p = makeGroupPosition(0, false); it.hasNext() && (g = groupPositionId(groupIds, p)) != null; p++) {
			PlaneType plane = groupPositionPlane(p);
			// A half page without an editable image area is skipped without using up a photo.
			if (getImageArea(g, plane) != null) {
				Id image = it.next();
				reassign(g, plane, pool, image,
						UtilBitmap.getRotatedDimension(SkiaGraphics.getInstance(), pool, image, VFS.getCache(), false).get());
			}
		}
	}
}
