/*
 * Runs project checks of UtilCheck directly under Robolectric and compares the ordered list of
 * result types they report. reread round-trips a document through its JSON form so each check sees
 * what a saved project would hold, and area adds a fresh group with one user area to build small
 * documents by hand. The address test needs no running app. The second test opens the editor to
 * get a saved book with real photos, edits and reloads it, runs the matrix, page, video and image
 * checks, and last makes sure the threads those checks started have ended.
 */
package de.brilaro.cewe.cewepure;

import static org.junit.Assert.*;

import android.os.Environment;

import de.brilaro.cewe.cart.UtilCheck;
import de.brilaro.cewe.ppm.AreaSubType;
import de.brilaro.cewe.project.CWPrjCheckResult;
import de.brilaro.cewe.project.CWPrjCheckResult.ProjectCheckResultType;
import de.brilaro.cewe.project.CWProject;
import de.brilaro.cewe.project.CWProjectScrubResult;
import de.brilaro.cewe.project.CWWorkspace;
import de.brilaro.cewe.resources.provider.constructionmanualsprovider.ConstructionManualsProvider;
import de.brilaro.cewe.wdyppm.v1.Address;
import de.brilaro.cewe.wdyppm.v1.Area;
import de.brilaro.cewe.wdyppm.v1.AreaHtmlWithAddress;
import de.brilaro.cewe.wdyppm.v1.AreaImage;
import de.brilaro.cewe.wdyppm.v1.AreaType;
import de.brilaro.cewe.wdyppm.v1.Group;
import de.brilaro.cewe.wdyppm.v1.GroupId;
import de.brilaro.cewe.wdyppm.v1.Markers;
import de.brilaro.cewe.wdyppm.v1.ProjectDocument;
import de.brilaro.cewe.wdyppm.v1.PropertiesVideo;
import de.brilaro.cewe.wdyppm.v1.SubGroupId;
import de.brilaro.cewe.wdyppm.v1.UID;
import de.brilaro.cewe.xtci.EntityNotFoundException;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import std.datasource.abstractions.dao.Id;

// UtilCheck's checks that the app does not call yet, each on a document read back as a saved project is.
@RunWith(RobolectricTestRunner.class)
public class ProjectChecksTest {
	/**
	 * Going through toJSON, a string and readJSON gives a document that shares no objects with d,
	 * so later edits to d do not reach the copy and the copy shows only what serialization keeps.
	 */
	private static ProjectDocument reread(ProjectDocument d) throws Exception {
		ProjectDocument r = new ProjectDocument();
		r.readJSON(new JSONObject(d.toJSON().toString()));
		return r;
	}

	/**
	 * Keeps the results' order, so an assertion against a one-element list also fails on extra or
	 * reordered results.
	 */
	private static List<ProjectCheckResultType> types(List<CWProjectScrubResult<CWPrjCheckResult>> results) {
		List<ProjectCheckResultType> l = new ArrayList<>();
		for (CWProjectScrubResult<CWPrjCheckResult> r : results) {
			l.add(r.getResult().getType());
		}
		return l;
	}

	/**
	 * Each call adds a new group to the document; the area sits at 0,0 with size 100 by 50 in the
	 * USER subgroup.
	 */
	private static Area area(ProjectDocument d, GroupId group, String id, AreaType type) {
		Group g = new Group(group);
		d.addGroup(g);
		Area a = new Area(id, type, 0, 0, 100, 50);
		g.addArea(SubGroupId.USER(), a);
		return a;
	}

	// A postcard's address side: the placeholder is a broken address; a full one is kept and its missing city part repaired.
	@Test
	public void addressIsCheckedAndRepaired() throws Exception {
		ProjectDocument d = new ProjectDocument();
		Area a = area(d, GroupId.AddressSide, UID.ARTWORK_ADDRESS, AreaType.Text);
		// The area was added with no address, so the check reports the placeholder as one critical
		// broken address and names AddressSide as its group.
		List<CWProjectScrubResult<CWPrjCheckResult>> r = UtilCheck.checkAndRepairAddress(reread(d));
		assertEquals(Collections.singletonList(ProjectCheckResultType.CRITICAL_BROKEN_ADDRESS), types(r));
		assertEquals(GroupId.AddressSide, r.get(0).getResult().getFirstGroup());

		// The address is set on the original document; the earlier check ran on a reread copy, so
		// d was left unchanged. One argument is null, and after the check the kept address reports
		// an empty city part while city and state keep their values.
		a.getAbstraction(AreaHtmlWithAddress.class).setAddress(new Address("Erika", "Muster", "Hauptstr. 1", "26121", "Oldenburg", "DE", "Germany", null, "NI"));
		ProjectDocument saved = reread(d);
		assertTrue(UtilCheck.checkAndRepairAddress(saved).isEmpty());
		Address kept = saved.getArea(UID.ARTWORK_ADDRESS).getAbstraction(AreaHtmlWithAddress.class).getAddress();
		assertEquals("", kept.getCityPart());
		assertEquals("Oldenburg", kept.getCity());
		assertEquals("NI", kept.getStateProvince());
	}

	// The book of the editor, saved and read back: a QR code's video, a photo not covering its frame, an emptied double page.
	@Test
	public void videosMatricesAndPagesOfASavedBook() throws Exception {
		ActivityCewePure act = Ui.startScreen();
		String id = Editor.open(act).getProject().getId();
		// Loading the project afresh from the workspace's projects folder gives an instance
		// separate from the editor's open one.
		CWWorkspace ws = new CWWorkspace(new File(act.getFilesDir(), "projects"));
		CWProject<?> p = ws.load(id).get();
		ProjectDocument book = p.getModel().get();
		// An identity 3x3 matrix on DoublePage1R0 is the one change the matrix check must report,
		// as the single CRITICAL_BROKEN_MATRIX below.
		float[] identity = {1, 0, 0, 0, 1, 0, 0, 0, 1};
		book.getArea("DoublePage1R0").getAbstraction(AreaImage.class).setImageMatrix(identity);
		Id photo = book.getArea("DoublePage2L0").getAbstraction(AreaImage.class).getImage();
		// Emptying both image areas of DoublePage2 leaves that double page without photos, so the
		// page check reports it and names DoublePage2.
		book.getArea("DoublePage2L0").getAbstraction(AreaImage.class).setImage(null);
		book.getArea("DoublePage2R0").getAbstraction(AreaImage.class).setImage(null);
		p.save(CWProject.SafeKind.User, null);
		CWProject<?> saved = ws.load(id).get();

		// Threads alive before the checks are remembered so that only threads started by the
		// checks are counted at the end.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		assertEquals(Collections.singletonList(ProjectCheckResultType.CRITICAL_BROKEN_MATRIX), types(UtilCheck.checkImageMatrices(saved)));
		List<CWProjectScrubResult<CWPrjCheckResult>> pages = UtilCheck.checkPages(saved.getModel().get(), false, false, false, null);
		assertEquals(Collections.singletonList(ProjectCheckResultType.WARNING_EMPTY_PAGE), types(pages));
		assertEquals(GroupId.DoublePage2, pages.get(0).getResult().getFirstGroup());
		// The fourth argument set to true turns the same empty page from a warning into a critical
		// result.
		assertEquals(Collections.singletonList(ProjectCheckResultType.CRITICAL_EMPTY_PAGE),
				types(UtilCheck.checkPages(saved.getModel().get(), false, false, true, null)));

		ProjectDocument d = new ProjectDocument();
		Area qr = area(d, GroupId.DoublePage3, "qr", AreaType.Image);
		qr.getAbstraction(AreaImage.class).setImage(photo);
		qr.getMarkers().get(Markers.Namespace.AREA_SUBTYPE, AreaSubType.class).add(AreaSubType.QR_CODE_FOR_VIDEO_STORAGE);
		qr.getMarkers().get(Markers.Namespace.AREA_SET_META).add("clip");
		// The video Id reuses the photo's data source and folder with the file name clip.mp4,
		// which does not exist yet, so the first video check reports a missing file.
		d.addProperties(new PropertiesVideo("clip", Id.create(photo.getDataSourceId(), photo.getDir(), "clip.mp4")));
		ProjectDocument withVideo = reread(d);
		assertEquals(Collections.singletonList(ProjectCheckResultType.CRITICAL_FILE_NOT_FOUND), types(UtilCheck.checkVideos(saved.getDSPool(), withVideo)));
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Camera");
		// Once a file of that name exists in Pictures/Camera the same check reports nothing; its
		// four bytes only make the file exist.
		Files.write(new File(dir, "clip.mp4").toPath(), new byte[] {0, 0, 0, 24});
		assertEquals(Arrays.asList(), types(UtilCheck.checkVideos(saved.getDSPool(), withVideo)));

		// The photo check: a QR code whose video has no URI yet is skipped; the checks' threads end with them.
		ConstructionManualsProvider cm = article -> {
			throw new EntityNotFoundException("no manual");
		};
		ProjectDocument noUri = new ProjectDocument();
		Area qr2 = area(noUri, GroupId.DoublePage3, "qr", AreaType.Image);
		qr2.getAbstraction(AreaImage.class).setImage(photo);
		qr2.getMarkers().get(Markers.Namespace.AREA_SUBTYPE, AreaSubType.class).add(AreaSubType.QR_CODE_FOR_VIDEO_STORAGE);
		qr2.getMarkers().get(Markers.Namespace.AREA_SET_META).add("clip");
		noUri.addProperties(new PropertiesVideo("clip", null));
		assertEquals(Arrays.asList(), types(UtilCheck.checkImages(saved.getDSPool(), reread(noUri), cm)));
		assertEquals(Arrays.asList(), types(UtilCheck.checkImages(saved.getDSPool(), book, cm)));
		// Gives the checks' pools up to 5 s to stop; the assertion below then lists any names
		// still alive.
		AppStarter.waitFor(act, s -> checkThreads(before).isEmpty(), 5000);
		assertEquals(Collections.emptyList(), checkThreads(before));
	}

	// The threads of a fixed pool started since before that are still alive.
	private static List<String> checkThreads(Set<Thread> before) {
		List<String> l = new ArrayList<>();
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			// pool- is the name prefix the default thread factory of
			// java.util.concurrent.Executors gives its threads.
			if (!before.contains(t) && t.isAlive() && t.getName().startsWith("pool-")) {
				l.add(t.getName());
			}
		}
		return l;
	}
}
