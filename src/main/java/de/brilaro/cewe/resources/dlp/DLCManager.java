package de.brilaro.cewe.resources.dlp;

import de.brilaro.cewe.resources.designstyle.V2.model.DesignStyleV2;
import de.brilaro.cewe.wdyppm.v1.DTDependencies;

import java.util.List;

import std.None;
import std.Result;
import std.concurrent.Task;
import std.datasource.DSErr;

// Shared by parallel jobs, so it must be thread-safe.
public class DLCManager {

    public DesignStyleV2 getDesignStyle(String styleId) throws DLCManagerException {
        throw new UnsupportedOperationException("missing");
    }

    public void addDefault(DLCType type, List<String> ids) throws DLCManagerException {
        throw new UnsupportedOperationException("missing");
    }

    public void addDefault(DTDependencies.CWDependencies deps) throws DLCManagerException {
        throw new UnsupportedOperationException("missing");
    }

    public void addDefault(DTDependencies.CCWDependencies deps) {
        throw new UnsupportedOperationException("missing");
    }

    public Task<Result<None, DSErr>> ensureFont(String fontName) {
        throw new UnsupportedOperationException("missing");
    }

    public enum DLCType {
        FONT, DESIGN_STYLE, BACKGROUND, CLIPART, LAYOUT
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
