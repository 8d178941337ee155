/*
 * Fetches content files from a base address into a local folder with one subfolder per content
 * type, and serves them from there afterwards. getFile looks for a file, download fetches one when
 * it is missing, and getDesignStyle and ensureFont build on download. Design styles are also
 * parsed once and cached in memory. A separate set of default dependencies can be collected and
 * read back, and getDataSource exposes the local folder under the name "cw".
 */
package de.brilaro.cewe.resources.dlp;

import android.content.Context;

import de.brilaro.cewe.resources.designstyle.V2.model.DesignStyleV2;
import de.brilaro.cewe.wdyppm.v1.DTDependencies;

import org.json.JSONException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import std.None;
import std.Result;
import std.concurrent.Exec;
import std.concurrent.Task;
import std.datasource.DSErr;
import std.datasource.abstractions.dao.Id;
import std.datasource.implementations.DataSourceFolder;

/**
 * Downloads content from the content server into filesDir/dlc, where later calls find it. The
 * server's base address is the system property app.content.url; without it, the stand-in folder
 * stubs/content under the working dir.
 */
public class DLCManager {

    public static final String CONTENT_URL_PROPERTY = "app.content.url";

    private final String mBase;
    private final File mDir;
    /**
     * Parsed styles by id; ConcurrentHashMap lets several threads read and fill it at once.
     */
    private final Map<String, DesignStyleV2> mStyles = new ConcurrentHashMap<>();
    /**
     * getDefaults returns this object itself as CWDependencies, so callers see later additions.
     */
    private final DTDependencies.CCWDependencies mDefaults = new DTDependencies.CCWDependencies();

    public DLCManager(Context context) {
        String base = System.getProperty(CONTENT_URL_PROPERTY, new File("stubs/content").getAbsoluteFile().toURI().toString());
        // The slash is added only when missing, so the base and a path such as "fonts/x.ttf"
        // always join with exactly one slash.
        mBase = base.endsWith("/") ? base : base + "/";
        mDir = new File(context.getFilesDir(), "dlc");
    }

    public DesignStyleV2 getDesignStyle(String styleId) throws DLCManagerException {
        // A miss downloads and parses the style. Two threads that miss together both do this, and
        // the later put wins. A failed parse is not cached, so the next call retries.
        DesignStyleV2 style = mStyles.get(styleId);
        if (style == null) {
            try {
                String json = new String(Files.readAllBytes(download(DLCType.DESIGN_STYLE, styleId).toPath()), StandardCharsets.UTF_8);
                style = DesignStyleV2.parse(json);
            } catch (IOException | JSONException | RuntimeException e) {
                throw new DLCManagerException("unreadable design style " + styleId, e);
            }
            mStyles.put(styleId, style);
        }
        return style;
    }

    /**
     * Each id is filed under the type's constant name, the same key form that
     * gatherAllDependencies uses.
     */
    public void addDefault(DLCType type, List<String> ids) throws DLCManagerException {
        for (String id : ids) {
            mDefaults.add(type.name(), id);
        }
    }

    public void addDefault(DTDependencies.CWDependencies deps) throws DLCManagerException {
        mDefaults.add(deps);
    }

    public void addDefault(DTDependencies.CCWDependencies deps) {
        mDefaults.add(deps);
    }

    // the content that is kept and prefetched
    public DTDependencies.CWDependencies getDefaults() {
        return mDefaults;
    }

    public Task<Result<None, DSErr>> ensureFont(String fontName) {
        // The work runs on a background executor, and a failed download becomes an error Result
        // instead of an exception.
        return Task.create(Exec.inBackground(), () -> {
            try {
                download(DLCType.FONT, fontName);
                return Result.none();
            } catch (DLCManagerException e) {
                return Result.err(asDSErr(e));
            }
        });
    }

    /**
     * The downloaded file, or null if it is not here (yet).
     */
    public File getFile(DLCType type, String id) {
        // The layout is dlc/<type folder>/<id><suffix>, e.g. FONT "serif" maps to
        // dlc/fonts/serif.ttf. PREVIEW_LIST and PREVIEW share the previews folder and differ only
        // by suffix.
        File f = new File(mDir, type.mPath + "/" + id + type.mSuffix);
        return f.isFile() ? f : null;
    }

    // The downloaded content as data source "cw": Id("cw", "backgrounds", id) is getFile(BACKGROUND, id).
    public DataSourceFolder getDataSource() {
        return new DataSourceFolder("cw", mDir) {
            @Override
            public File toFile(Id id) {
                File f = super.toFile(id);
                // Ids in the backgrounds folder carry no suffix, so .png is appended to them; a
                // null file and ids in other folders pass through unchanged.
                return f != null && DLCType.BACKGROUND.mPath.equals(id.getDir()) ? new File(f.getPath() + DLCType.BACKGROUND.mSuffix) : f;
            }
        };
    }

    /**
     * Downloads once; later calls return the file that is here. Safe to call from several threads.
     */
    public File download(DLCType type, String id) throws DLCManagerException {
        // A file already present is returned without contacting the server.
        File f = getFile(type, id);
        if (f != null) {
            return f;
        }
        // The result of mkdirs is ignored; if the folder cannot be made, creating the temp file
        // below fails with IOException.
        f = new File(mDir, type.mPath + "/" + id + type.mSuffix);
        f.getParentFile().mkdirs();
        File tmp = null;
        try (InputStream in = new URL(mBase + type.mPath + "/" + id + type.mSuffix).openStream()) {
            // written aside and moved, so no reader sees half a file
            tmp = File.createTempFile("dlc", null, f.getParentFile());
            Files.copy(in, tmp.toPath(), StandardCopyOption.REPLACE_EXISTING);
            // REPLACE_EXISTING matters when two threads fetch the same id at once: both download,
            // and the later move replaces the earlier file.
            Files.move(tmp.toPath(), f.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
            return f;
        } catch (IOException e) {
            // tmp is null when opening the URL failed; otherwise the partial temp file is removed
            // before the failure is reported.
            if (tmp != null) {
                tmp.delete();
            }
            throw new DLCManagerException("download failed: " + type + " " + id, e);
        }
    }

    public static DSErr asDSErr(DLCManagerException e) {
        // A FileNotFoundException cause, which URL streams raise for a missing resource, maps to
        // ResourceNotFound. Every other failure, including one with no cause, maps to
        // ServiceUnavailable.
        return new DSErr(e.getCause() instanceof FileNotFoundException
                ? DSErr.DSErrType.ResourceNotFound : DSErr.DSErrType.ServiceUnavailable, e.getMessage(), e);
    }

    public enum DLCType {
        /**
         * Each type names its folder, used both for the local layout and the server path, and the
         * suffix appended to ids.
         */
        FONT("fonts", ".ttf"), DESIGN_STYLE("designstyles", ".json"), BACKGROUND("backgrounds", ".png"),
        PREVIEW_LIST("previews", ".json"), PREVIEW("previews", ".png");

        private final String mPath;
        private final String mSuffix;

        DLCType(String path, String suffix) {
            mPath = path;
            mSuffix = suffix;
        }
    }

    public static class DLCManagerException extends Exception {

        public DLCManagerException(String message) {
            super(message);
        }

        public DLCManagerException(String message, Throwable cause) {
            super(message, cause);
        }
    }
}
