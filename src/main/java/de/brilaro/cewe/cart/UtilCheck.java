/*
 * Checks a project document before it is ordered. The checks remove areas that fall outside the
 * cut plane, test that image and video sources can be read, flag images that are low in density or
 * too large for memory, find broken image matrices, count empty pages and placeholders, and
 * validate the artwork address. The image and matrix checks queue one task per qualifying area on
 * a fixed thread pool. Shared counters and first-error slots collect the findings, and after all
 * tasks finish they become a list of check results. Each check method is independent and returns
 * its own result list.
 */
package de.brilaro.cewe.cart;

import com.brilaro.wdg.DecErr;
import com.brilaro.wdg.Dimension;
import com.brilaro.wdg.IMatrix;
import com.brilaro.wdg.MemoryManager;
import com.brilaro.wdg.RectF;
import com.brilaro.wdg.Scalar;
import com.brilaro.wdg.UtilBitmap;
import com.brilaro.wdg.skia.Matrix;
import com.brilaro.wdg.skia.SkiaGraphics;

import de.brilaro.cewe.UtilArea;
import de.brilaro.cewe.ppm.AreaSubType;
import de.brilaro.cewe.project.CWPrjCheckResult;
import de.brilaro.cewe.project.CWProject;
import de.brilaro.cewe.project.CWProjectScrubResult;
import de.brilaro.cewe.resources.provider.constructionmanualsprovider.ConstructionManualsProvider;
import de.brilaro.cewe.wdyppm.v1.Address;
import de.brilaro.cewe.wdyppm.v1.Area;
import de.brilaro.cewe.wdyppm.v1.AreaHtml;
import de.brilaro.cewe.wdyppm.v1.AreaHtmlWithAddress;
import de.brilaro.cewe.wdyppm.v1.AreaImage;
import de.brilaro.cewe.wdyppm.v1.Group;
import de.brilaro.cewe.wdyppm.v1.GroupId;
import de.brilaro.cewe.wdyppm.v1.Markers;
import de.brilaro.cewe.wdyppm.v1.Plane;
import de.brilaro.cewe.wdyppm.v1.PlaneCategory;
import de.brilaro.cewe.wdyppm.v1.PlaneType;
import de.brilaro.cewe.wdyppm.v1.ProjectDocument;
import de.brilaro.cewe.wdyppm.v1.PropertiesVideo;
import de.brilaro.cewe.wdyppm.v1.SubGroupId;
import de.brilaro.cewe.wdyppm.v1.UID;
import de.brilaro.cewe.xtci.EntityNotFoundException;
import de.brilaro.core.lang.OutOfMemoryRuntimeException;
import de.brilaro.core.lang.Predicate;
import de.brilaro.core.lang.ProgressCallback;
import de.brilaro.core.lang.RefObject;
import de.brilaro.core.log.Log;
import de.brilaro.core.math.UtilMath;
import de.brilaro.core.text.UtilText;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.Nullable;

import org.slf4j.LoggerFactory;

import std.Callable;
import std.Err;
import std.Lang;
import std.None;
import std.Optional;
import std.Result;
import std.concurrent.Exec;
import std.concurrent.Executor;
import std.concurrent.Task;
import std.datasource.DS;
import std.datasource.DSErr;
import std.datasource.DataSource;
import std.datasource.DataSourcePool;
import std.datasource.VFS;
import std.datasource.abstractions.dao.Id;
import std.datasource.abstractions.ds.DSRemote;
import std.datasource.implementations.DataSourceCache;

/**
 * All members are static, so the class holds no instance state. The thread-count and retry
 * settings below are public mutable statics, and every check call reads them when it starts.
 */
@Deprecated
public class UtilCheck {

	/**
	 * Sets the size of the fixed thread pool created by each checkImages and checkImageMatrices
	 * call. The static initializer lowers it when Android is detected.
	 */
	public static int NUM_CHECK_THREADS = 16;
	/**
	 * Caps how many times one area is re-read after a ServiceUnavailable error in checkImages.
	 * With 3, a single area can be read at most four times.
	 */
	public static int SERVICE_UNAVAILABLE_MAX_RETRIES = 3;
	/**
	 * The back-off in milliseconds used when a throttle error gives no retry time, and for every
	 * ServiceUnavailable error.
	 */
	public static int SERVICE_UNAVAILABLE_SLEEP__DEFAULT = 3000;
	
	static {
		// The reflective lookup finds the Android build class without a compile-time dependency.
		// If the class is missing, the outer catch keeps the default of 16.
		try {
			Class<?> clazz = Class.forName("android.os.Build$VERSION");
			// Android starts at 4 threads and is raised by SDK level. SDK_INT 21 or higher gives
			// 8, and 23 or higher gives 16.
			NUM_CHECK_THREADS = 4;

			// A failure to read SDK_INT leaves the Android value at 4, because the field read sits
			// in its own try block.
			try {
				int sdkInt = (Integer) clazz.getDeclaredField("SDK_INT").get(clazz);
				if (sdkInt >= 21) {
					NUM_CHECK_THREADS = 8;
				}
				if (sdkInt >= 23) {
					NUM_CHECK_THREADS = 16;
				}
			} catch (Exception ex) {
				// no sdk version available, keep the default
			}

		} catch (Exception ex) {
			// not running on android
		}
	}

	/**
	 * Checks a source by refreshing its cache entry and then reading from it until at least one
	 * byte arrives. Either step can fail, and that error is returned unchanged. Both outcomes are
	 * logged, and the result is passed back so callers can switch on the error type.
	 */
	public static Result<None, DSErr> isReadable(DataSourcePool pool, Id uri) {
		// Uses the pool's own cache when it has one and falls back to the global VFS cache
		// otherwise.
		DataSource cache = pool.getCache().isPresent() ? (DataSource) pool.getCache().get() : VFS.getCache();

		// The read runs only if the cache update returned ok, so an update error short-circuits
		// and becomes the result.
		Result<None, DSErr> result = DataSourceCache.updateId(cache, pool, uri).ifOk(dto -> {
			return DS.read(pool, uri, (iStream -> {
				// A one-byte buffer is enough to prove the stream yields data. The rest of the
				// source is never consumed.
				byte[] buffer = new byte[1];
				while (true) {
					int hasRead = iStream.read(buffer);
					if (hasRead < 0) {
						// An end of stream before any byte arrived is reported as
						// ResourceNotFound, so an empty source counts the same as a missing one.
						return Result.err(new DSErr(DSErr.DSErrType.ResourceNotFound));
					} else if (hasRead == 0) {
						// could be endless loop if we
						// don't know the size
						continue;
					}
					break;
				}
				// Reached only after read returned a positive count, meaning at least one byte
				// exists.
				return Result.none();
			}));
		});

		if (result.hasErr()) {
			Log.e(UtilCheck.class, "Check for " + uri.toString(), result.getErr().asException());
		} else {
			Log.d(UtilCheck.class, "Check succeeded for " + uri.toString());
		}

		return result;
	}

	/**
	 * Wraps isReadable for callers that expect a throwable. It returns the error's exception, or
	 * null when the source was readable.
	 */
	@Deprecated
	@Nullable
	public static Throwable vdoIsReadable(DataSourcePool pool, Id uri) {
		Result<None, DSErr> readResult = isReadable(pool, uri);
		if (readResult.hasErr()) {
			return readResult.getErr().asException();
		}
		return null;
	}

	/**
	 * Removes all areas, which are not inside the full plane.
	 *
	 * @param prjDoc the document to remove areas
	 * @return true if any area was removed
	 */
	public static boolean removeAllAreasNotVisible(final ProjectDocument prjDoc) {
		return removeAllAreasNotVisible(prjDoc, null);
	}

	/**
	 * Removes all areas that are not visible on the printed surface.
	 *
	 * @param prjDoc   the document to remove areas
	 * @param callback optional progress callback
	 * @return true if any area was removed
	 */
	public static boolean removeAllAreasNotVisible(final ProjectDocument prjDoc, final ProgressCallback<Float> callback) {
		// The matrix and both point buffers are allocated once and reused for every area, to avoid
		// allocating per area.
		final Matrix matrix = new Matrix();
		final float[] srcPts = new float[8];
		final float[] dstPoints = new float[8];
		boolean result = false;
		// The total area count of the document is the progress denominator. For example, with 40
		// areas the callback receives 0.25 after the tenth area, counted across all groups.
		float progressCount = prjDoc.getAreaCount();
		float currentProgress = 0;

		for (Group group : prjDoc.getGroups()) {
			GroupId groupId = group.getId();
			Group subDoc = prjDoc.getGroup(groupId);
			List<Area> areas = subDoc.getSortedAreas();

			// get the full plane
			List<Plane> planes = subDoc.filterPlanes(new Predicate<PlaneType>() {
				// A plane qualifies only if its type is in both the FULL and the CUT category.
				@Override
				public boolean apply(PlaneType planeType) {
					return planeType.is(PlaneCategory.FULL) && planeType.is(PlaneCategory.CUT);
				}
			});

			// Without a qualifying plane, the bounds of the SinglePageCut plane for this group
			// stand in. Otherwise the inset of the first matching plane is used.
			RectF insets;
			if (planes.size() < 1) {
				insets = prjDoc.getPlaneBounds(groupId, PlaneType.SinglePageCut);
			} else {
				insets = planes.get(0).getInset().asRectF();
			}

			// Turns the visible rectangle into corner points in dstPoints, so each area's
			// converted corners can be tested against it.
			UtilArea.getPlanePoints(insets, dstPoints);
			for (Area area : areas) {
				// An area is removed only when its converted shape does not collide with the
				// visible plane at all. Partly visible areas are kept.
				if (!UtilMath.areRectsColliding(UtilArea.getAreaConverted(area, srcPts, matrix), dstPoints)) {
					// delete all
					for (Area removeable : UtilArea.getAllEntangledAreas(area)) {
						// Areas entangled with the invisible one are removed first and the area
						// itself afterwards, so no linked area is left behind.
						prjDoc.removeArea(removeable.getId());
					}
					prjDoc.removeArea(area.getId());
					result = true;
				}

				// Progress is counted for every area visited, removed or not, so the fraction
				// reaches 1 once all areas are processed.
				if (callback != null) {
					currentProgress++;
					callback.notifyProgress(currentProgress / progressCount);
				}
			}
		}

		return result;
	}

	/**
	 * Finds the video linked to a video QR code through their shared area-set marker. The QR area
	 * must carry exactly one AREA_SET_META value, and that value is compared with each
	 * PropertiesVideo's area-set meta. A missing marker, several markers or no matching video each
	 * raise IllegalArgumentException, which propagates to the calling check.
	 */
	protected static PropertiesVideo getAreaVideoFromQRCode(AreaImage areaImage) {

		// The document is taken from the area itself, so the video properties are searched in the
		// same document the QR code belongs to.
		ProjectDocument prjDoc = areaImage.getArea().getParentDocument();

		// the qr code must belong to exactly one area set
		if (areaImage.getArea().getMarkers().get(Markers.Namespace.AREA_SET_META).getSize() == 0) {
			throw new IllegalArgumentException(
				"the given qrcode '" + areaImage.getArea().getId() + "' must belong to exact one loose area set, but does not have any at all.");
		} else if (areaImage.getArea().getMarkers().get(Markers.Namespace.AREA_SET_META).getSize() > 1) {
			// Joins all set values with trailing commas, only to build the error message.
			String sets = "";
			for (String meta : areaImage.getArea().getMarkers().get(Markers.Namespace.AREA_SET_META)) {
				sets += meta + ",";
			}
			throw new IllegalArgumentException(
				"the given qrcode '" + areaImage.getArea().getId() + "' must belong to exact one loose area set, but has: " + sets);
		}
		Iterator<String> iterator = areaImage.getArea().getMarkers().get(Markers.Namespace.AREA_SET_META).iterator();
		// The checks above guarantee exactly one value here, so next() cannot run past the end.
		String uuid = iterator.next();
		// now get the video, which shall be connected by the same areaset identifier
		for (PropertiesVideo video : prjDoc.getProperties(PropertiesVideo.class)) {
			if (video.getAreaSetMeta().equals(uuid)) {
				return video;
			}
		}

		// Reached when no PropertiesVideo carries the QR code's area-set value.
		throw new IllegalArgumentException("the given qrcode refers to the AREA_SET_META " + uuid + " which is not connected to any PropertiesVideo");
	}

	/**
	 * True only when the area's AREA_SUBTYPE markers include QR_CODE_FOR_VIDEO_STORAGE. Ordinary
	 * QR codes return false.
	 */
	protected static boolean isQRCodeForVideo(AreaImage areaImage) {
		if (areaImage.getArea().getMarkers().get(Markers.Namespace.AREA_SUBTYPE, AreaSubType.class).has(AreaSubType.QR_CODE_FOR_VIDEO_STORAGE)) {
			return true;
		}
		return false;
	}

	/**
	 * Runs sequentially over every area and checks the video behind each non-empty video QR code.
	 * A failed read marks the area: ERR_RES_MISSING state plus an ACCESS_DENIED or ENTRY_NOT_FOUND
	 * flag, and the exception is stored on the document. At most two results come back, one for
	 * access denied and one for all other failures. Each result holds the count and the first
	 * failing area met in group and sorted-area order.
	 */
	public static List<CWProjectScrubResult<CWPrjCheckResult>> checkVideos(DataSourcePool pool, ProjectDocument prjDoc) {
		List<CWProjectScrubResult<CWPrjCheckResult>> result = new ArrayList<>();
		int countFileNotFound = 0;
		int countFileAccessDenied = 0;
		GroupId grpIdImageNotFound = null;
		GroupId grpIdAccessDenied = null;
		// Only access-denied errors are recorded in this map, keyed by video URI, so the result
		// can list them.
		Map<Id, DSErr> idsWithErrors = Collections.synchronizedMap(new HashMap<>());
		Area imgNotFound = null;
		Area imgAccessDenied = null;
		Exception exNotFound = null;
		Exception exDenied = null;
		for (Group group : prjDoc.getGroups()) {
			GroupId groupId = group.getId();
			Group subDoc = prjDoc.getGroup(groupId);
			for (Area area : subDoc.getSortedAreas()) {

				// only check areas with pictures
				if (!area.hasAbstraction(AreaImage.class)) {
					continue;
				}

				AreaImage areaImage = area.getAbstraction(AreaImage.class);

				// only the qrcode for videos shall be checked, not any regular qrcode around ...
				if (!isQRCodeForVideo(areaImage)){
					continue;
				}

				// skip empty areas
				if (areaImage.isEmpty()) {
					continue;
				}

				// Can throw IllegalArgumentException when the QR code's set markers don't resolve
				// to exactly one video. That aborts the whole check.
				PropertiesVideo videoProperties = getAreaVideoFromQRCode(areaImage);
				Id videoURI = videoProperties.getVideoURI();
				
				// A video whose URI is not set yet is skipped without any error.
				if (videoURI!=null){
					Log.d(UtilCheck.class, "Checking video " + videoURI.toString());

					Result<None, DSErr> readResult = isReadable(pool, videoURI);

					if (readResult.hasErr()) {
						Log.e(UtilCheck.class, "Check failed for video " + videoURI.toString(), readResult.getErr().asException());

						Exception savedEx = readResult.getErr().asException();
						
						// Every error type except the two denial types goes through the not-found
						// branch, so errors such as corrupted data count as not found here.
						switch (readResult.getErr().getType()) {
							default:
								countFileNotFound++;
								area.getMarkerHelper().setAreaFlag(Markers.AreaFlag.ENTRY_NOT_FOUND, true);
								//only store first detected error of phenomenon
								if (grpIdImageNotFound == null) {
									exNotFound = savedEx;
									imgNotFound = area;
									grpIdImageNotFound = groupId;
								}
								break;
							case AuthenticationDenied:
							case PermissionDenied:
								countFileAccessDenied++;
								area.getMarkerHelper().setAreaFlag(Markers.AreaFlag.ACCESS_DENIED, true);
								idsWithErrors.put(videoURI, readResult.getErr());
								//only store first detected error of phenomenon
								if (grpIdAccessDenied == null) {
									exDenied = savedEx;
									imgAccessDenied = area;
									grpIdAccessDenied = groupId;
								}
								break;
						}
						// Runs for both branches, so every failing video area ends in
						// ERR_RES_MISSING.
						area.getMarkerHelper().changeStateTo(Markers.AreaState.ERR_RES_MISSING);
						prjDoc.putException(area.getId(), savedEx);
					} else {
						Log.d(UtilCheck.class, "Video succeeded" + videoURI.toString());
					}
				}

			}

		}

		// A positive count means the branch above ran at least once and set imgAccessDenied, so
		// getId cannot hit a null area.
		if (countFileAccessDenied > 0) {
			CWPrjCheckResult checkResult = new CWPrjCheckResult(CWPrjCheckResult.ProjectCheckResultType.CRITICAL_FILE_ACCESS_DENIED, countFileAccessDenied, exDenied, grpIdAccessDenied, imgAccessDenied.getId());
			checkResult.setIdsWithErrors(idsWithErrors);
			result.add(new CWProjectScrubResult<CWPrjCheckResult>(checkResult));
		}

		// As with access denied, a positive count guarantees that imgNotFound was set.
		if (countFileNotFound > 0) {
			result.add(new CWProjectScrubResult<CWPrjCheckResult>(new CWPrjCheckResult(CWPrjCheckResult.ProjectCheckResultType.CRITICAL_FILE_NOT_FOUND, countFileNotFound, exNotFound, grpIdImageNotFound, imgNotFound.getId())));
		}

		return result;
	}

	
	// Images start here
	public static List<CWProjectScrubResult<CWPrjCheckResult>> checkImages(DataSourcePool pool, ProjectDocument prjDoc, ConstructionManualsProvider cm) {
		return checkImages(pool, prjDoc, cm, null);
	}

	/**
	 * Decides whether a read error is worth retrying, sleeping first when it can. A DSDownErr
	 * always returns true but sleeps only for the Throttle type. A ServiceUnavailable DSErr
	 * returns true after the default sleep. Anything unmatched returns false. Sleeps are per data
	 * source through the shared SleepHandler.
	 */
	protected static boolean handleThrottling(SleepHandler sleepHandler, Id uri, DSErr dsErr) {

		return Lang.matchTrace(dsErr, Lang.unmatched(o -> {
			// nothing handleable
			return false;
		}), Lang.is(DSErr.DSDownErr.class, err -> {
			if (err.getType() == DSErr.DSDownErrType.Throttle) {

				// A negative retryIn means the server gave no hint, and the default of 3000 ms is
				// kept. Otherwise the value is converted with its time unit; for example, 5 in
				// seconds gives 5000 ms.
				long retryIn = err.getRetryIn();
				int sleepMs = SERVICE_UNAVAILABLE_SLEEP__DEFAULT;
				if (retryIn >= 0) {
					sleepMs = (int) err.getRetryTimeUnit().toMillis(retryIn);
				}
				// Keyed by the URI's data source id, so throttling one source does not delay reads
				// against another.
				sleepHandler.sleepForSource(uri.getDataSourceId(), sleepMs);
			}

			// try again
			return true;
		}), Lang.is(DSErr.class, DSErr.DSErrType.ServiceUnavailable, err -> {

			int sleepMs = SERVICE_UNAVAILABLE_SLEEP__DEFAULT;
			sleepHandler.sleepForSource(uri.getDataSourceId(), sleepMs);
			// try again
			return true;
		}));
	}

	/**
	 * Checks, in parallel, every image in the user subgroup, the stamp area, and every video QR
	 * area. For readable images it also checks density and whether decoding is likely to fit in
	 * memory. Each area becomes one task on a fresh thread pool. Tasks update atomic counters and
	 * keep, per error kind, the failing area with the lowest queue number, so the reported area
	 * does not depend on thread timing. After all tasks finish, one result is built for each kind
	 * with a non-zero count.
	 */
	public static List<CWProjectScrubResult<CWPrjCheckResult>> checkImages(DataSourcePool pool, final ProjectDocument prjDoc, final ConstructionManualsProvider cm, final ProgressCallback<Float> callback) {

		List<CWProjectScrubResult<CWPrjCheckResult>> result = new ArrayList<>();
		// Each error kind has a group, area and exception slot, guarded by synchronizing on one of
		// its RefObjects. The slots are written only from the task threads and read after the
		// await below.
		final RefObject<GroupId> grpIdImageNotFound = new RefObject<>();
		final RefObject<GroupId> grpIdAccessDenied = new RefObject<>();
		final RefObject<GroupId> grpIdImageMinDPI = new RefObject<>();
		final RefObject<GroupId> grpIdInaccessible = new RefObject<>();
		final RefObject<GroupId> grpIdTooLarge = new RefObject<>();
		final RefObject<Area> imgAccessDenied = new RefObject<>();
		final Map<Id, DSErr> idsWithErrors = Collections.synchronizedMap(new HashMap<>());
		final RefObject<Area> imgNotFound = new RefObject<>();
		final RefObject<Area> imgInaccessible = new RefObject<>();
		final RefObject<Area> imgMinDPI = new RefObject<>();
		final RefObject<Area> imgTooLarge = new RefObject<>();
		final RefObject<Exception> exDenied = new RefObject<>();
		final RefObject<Exception> exNotFound = new RefObject<>();
		final RefObject<Exception> exInaccessible = new RefObject<>();
		final RefObject<Throwable> exTooLarge = new RefObject<>();

		// Number of areas that failed each kind of check. These are atomics because many tasks
		// increment them at once.
		final AtomicInteger countFileNotFound = new AtomicInteger(0);
		final AtomicInteger countLowRes = new AtomicInteger(0);
		final AtomicInteger countInaccessible = new AtomicInteger(0);
		final AtomicInteger countTooLarge = new AtomicInteger(0);
		final AtomicInteger countFileAccessDenied = new AtomicInteger(0);

		// For each error kind, the queue number of the area currently held in its slot. A task
		// replaces the slot only when its own number is lower, so the earliest queued failure
		// wins. For example, if task 5 records first and task 3 fails later, 5 > 3 and task 3
		// takes the slot.
		final AtomicInteger syncFileNotFound = new AtomicInteger(0);
		final AtomicInteger syncLowRes = new AtomicInteger(0);
		final AtomicInteger syncInaccessible = new AtomicInteger(0);
		final AtomicInteger syncFileAccessDenied = new AtomicInteger(0);
		final AtomicInteger syncTooLarge = new AtomicInteger(0);
		// Serializes the memory estimate, so concurrent tasks each read the physical size and
		// decide one at a time.
		final Object memTestLock = new Object();

		// Stays empty while tasks are queued and is filled in just before the await. Tasks that
		// finish earlier skip reporting.
		final RefObject<ProgressCallback<Float>> progressCallback = new RefObject<>();

		// Shared by every task in this call and destroyed after all of them finish, which shuts
		// down its sleep threads.
		final SleepHandler sleepHandler = new SleepHandler();

		List<Task<Result<None, ? extends Err<?>>>> tasks = new ArrayList<>(512);
		// A new pool is created per call, so NUM_CHECK_THREADS takes effect for the next check
		// even after it changes.
		ExecutorService checkThreads = Executors.newFixedThreadPool(NUM_CHECK_THREADS);
		Executor executor = Exec.from(checkThreads);

		// checkedCounter numbers the queued tasks and later serves as the progress total.
		// progressCounter counts finished tasks.
		final AtomicInteger checkedCounter = new AtomicInteger(0);
		final AtomicInteger progressCounter = new AtomicInteger(0);

		// Area filtering and queueing happen on the calling thread, while the checks run on the
		// pool as they are queued.
		for (Group group : prjDoc.getGroups()) {
			GroupId groupId = group.getId();
			Group subDoc = prjDoc.getGroup(groupId);
			for (Area area : subDoc.getSortedAreas()) {

				// Video QR areas are checked even when they are outside the user subgroup.
				final boolean isVideoArea = area.hasAbstraction(AreaImage.class) && isQRCodeForVideo(area.getAbstraction(AreaImage.class));

				// only check areas with pictures
				SubGroupId subGroupId = prjDoc.getSubGroupOfArea(area.getId()).getId();
				// Check pictures of subgroup user, videos and stamp area

				if (!subGroupId.equals(SubGroupId.USER()) && !isVideoArea){
					// An area outside the user subgroup that is not a video area is kept only if
					// it is the stamp area.
					if (!area.getId().equals(UID.STAMP_USERAREA)) {
						continue;
					}
				}

				if (!area.hasAbstraction(AreaImage.class)) {
					continue;
				}

				// The following skip also calls getAreaVideoFromQRCode, which can throw on the
				// calling thread before any tasks wait.
				final AreaImage img = area.getAbstraction(AreaImage.class);

			
				// a video whose URI is not known yet has nothing to check, as in checkVideos
				if (img.isEmpty() || (isVideoArea && getAreaVideoFromQRCode(img).getVideoURI() == null)) {
					continue;
				}

				// Taken only for areas that are actually queued. The number is this task's rank
				// for the first-error tie-break and adds one to the progress total.
				final int myCounter = checkedCounter.incrementAndGet();


				

				// Every task returns Result.none(), including on failure. Errors are reported only
				// through the counters and slots, so the await below succeeds whenever no task
				// throws.
				tasks.add(Task.create(executor, new Callable<Result<None, ? extends Err<?>>>() {

					// A field of this per-area callable, so it persists across the recursive retry
					// calls and counts retries for this area only.
					int retryCounter = 0;

					@Override
					public Result<None, ? extends Err<?>> call() {

						// The URI is resolved inside the task, so a video URI is read at the time
						// the check runs.
						Id uri;
						if (isVideoArea){
							uri = getAreaVideoFromQRCode(img).getVideoURI();
						} else {
							uri = img.getImage();
						}

						// A null URI throws, which makes this task fail instead of returning a
						// result.
						if (uri == null) {
							throw new RuntimeException("resolver returned null");
						}

						Log.e(UtilCheck.class, "Checking " + uri.toString() + " retryCounter=" + retryCounter);

						// One read decides the whole check. Success goes on to density and size
						// checks, and failure is classified by error type.
						Result<None, DSErr> readResult = isReadable(pool, uri);
						if (readResult.hasErr()) {
							Exception savedEx = readResult.getErr().asException();
							// Every failing branch sets ERR_RES_MISSING and a flag on the area.
							// Each failure also raises countInaccessible after the switch, so an
							// access-denied area is counted twice, once as denied and once as
							// inaccessible.
							switch (readResult.getErr().getType()) {
								case AuthenticationDenied:
								case PermissionDenied:
									Log.e(UtilCheck.class, "Check failed for " + uri.toString(), readResult.getErr().asException());
									countFileAccessDenied.incrementAndGet();

									idsWithErrors.put(uri, readResult.getErr());

									// (re-)stage area
									area.getMarkerHelper().changeStateTo(Markers.AreaState.ERR_RES_MISSING);
									area.getMarkerHelper().setAreaFlag(Markers.AreaFlag.ACCESS_DENIED, true);

									//only store first detected error of phenomenon
									synchronized (grpIdAccessDenied) {
										// The null test takes the first failure. The counter test
										// lets an earlier-queued area replace a later one recorded
										// before it.
										if ((grpIdAccessDenied.get() == null) || (syncFileAccessDenied.get() > myCounter)) {
											grpIdAccessDenied.set(groupId);
											imgAccessDenied.set(area);
											exDenied.set(savedEx);
											syncFileAccessDenied.set(myCounter);
										}
									}

									break;
								// This case is retried only while under the retry cap, when the
								// source reports its remote side as ok, and when handleThrottling
								// accepts the error. In every other case control falls through
								// into the not-found handling below.
								case ServiceUnavailable:
									if (retryCounter < SERVICE_UNAVAILABLE_MAX_RETRIES) {

										// The data source is looked up by the URI's source id and
										// asked whether its remote abstraction reports ok.
										DataSource<?, ?> dataSource = pool.getDataSource(uri.getDataSourceId()).get();
										Result<Boolean, DSErr> remoteOk = dataSource.execute(DataSource.IsolationLevel.None, tx -> {
											return Result.ok(tx.getAbstraction(DSRemote.class).isOk());
										});
										boolean isAvailable = remoteOk.assertOk().get();

										// recover if possible
										if (isAvailable && handleThrottling(sleepHandler, uri, readResult.getErr())) {
											Log.e(UtilCheck.class, "Retrying " + uri.toString() + " retryCounter=" + retryCounter + " lastErr=", readResult.getErr().asException());
											// The recursive call re-runs the whole check with the
											// raised counter. Its result is returned directly, so
											// progress is counted once, by the innermost call.
											retryCounter++;
											return call();
										}
									}
								// These cases share the default handling. With the fall-through
								// above, an unrecoverable ServiceUnavailable is also counted as
								// not found.
								case ResourceNotFound:
								case CorruptedData:
									
								default:
									Log.e(UtilCheck.class, "Check failed for " + uri.toString() + " retryCounter=" + retryCounter + " lastErr=", readResult.getErr().asException());
									countFileNotFound.incrementAndGet();
									// (re-)stage area
									area.getMarkerHelper().changeStateTo(Markers.AreaState.ERR_RES_MISSING);
									area.getMarkerHelper().setAreaFlag(Markers.AreaFlag.ENTRY_NOT_FOUND, true);

									synchronized (grpIdImageNotFound) {
										if ((grpIdImageNotFound.get() == null) || (syncFileNotFound.get() > myCounter)) {
											grpIdImageNotFound.set(groupId);
											imgNotFound.set(area);
											exNotFound.set(savedEx);
											syncFileNotFound.set(myCounter);
										}
									}

									break;
							}

							// The exception is stored on the document under the area's id for
							// every failure kind.
							prjDoc.putException(area.getId(), savedEx);
							countInaccessible.incrementAndGet();

							synchronized (exInaccessible) {
								if ((exInaccessible.get() == null) || (syncInaccessible.get() > myCounter)) {
									exInaccessible.set(savedEx);
									imgInaccessible.set(area);
									grpIdInaccessible.set(groupId);
									syncInaccessible.set(myCounter);
								}
							}
						} else {

							// Stays false when the density limit cannot be found, so a missing
							// entry never produces a low-resolution warning.
							boolean low = false;
							// videos do not have density infos
							if (!isVideoArea){
								try {
									// The limit comes from the construction manual for the
									// document's article id and is compared in dots per inch
									// against the image's DPI.
									Scalar<Scalar.UnitDensity> densityLimit = cm.getYellowDensity(prjDoc.getArticleIdAsInt());
									low = img.getDPI() < densityLimit.getAs(Scalar.UnitDensity.DotsPerInch).getValue();
								} catch (EntityNotFoundException e) {
									LoggerFactory.getLogger(UtilCheck.class).error("failed to detect density", e);
								}
								// A low density is a warning only. The size check below still runs
								// for the same image.
								if (low) {
									countLowRes.incrementAndGet();

									//only store first detected error of phenomenon
									synchronized (grpIdImageMinDPI) {
										if ((grpIdImageMinDPI.get() == null) || (syncLowRes.get() > myCounter)) {
											grpIdImageMinDPI.set(groupId);
											imgMinDPI.set(area);
											syncLowRes.set(myCounter);
										}
									}
								}

								// may be expensive operation
								Result<Dimension, DecErr> dim = UtilBitmap.getRotatedDimension(SkiaGraphics.getInstance(), pool, uri, VFS.getCache(), false);
								// A dimension that cannot be read counts as inaccessible. Unlike a
								// read failure, it sets no area flag and stores no exception on
								// the document.
								if (dim.hasErr()) {
									countInaccessible.incrementAndGet();
									synchronized (exInaccessible) {
										if ((exInaccessible.get() == null) || (syncInaccessible.get() > myCounter)) {
											exInaccessible.set(dim.getErr().asException());
											imgInaccessible.set(area);
											grpIdInaccessible.set(groupId);
											syncInaccessible.set(myCounter);
										}
									}
								} else {
									boolean tooBig = false;
									Throwable oomEx = null;

									Dimension dimension = dim.get();
									// The cast to long happens before multiplying, so large images
									// don't overflow int. For example, 8000 by 6000 gives
									// 8000*6000*4*2 = 384,000,000 bytes.
									long memNeeded = (long) dimension.getWidth() * dimension.getHeight() * 4 * 2; // double for safety
									try {
										synchronized (memTestLock) {
											long physicalMemorySize = MemoryManager.getPhysicalMemorySize();
											// Keeps 200 MiB (209,715,200 bytes) in reserve besides
											// the estimate. With 512 MiB physical, 536,870,912 -
											// 209,715,200 - 384,000,000 is below zero, so the 8000
											// by 6000 image is judged too large.
											physicalMemorySize = physicalMemorySize - 200 * 1024 * 1024 - memNeeded;
											// The thrown error is caught just below and serves
											// only to carry an exception into the result slot.
											if (physicalMemorySize < 0) {
												throw new OutOfMemoryError("likely won't fit");
											}
										}
									} catch (OutOfMemoryError oome) {
										oomEx = oome;
										tooBig = true;
									} catch (OutOfMemoryRuntimeException ome) {
										oomEx = ome;
										tooBig = true;
									}

									// A too-large image is only counted and recorded. The area
									// keeps its markers and the document gets no exception.
									if (tooBig) {
										countTooLarge.incrementAndGet();

										synchronized (exTooLarge) {
											if ((exTooLarge.get() == null) || (syncTooLarge.get() > myCounter)) {
												exTooLarge.set(oomEx);
												imgTooLarge.set(area);
												grpIdTooLarge.set(groupId);
												syncTooLarge.set(myCounter);
											}
										}
									}

								}
							}
						}

						// Reached on every path that does not throw, so every completed check adds
						// to progress exactly once.
						progressCounter.incrementAndGet();
						if (progressCallback.get() != null) {
							// The fraction is finished tasks over queued tasks. For example, 30
							// done of 120 queued reports 0.25.
							progressCallback.get().notifyProgress(progressCounter.get() * 1f / checkedCounter.get());
						}

						return Result.none();
					}
				}));

			}

		}

		// required for result
		tasks.add(Task.create(Result.none()));
		// Every check is queued; the threads end once they have run.
		checkThreads.shutdown();

		// Set only after the loop, when checkedCounter already holds its final total, so reported
		// fractions never use a partial denominator.
		progressCallback.set(callback);
		// Blocks until every task, including the placeholder, has finished. The counters and slots
		// are read only after this.
		Task.withAll(Exec.inBackground(), in -> Result.none(), tasks.toArray(new Task[tasks.size()])).await().assertOk();
		// The sleep executors are shut down only after all retries have finished.
		sleepHandler.destroy();

		// collect all errors
		if (countFileAccessDenied.get() > 0) {
			// A positive count guarantees the matching slot was filled by the same branch, so
			// get().getId() has an area to read. The same holds for the results below.
			CWPrjCheckResult checkResult = new CWPrjCheckResult(CWPrjCheckResult.ProjectCheckResultType.CRITICAL_FILE_ACCESS_DENIED, countFileAccessDenied.get(), exDenied.get(), grpIdAccessDenied.get(), imgAccessDenied.get().getId());
			checkResult.setIdsWithErrors(idsWithErrors);
			result.add(new CWProjectScrubResult<CWPrjCheckResult>(checkResult));
		}

		if (countFileNotFound.get() > 0) {
			result.add(new CWProjectScrubResult<CWPrjCheckResult>(new CWPrjCheckResult(CWPrjCheckResult.ProjectCheckResultType.CRITICAL_FILE_NOT_FOUND, countFileNotFound.get(), exNotFound.get(), grpIdImageNotFound.get(), imgNotFound.get().getId())));
		}

		// Counts every read failure of any kind plus every dimension failure, so this result can
		// overlap the denied and not-found results.
		if (countInaccessible.get() > 0) {
			result.add(new CWProjectScrubResult<CWPrjCheckResult>(new CWPrjCheckResult(CWPrjCheckResult.ProjectCheckResultType.CRITICAL_INACCESSIBLE, countInaccessible.get(), exInaccessible.get(), grpIdInaccessible.get(), imgInaccessible.get().getId())));
		}

		// Low-resolution and too-large results carry no exception. Low resolution is the only
		// warning here, and the rest are critical.
		if (countLowRes.get() > 0) {
			result.add(new CWProjectScrubResult<CWPrjCheckResult>(new CWPrjCheckResult(CWPrjCheckResult.ProjectCheckResultType.WARNING_LOW_RESOLUTION, countLowRes.get(), null, grpIdImageMinDPI.get(), imgMinDPI.get().getId())));
		}

		if (countTooLarge.get() > 0) {
			result.add(new CWProjectScrubResult<CWPrjCheckResult>(new CWPrjCheckResult(CWPrjCheckResult.ProjectCheckResultType.CRITICAL_IMAGE_TOO_LARGE, countTooLarge.get(), null, grpIdTooLarge.get(), imgTooLarge.get().getId())));			
		}

		return result;
	}

	/**
	 * Maps the four corners of a w by h area back into image pixel space through the inverse of
	 * the image matrix. The matrix is broken when any corner lands outside the image. Checking
	 * stops at the first corner that fails. For example, with a 1000 by 800 image scaled by 2, a
	 * 2200 by 1600 area maps its corner (2200,0) to (1100,0), which is past the right edge.
	 */
	private static boolean innerMatrixCheckScale(IMatrix seMatrix, float w, float h, Dimension imgSize){
		boolean matrixBroken = false;

		IMatrix inverse = seMatrix.getGraphics().createMatrix();

		// One two-element buffer is reused for each corner. mapPoints overwrites it with the
		// mapped point.
		float[] pixel = new float[]{0,0};


			// if a corner is outside size of source drawable -> error
			RectF src = new RectF(0, 0, imgSize.getWidth(), imgSize.getHeight());

			// The inverse turns area coordinates into image coordinates, which are compared with
			// src.
			seMatrix.invert(inverse);

			pixel[0] = 0; //0
			pixel[1] = 0; // 0
			// The corners are checked in the order top left, top right, bottom right, bottom left.
			inverse.mapPoints(pixel);
			if (isOutside(src, pixel[0], pixel[1])) {
				matrixBroken = true;
			}

			if (!matrixBroken) {
				pixel[0] = w; //width
				pixel[1] = 0; // 0
				inverse.mapPoints(pixel);
				if (isOutside(src, pixel[0], pixel[1])) {
					matrixBroken = true;
				}
			}

			if (!matrixBroken) {
				pixel[0] = w; //width
				pixel[1] = h; // height
				inverse.mapPoints(pixel);
				if (isOutside(src, pixel[0], pixel[1])) {
					matrixBroken = true;
				}
			}

			if (!matrixBroken) {
				pixel[0] = 0; //0
				pixel[1] = h; // height
				inverse.mapPoints(pixel);
				if (isOutside(src, pixel[0], pixel[1])) {
					matrixBroken = true;
				}

			}
		return matrixBroken;
	}

	/**
	 * Treats a point as outside when it lies more than 0.1 beyond any edge. For example, x = -0.05
	 * is inside and x = -0.2 is outside when the left edge is 0.
	 */
	private static boolean isOutside(RectF src, float x, float y){
		// The tolerance absorbs float error in the matrix mapping, so corners that sit exactly on
		// the image edge still pass.
		float delta = 0.1f;

		if (x < src.left - delta) {
			return true;
		} else if (y < src.top - delta) {
			return true;
		} else if (x > src.right + delta) {
			return true;
		} else if (y > src.bottom + delta) {
			return true;
		}
		return false;
	}

	/**
	 * Returns true when the image's dimension cannot be read or when its matrix maps the area
	 * outside the image. A read failure is stored on the document as the area's exception and
	 * counts as a defect.
	 */
	private static boolean isMatrixDefect(DataSourcePool pool, Id image, AreaImage alternative, ProjectDocument prjDoc){
		Result<Dimension, DecErr> dim = UtilBitmap.getRotatedDimension(SkiaGraphics.getInstance(), pool, image, VFS.getCache(), false);
		if (dim.hasErr()){
			// Many matrix-check tasks write to the same document, so the write is made while
			// holding the document's lock.
			synchronized (prjDoc){
				prjDoc.putException(alternative.getArea().getId(), dim.getErr().asException());
			}
			LoggerFactory.getLogger(UtilCheck.class).error("failed to detect matrix problem", dim.getErr().asException());
			return true;
		}

		// The rotated dimension is the image size the matrix is checked against.
		Dimension imgSize = dim.get();
		float[] values = new float[9];
		// The area's image matrix arrives as nine floats and is rebuilt into a Matrix for the
		// corner test.
		alternative.getImageMatrix(values);
		Matrix seMatrix = new Matrix(values);
		// The area's own width and height give the rectangle whose corners are tested.
		return innerMatrixCheckScale(seMatrix, alternative.getArea().getWidth(), alternative.getArea().getHeight(), imgSize);
	}

	/**
	 * Runs the matrix check without progress reporting.
	 */
	public static List<CWProjectScrubResult<CWPrjCheckResult>> checkImageMatrices(final CWProject<? extends ProjectDocument> project) {
		return checkImageMatrices(project, null);
	}

	/**
	 * Checks, in parallel, the image matrix of each non-empty image area in the user subgroup. The
	 * stamp area and video areas are not included. A defective matrix is counted, and the image is
	 * read again to tell access problems from other failures. Areas are chosen by the same
	 * lowest-queue-number rule as in checkImages. Both results point to the first defective area.
	 */
	public static List<CWProjectScrubResult<CWPrjCheckResult>> checkImageMatrices(final CWProject<? extends ProjectDocument> project, final ProgressCallback<Float> progressCallback) {
		List<CWProjectScrubResult<CWPrjCheckResult>> result = new ArrayList<>();

		// The model is read once, and every task shares this document.
		ProjectDocument prjDoc = project.getModel().get();

		// One group and area slot serves both the broken-matrix result and the access-denied
		// result, because access is checked only after a defect.
		final RefObject<GroupId> grpIdInvalidMatrix = new RefObject<>();
		final AtomicInteger countInvalidMatrix = new AtomicInteger(0);
		final AtomicInteger countAccessDenied = new AtomicInteger(0);
		final Map<Id, DSErr> idsWithErrors = Collections.synchronizedMap(new HashMap<>());
		// Guarded by synchronizing on itself. Both the defect path and the access-denied path
		// update it inside that lock.
		final RefObject<AreaImage> invalidMatrix = new RefObject<>();
		final AtomicInteger syncInvalidMatrix = new AtomicInteger(0);
		final RefObject<Exception> exAccessDenied = new RefObject<>();
		final RefObject<Exception> exInvalidMatrix = new RefObject<>();
		final RefObject<ProgressCallback<Float>> progressCallbackRef = new RefObject<>();

		List<Task<Result<None, ? extends Err<?>>>> tasks = new ArrayList<>(512);
		ExecutorService checkThreads = Executors.newFixedThreadPool(NUM_CHECK_THREADS);
		Executor executor = Exec.from(checkThreads);

		final AtomicInteger checkedCounter = new AtomicInteger(0);
		final AtomicInteger progressCounter = new AtomicInteger(0);

		for (Group group : prjDoc.getGroups()) {
			GroupId groupId = group.getId();
			Group subDoc = prjDoc.getGroup(groupId);
			for (Area area : subDoc.getSortedAreas()) {
				// only check areas with pictures
				SubGroupId subGroupId = prjDoc.getSubGroupOfArea(area.getId()).getId();
				// checks matrices only from subgroup user
				if (!subGroupId.equals(SubGroupId.USER())){
					// Only user-subgroup areas are checked here.
					continue;
				}
				if (!area.hasAbstraction(AreaImage.class)) {
					continue;
				}

				final AreaImage alternative = area.getAbstraction(AreaImage.class);
				// Areas with no image set are skipped before queueing, so each task starts with an
				// image.
				if (alternative.isEmpty() || alternative.getImage() == null) {
					continue;
				}

				// The queue number used both for progress and for choosing the earliest defect.
				final int myCounter = checkedCounter.incrementAndGet();

			

				tasks.add(Task.create(executor, () -> {
					Id image = alternative.getImage();

					Log.d(UtilCheck.class, "Checking matrix for " + image.toString());

					// check matrix defect if image is available
					if (image != null && isMatrixDefect(project.getDSPool(), image, alternative, prjDoc)) {
						// Logged before the re-read that follows.
						Log.d(UtilCheck.class, "Defect matrix for " + image.toString());

						// found matrix defect, try to read file again
						countInvalidMatrix.incrementAndGet();
						//only store first detected error of phenomenon
						synchronized (invalidMatrix) {
							// The null test takes the first defect. The counter test lets an
							// earlier-queued area replace a later one recorded before it.
							if ((grpIdInvalidMatrix.get() == null) || (syncInvalidMatrix.get() > myCounter)) {
								grpIdInvalidMatrix.set(groupId);
								invalidMatrix.set(alternative);
								syncInvalidMatrix.set(myCounter);
							}
							// Written on every defect, so it holds a fresh "broken matrix"
							// exception whichever thread writes last.
							exInvalidMatrix.set(new Exception("broken matrix"));
						}

						// The re-read runs only for areas with a defect, so countAccessDenied
						// never exceeds countInvalidMatrix.
						Result<None, DSErr> readResult = isReadable(project.getDSPool(), image);
						if (readResult.hasErr()) {
							Exception savedEx = readResult.getErr().asException();
							Log.e(UtilCheck.class, "Matrix-check re-resolve failed for " + image.toString(), readResult.getErr().asException());

							// Only the two denial types are counted. Every other error falls to
							// default and is stored on the document without a separate count.
							switch (readResult.getErr().getType()) {
								case AuthenticationDenied:
								case PermissionDenied:
									synchronized (invalidMatrix) {								
										if ((grpIdInvalidMatrix.get() == null) || (syncInvalidMatrix.get() > myCounter)) {
											grpIdInvalidMatrix.set(groupId);
											invalidMatrix.set(alternative);
											syncInvalidMatrix.set(myCounter);
										}
										exAccessDenied.set(savedEx);
									}
									countAccessDenied.incrementAndGet();
									idsWithErrors.put(image, readResult.getErr());
									break;
								case ResourceNotFound:
								case ServiceUnavailable:
								case CorruptedData:
								default:
									break;
							}

							// Stored under the document's lock, as in isMatrixDefect, because
							// tasks write concurrently.
							synchronized (prjDoc) {
								prjDoc.putException(area.getId(), savedEx);
							}
						}
					}
					progressCounter.incrementAndGet();
					if (progressCallbackRef.get() != null)
						progressCallbackRef.get().notifyProgress(progressCounter.get() * 1f / checkedCounter.get());
					return Result.none();
				}));
				
			}

		}

		// Set after queueing, so the denominator from checkedCounter is final by the time any task
		// reads the callback.
		progressCallbackRef.set(progressCallback);

		// required for result
		tasks.add(Task.create(Result.none()));
		// Every check is queued; the threads end once they have run.
		checkThreads.shutdown();

		// Blocks until all matrix tasks are done. The counters and slots are stable after this.
		Task.withAll(Exec.inBackground(), in -> Result.none(), tasks.toArray(new Task[tasks.size()])).await().assertOk();

		// Checks for errors and try to provide error code
		if (countAccessDenied.get() > 0) {
			// A positive access-denied count implies a defect was recorded, so invalidMatrix is
			// set.
			CWPrjCheckResult checkResult = new CWPrjCheckResult(CWPrjCheckResult.ProjectCheckResultType.CRITICAL_FILE_ACCESS_DENIED, countAccessDenied.get(), exAccessDenied.get(), grpIdInvalidMatrix.get(), invalidMatrix.get().getArea().getId());
			checkResult.setIdsWithErrors(idsWithErrors);
			result.add(new CWProjectScrubResult<CWPrjCheckResult>(checkResult));
		}

		// Reported whenever at least one matrix was defective, in addition to any access-denied
		// result.
		if (countInvalidMatrix.get() > 0) {
			result.add(new CWProjectScrubResult<CWPrjCheckResult>(new CWPrjCheckResult(CWPrjCheckResult.ProjectCheckResultType.CRITICAL_BROKEN_MATRIX, countInvalidMatrix.get(), exInvalidMatrix.get(), grpIdInvalidMatrix.get(), invalidMatrix.get().getArea().getId())));
		}

		return result;
	}

	/**
	 * Both flags are off, so an empty project is never reported from here. Empty pages are
	 * warnings.
	 */
	public static List<CWProjectScrubResult<CWPrjCheckResult>> checkPagesWithoutCounting(final ProjectDocument prjDoc) {
		return checkPages(prjDoc, false, false);
	}

	/**
	 * Both flags are on, so a project with no filled area is reported as critical.
	 */
	public static List<CWProjectScrubResult<CWPrjCheckResult>> checkPages(final ProjectDocument prjDoc) {
		return checkPages(prjDoc, true, true);
	}

	/**
	 * Counts for one page, filled by checkEmptyAreas. An area with both an image and a text
	 * abstraction is counted in both totals.
	 */
	public static class ResultCheckEmptyAreas {
		Area firstEmptyTextArea = null;
		Area firstEmptyImgArea = null;
		int countEmptyTextAreas = 0;
		int countEmptyImgAreas = 0;
		int totalCountTextAreas = 0;
		int totalCountImgAreas = 0;

		/**
		 * True when no counted area is filled. A page without any counted areas also counts as
		 * empty, since 0 - 0 == 0.
		 */
		public boolean isGroupEmpty() {
			return (totalCountImgAreas + totalCountTextAreas - countEmptyImgAreas - countEmptyTextAreas) == 0;
		}

		/**
		 * True when nothing counted is empty. A page without counted areas is therefore both empty
		 * and full.
		 */
		public boolean isGroupFull() {
			return (countEmptyImgAreas + countEmptyTextAreas) == 0;
		}

		/**
		 * For example, 3 image areas with 1 empty and 2 text areas with both empty give 3 empty
		 * areas.
		 */
		public int getTotalCountEmptyAreas() {
			return countEmptyImgAreas + countEmptyTextAreas;
		}

		/**
		 * Continuing that example, (3 - 1) + (2 - 2) gives 2 filled areas.
		 */
		public int getTotalCountFilledAreas() {
			return (totalCountImgAreas - countEmptyImgAreas) + (totalCountTextAreas - countEmptyTextAreas);
		}

		/**
		 * An empty image area is preferred over an empty text area, even if the text area comes
		 * first on the page.
		 */
		public Area getFirstEmptyArea() {
			if (firstEmptyImgArea != null) {
				return firstEmptyImgArea;
			}
			return firstEmptyTextArea;
		}
	}

	/**
	 * Counts the empty and non empty image and text areas of a page.
	 * Only areas of the user subgroup and the stamp area are checked.
	 *
	 * @param group the page, to check emptiness
	 * @return the counts of empty and filled areas in the group
	 */
	public static ResultCheckEmptyAreas checkEmptyAreas(Group group) {
		// Areas are visited in sorted order, so the first empty area of each kind follows that
		// order.
		ResultCheckEmptyAreas result = new ResultCheckEmptyAreas();

		List<Area> areas = group.getSortedAreas();

		for (Area area : areas) {
			// only check areas from subgroup user
			SubGroupId subGroupId = group.getParentDocument().getSubGroupOfArea(area.getId()).getId();
			// Check pictures of subgroup user and stamp area like user
			if (!subGroupId.equals(SubGroupId.USER())){
				// Non-user areas are skipped unless the area is the stamp area.
				if (!area.getId().equals(UID.STAMP_USERAREA)) {
					continue;
				}
			}

			if (area.hasAbstraction(AreaImage.class)) {
				AreaImage abstractImg = area.getAbstraction(AreaImage.class);
				// An area counts as empty only when it and every entangled area are empty. A
				// filled entangled area keeps it counted as filled.
				if (abstractImg.isEmpty() && UtilArea.areAllEntangledAreasEmpty(abstractImg.getArea())) {
					result.countEmptyImgAreas++;

					if (result.firstEmptyImgArea == null) {
						result.firstEmptyImgArea = area;
					}
				}
				// The total grows for every image area, empty or not.
				result.totalCountImgAreas++;
			}

			// Tested on its own, not as an else of the image test, so one area can add to both
			// kinds.
			if (area.hasAbstraction(AreaHtml.class)) {
				AreaHtml abstractTxt = area.getAbstraction(AreaHtml.class);
				if (abstractTxt.isEmpty() && UtilArea.areAllEntangledAreasEmpty(abstractTxt.getArea())) {
					result.countEmptyTextAreas++;

					if (result.firstEmptyTextArea == null) {
						result.firstEmptyTextArea = area;
					}
				}
				// Every text area adds to the total, whether or not it is empty.
				result.totalCountTextAreas++;
			}
		}

		return result;
	}

	/**
	 * Checks without progress reporting, with empty pages only as warnings.
	 */
	public static List<CWProjectScrubResult<CWPrjCheckResult>> checkPages(final ProjectDocument prjDoc, boolean isAgoraProject, boolean checkRixaMaxPageCount) {
		return checkPages(prjDoc, isAgoraProject, checkRixaMaxPageCount, null);
	}

	public static List<CWProjectScrubResult<CWPrjCheckResult>> checkPages(final ProjectDocument prjDoc, boolean isAgoraProject, boolean checkRixaMaxPageCount, final ProgressCallback<Float> progressCallback) {
		return checkPages(prjDoc, isAgoraProject, checkRixaMaxPageCount, false, progressCallback);
	}

	/**
	 * The boolean received as isAutoFix is passed on unchanged as the isEmptyGroupsCritical
	 * argument.
	 */
	public static List<CWProjectScrubResult<CWPrjCheckResult>> checkPages(final ProjectDocument prjDoc, boolean isAgoraProject, boolean checkRixaMaxPageCount, boolean isAutoFix) {
		return checkPages(prjDoc, isAgoraProject, checkRixaMaxPageCount, isAutoFix, null);
	}

	/**
	 * Check if user has filled placeholders, images, etc. on each page, we are interested in.
	 *
	 * @param prjDoc                project to check
	 * @param isAgoraProject        true if an empty project shall be reported
	 * @param checkRixaMaxPageCount true if an empty project shall be reported
	 * @param isEmptyGroupsCritical true if empty groups/pages are critical
	 * @param progressCallback      optional progress callback
	 * @return wrapped check result
	 */
	public static List<CWProjectScrubResult<CWPrjCheckResult>> checkPages(final ProjectDocument prjDoc, boolean isAgoraProject, boolean checkRixaMaxPageCount, boolean isEmptyGroupsCritical, final ProgressCallback<Float> progressCallback) {
		// Adds up empty and filled areas across all pages and reports the result. Either empty
		// pages or empty placeholders are reported, never both. Empty-page findings take priority.
		List<CWProjectScrubResult<CWPrjCheckResult>> listResult = new ArrayList<>();

		// The number of pages is the progress denominator. When there are no pages, the loop never
		// runs and no division happens.
		float progressMax = prjDoc.getGroups().size();
		float progressCounter = 0;
		int countEmptyGroups = 0;
		GroupId grpIdEmptyGroups = null;
		Area firstEmptyArea = null;
		GroupId grpIdEmptyArea = null;
		int countEmptyAreas = 0;
		int totalCountFilledAreas = 0;

		for (Group group : prjDoc.getGroups()) {
			GroupId groupId = group.getId();
			ResultCheckEmptyAreas res = checkEmptyAreas(group);

			// These are running totals over the pages visited so far, not per-page values.
			countEmptyAreas = countEmptyAreas + res.getTotalCountEmptyAreas();
			totalCountFilledAreas = totalCountFilledAreas + res.getTotalCountFilledAreas();
			// The first page that brings the running empty count above zero supplies the reported
			// page and area. That page is the first with an empty area.
			if ((grpIdEmptyArea == null) && (countEmptyAreas > 0)) {
				firstEmptyArea = res.getFirstEmptyArea();
				grpIdEmptyArea = groupId;
			}

			// Uses the per-page test, so a page with no counted areas at all also counts here.
			if (res.isGroupEmpty()) {
				countEmptyGroups++;
				if (grpIdEmptyGroups == null) {
					grpIdEmptyGroups = groupId;
				}
			}

			// progress
			if (progressCallback != null) {
				progressCounter++;
				progressCallback.notifyProgress(progressCounter / progressMax);
			}
		}

		// The flag chooses between a warning and a critical result for the same count and first
		// empty page.
		if (countEmptyGroups > 0) {
			if (!isEmptyGroupsCritical) {
				listResult.add(new CWProjectScrubResult<CWPrjCheckResult>(new CWPrjCheckResult(CWPrjCheckResult.ProjectCheckResultType.WARNING_EMPTY_PAGE, countEmptyGroups, null, grpIdEmptyGroups)));
			} else {
				listResult.add(new CWProjectScrubResult<CWPrjCheckResult>(new CWPrjCheckResult(CWPrjCheckResult.ProjectCheckResultType.CRITICAL_EMPTY_PAGE, countEmptyGroups, null, grpIdEmptyGroups)));
			}
		} else if (countEmptyAreas > 0) {
			// Reported only when no page is fully empty. A positive count means firstEmptyArea was
			// set on the page that first raised it.
			listResult.add(new CWProjectScrubResult<CWPrjCheckResult>(new CWPrjCheckResult(CWPrjCheckResult.ProjectCheckResultType.WARNING_EMPTY_PLACEHOLDER, countEmptyAreas, null, grpIdEmptyArea, firstEmptyArea.getId())));
		}

		//
		// add error, if the project is empty
		//
		if ((totalCountFilledAreas == 0)
			&& (checkRixaMaxPageCount || isAgoraProject)) {
			// Either flag enables this, and it is added on top of any page or placeholder result.
			listResult.add(new CWProjectScrubResult<CWPrjCheckResult>(new CWPrjCheckResult(CWPrjCheckResult.ProjectCheckResultType.CRITICAL_EMPTY_PROJECT)));
		}

		return listResult;
	}

	/**
	 * Checks the artwork address and repairs missing optional fields if the address is valid.
	 *
	 * @param prjDoc project to check
	 * @return wrapped check result
	 */
	public static List<CWProjectScrubResult<CWPrjCheckResult>> checkAndRepairAddress(final ProjectDocument prjDoc) {
		// The artwork address area is fetched by its fixed id, and its address abstraction is
		// taken directly with no presence check.
		List<CWProjectScrubResult<CWPrjCheckResult>> listResult = new ArrayList<>();
		Area address = prjDoc.getArea(UID.ARTWORK_ADDRESS);
		AreaHtmlWithAddress areaHtmlWithAddress = address.getAbstraction(AreaHtmlWithAddress.class);

		// One exception instance is made up front and is only used when the address is broken.
		Exception ex = new Exception("Address is not correct");

		// A placeholder address or any required field blank yields one critical result on the
		// address side. The repair step runs only for a valid address.
		if (areaHtmlWithAddress.isPlaceholderAddress() || hasBadFields(areaHtmlWithAddress.getAddress())) {
			listResult.add(new CWProjectScrubResult<CWPrjCheckResult>(new CWPrjCheckResult(CWPrjCheckResult.ProjectCheckResultType.CRITICAL_BROKEN_ADDRESS, 1, ex, GroupId.AddressSide, address.getId())));
		} else {
			// Only optional fields are touched here. Required fields were already checked for
			// blanks.
			repairAddress(areaHtmlWithAddress.getAddress());
		}
		return listResult;
	}

	/**
	 * A null address, or any of the seven required fields blank, makes the address bad. City part
	 * and state are not required.
	 */
	private static boolean hasBadFields(Address address) {
		return (address == null || UtilText.isBlank(address.getFirstname()) ||
			UtilText.isBlank(address.getLastname()) ||
			UtilText.isBlank(address.getStreet()) ||
			UtilText.isBlank(address.getZip()) ||
			UtilText.isBlank(address.getIsoCountry()) ||
			UtilText.isBlank(address.getCountry()) ||
			UtilText.isBlank(address.getCity()));
	}

	/**
	 * Replaces a null city part or state with an empty string and leaves existing values alone.
	 */
	private static void repairAddress(Address document) {
		if (document.getCityPart() == null) {
			document.setCityPart("");
		}
		if (document.getStateProvince() == null) {
			document.setStateProvince("");
		}
	}

	/**
	 * Unwraps the result and apply an excetion in case there is one occurred error
	 * 
	 * @param result which is planned to unwrapped
	 * @return the value
	 * @throws IOException if the result has an error
	 */
	public static <ANY> ANY unwrap(Result<ANY, ? extends Err> result) throws IOException {
		// The error's exception becomes the IOException's cause, so the original failure stays
		// reachable.
		if (result.hasErr()) {
			throw new IOException(result.getErr().asException());
		}
		return result.get();
	}

	/**
	 * Unwraps the optional an apply an exception if there is no value present
	 * 
	 * @param optional which is planned to unwrapped
	 * @return the value
	 * @throws IOException if no value is present
	 */
	public static <ANY> ANY unwrap(Optional<ANY> optional) throws IOException {
		// An absent value throws IOException with a fixed message and no cause.
		if (!optional.isPresent()) {
			throw new IOException("expected value not available");
		}
		return optional.get();
	}

	/**
	 * Makes throttled threads back off per data source. Each source gets its own single-thread
	 * executor, and callers wait for their sleep to finish on it. Sleeps for the same source
	 * therefore queue one behind another. Two threads each sleeping 3000 ms for one source return
	 * after about 3 s and 6 s. Sleeps for different sources run in parallel.
	 */
	protected static class SleepHandler {

		/**
		 * Maps a data source id to its executor. It is created lazily and guarded by synchronizing
		 * on the map itself.
		 */
		final Map<String, DataSourceEnt> entries = new TreeMap<>();

		/**
		 * Blocks the calling thread until its sleep has run on the source's executor. Zero or
		 * negative durations return at once without creating an entry.
		 */
		void sleepForSource(String dataSourceId, long howLong) {
			if (howLong <= 0) {
				return;
			}

			DataSourceEnt dataSourceEnt = null;

			// Lookup and creation happen under one lock, so concurrent callers for a new source
			// share a single executor.
			synchronized (entries) {
				dataSourceEnt = entries.get(dataSourceId);
				if (dataSourceEnt == null) {
					// one sleep executor per data source
					dataSourceEnt = new DataSourceEnt();
					entries.put(dataSourceId, dataSourceEnt);
				}
			}

			try {

				// get() waits for the submitted sleep. The wait includes any sleeps already queued
				// for this source.
				dataSourceEnt.sleepExecutor.submit(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(howLong);
						} catch (InterruptedException e) {

						}
					}
				}).get();
			} catch (InterruptedException e) {
				// Restores the interrupt flag so the caller can see it. The sleep is abandoned in
				// that case.
				Thread.currentThread().interrupt();
			} catch (ExecutionException e) {

			}

		}

		/**
		 * shutdownNow interrupts sleeps still running or queued. The interrupted sleep ends
		 * without error, and the waiting callers then return.
		 */
		void destroy() {
			synchronized (entries) {
				for (DataSourceEnt dataSourceEnt : entries.values()) {
					dataSourceEnt.sleepExecutor.shutdownNow();
				}
			}
		}

		/**
		 * Holds the one single-thread executor created for a data source.
		 */
		static class DataSourceEnt {
			ExecutorService sleepExecutor = Executors.newSingleThreadExecutor();
		}
	}
}
