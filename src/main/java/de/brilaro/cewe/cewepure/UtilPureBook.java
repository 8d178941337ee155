/*
 * Static book-editor helpers: default texts for the cover and the first double page, lookup of the
 * first area of a type inside a page plane, and construction of a chain of image swaps between two
 * areas. makeSwapList walks page positions from the target area toward the source area and pairs
 * each editable image area it finds with the next one into SwapData. With a mapper, each SwapData
 * reassigns the image on a copy of the document to find where the image would land, then maps that
 * rectangle.
 */
package de.brilaro.cewe.cewepure;

import android.content.res.Resources;

import com.brilaro.wdg.RectF;
import com.brilaro.wdg.UtilBitmap;
import com.brilaro.wdg.skia.SkiaGraphics;

import de.brilaro.cewe.book.BookEditor;
import de.brilaro.cewe.book.ProjectDocumentBook;
import de.brilaro.cewe.book.PureAssistent;
import de.brilaro.cewe.cewepure.ui.task.editor.overview.RectMapper;
import de.brilaro.cewe.wdyppm.v1.Area;
import de.brilaro.cewe.wdyppm.v1.AreaImage;
import de.brilaro.cewe.wdyppm.v1.AreaType;
import de.brilaro.cewe.wdyppm.v1.GroupId;
import de.brilaro.cewe.wdyppm.v1.ImgDimProvider;
import de.brilaro.cewe.wdyppm.v1.PlaneType;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import std.datasource.DataSourcePool;
import std.datasource.VFS;
import std.datasource.abstractions.dao.Id;

public class UtilPureBook {

	public static Map<GroupId, String> getDefaultTexts(Resources r) {
		Map<GroupId, String> data = new HashMap<>();
		data.put(GroupId.Cover, r.getString(R.string.pure_project_default_title));
		data.put(GroupId.DoublePage0, r.getString(R.string.pure_project_default_dedication));
		return data;
	}

	/**
	 * Looks in all areas and returns the first matching.
	 */
	public static Area getArea(BookEditor e, AreaType type, GroupId groupId, PlaneType plane) {
		// Areas are tested in sorted order against this plane's bounds. A null type matches every
		// area, and null is returned when none fits.
		RectF planeBounds = e.getDocument().getPlaneBounds(groupId, plane);
		for (Area a : e.getDocument().getGroup(groupId).getSortedAreas()) {
			if (type == null || type == a.getType()) {
				if (BookEditor.isAreaInPlane(a, planeBounds)) {
					return a;
				}
			}
		}
		return null;
	}

	static int indexOf(Object[] array, Object object) {
		for (int i = 0; i < array.length; i++) {
			// The comparison uses identity (==), not equals, and -1 is returned when the object is
			// absent.
			if (array[i] == object) {
				return i;
			}
		}
		return -1;
	}

	static <T> T[] asArray(List<T> list, Class<T> cls) {
		// The array is created by reflection with the element class and the exact size, so toArray
		// fills it instead of allocating another.
		return list.toArray((T[]) Array.newInstance(cls, list.size()));
	}

	public static List<SwapData> makeSwapList(BookEditor editor, ImgDimProvider dimProvider, Area fromArea, Area toArea, RectMapper mapper, Map<GroupId, String> sourceMap) {
		// The document lock is held for the whole walk, including SwapData construction, which
		// copies this document.
		synchronized (editor.getDocument()) {
			GroupId[] groupIds = asArray(editor.getGroupIDs(), GroupId.class);

			PureAssistent assistent = new PureAssistent(editor.getDocument(), editor.getResources(), sourceMap, editor);

			// A position combines the group's index in the editor's group list with whether the
			// area lies inside the left-page safe plane.
			int from = PureAssistent.makeGroupPosition(indexOf(groupIds, fromArea.getParentGroup().getId()),
					BookEditor.isAreaInPlane(fromArea, fromArea.getParentDocument().getPlaneBounds(fromArea.getParentGroup().getId(), PlaneType.LeftPageSafe)));
			int to = PureAssistent.makeGroupPosition(indexOf(groupIds, toArea.getParentGroup().getId()),
					BookEditor.isAreaInPlane(toArea, toArea.getParentDocument().getPlaneBounds(toArea.getParentGroup().getId(), PlaneType.LeftPageSafe)));

			int delta;
			// delta moves p from to toward from. For example, with from=2 and to=5, delta is -1, p
			// visits 5, 4 and 3, and the loop stops at 2 without visiting it.
			if (from < to) {
				delta = -1;
			} else {
				delta = 1;
			}

			// The ordinal distance is only used as the list's initial capacity.
			int len = Math.abs(fromArea.getParentGroup().getId().ordinal() - toArea.getParentGroup().getId().ordinal());
			List<SwapData> list = new ArrayList<>(len);
			int p = to;

			PlaneType currentPlane = null;
			Area currentArea = null;

			while (p != from) {
				GroupId gid = PureAssistent.groupPositionId(groupIds, p);
				PlaneType plane = PureAssistent.groupPositionPlane(p);
				// Positions that are not editable or have no image area are skipped, so each pair
				// links two image areas that are consecutive among the positions visited.
				if (PureAssistent.isEditable(gid, plane)) {
					Area nextArea = UtilPureBook.getArea(editor, AreaType.Image, gid, plane);
					if (nextArea != null) {
						if (currentArea != null) {
							// The first area found only becomes currentArea, so pairs begin with
							// the second area found.
							list.add(new SwapData(dimProvider, currentArea, nextArea, gid, currentPlane, plane, assistent, mapper));
						}
						currentArea = nextArea;
						currentPlane = plane;
					}
				}
				p += delta;
			}

			// The last area found is paired with fromArea itself, which closes the chain. If no
			// image area was found between the two, the list stays empty.
			if (currentArea != null) {
				list.add(new SwapData(dimProvider, currentArea, fromArea, fromArea.getParentGroup().getId(), currentPlane, PureAssistent.groupPositionPlane(from), assistent, mapper));
			}
			return list;
		}
	}

	/**
	 * Holds one swap's areas, groups and planes, plus the mapped target rectangle, which stays
	 * null when no mapper is given.
	 */
	public static class SwapData {
		public Area swapFrom;
		public Area swapTo;
		public GroupId fromGroup;
		public GroupId toGroup;
		public PlaneType fromPlane;
		public PlaneType toPlane;
		private RectF targetRect;//mapped bounds of the image area at the target

		public SwapData(ImgDimProvider dimProvider, Area swapFrom, Area swapTo, GroupId targetGroup, PlaneType swapFromPlane, PlaneType swapToPlane, PureAssistent assistent, RectMapper mapper) {
			this.swapFrom = swapFrom;
			this.swapTo = swapTo;
			fromGroup = swapFrom.getParentGroup().getId();
			toGroup = swapTo.getParentGroup().getId();
			fromPlane = swapFromPlane;
			toPlane = swapToPlane;

			if (mapper != null) {
				// The reassignment runs on a copy, so the live document is left unchanged, and the
				// finally block restores the assistant's original document even when this step
				// throws.
				ProjectDocumentBook clone = ProjectDocumentBook.createCopy(assistent.getDocument());
				ProjectDocumentBook original = assistent.getDocument();
				assistent.setDocument(clone);
				try {
					DataSourcePool dsPool = assistent.getBookEditor().getDSPool();
					Id imageId = swapFrom.getAbstraction(AreaImage.class).getImage();
					assistent.reassign(targetGroup, swapToPlane, dsPool, imageId, UtilBitmap.getRotatedDimension(SkiaGraphics.getInstance(), dsPool,
							imageId, VFS.getCache(), false).get());
					RectF planeBounds = clone.getPlaneBounds(targetGroup, swapToPlane);
					// After reassignment, the first image-bearing area inside the target plane
					// gives the rectangle, built as left, top, right and bottom.
					for (Area area : clone.getGroup(targetGroup).getSortedAreas()) {
						if (BookEditor.isAreaInPlane(area, planeBounds) && area.hasAbstraction(AreaImage.class)) {
							targetRect = new RectF(area.getLeft(), area.getTop(), area.getLeft() + area.getWidth(), area.getTop() + area.getHeight());
							break;
						}
					}
					if (targetRect == null) {
						throw new NullPointerException("could not find image area");
					}
					// The rectangle is mapped in place, using swapTo's group.
					mapper.mapGroupRect(swapTo.getParentGroup().getId(), targetRect);

				} catch (Throwable e) {
					// Any failure, including a missing image area, is wrapped in a
					// RuntimeException, which propagates out of makeSwapList.
					throw new RuntimeException(e);
				} finally {
					assistent.setDocument(original);
				}


			}
		}


		public RectF getSwapRect() {
			// This returns null when the object was built without a mapper.
			return targetRect;
		}
	}
}
