/*
 * A folder data source whose ids and files convert both ways. toId delegates to idOf, and toFile
 * reverses that encoding, with an empty id standing for the root folder.
 */
package de.brilaro.android.sourcemanager;

import java.io.File;

import io.Base64;
import std.datasource.abstractions.dao.Id;
import std.datasource.implementations.DataSourceFolder;

// The device's media files: Id("mediastore", Base64 of the absolute parent folder, file name).
public class DataSourceMediaStore extends DataSourceFolder {
    public static final String ID = "mediastore";

    public DataSourceMediaStore(File root) {
        super(ID, root);
    }

    public static Id idOf(File f) {
        // getBytes() here and new String in toFile both use the platform charset, so the round
        // trip restores the same path.
        return Id.create(ID, Base64.encode(f.getParentFile().getAbsolutePath().getBytes()), f.getName());
    }

    @Override
    public File toFile(Id id) {
        // Ids of any other data source give null, as does a directory part that fails to decode.
        if (!ID.equals(id.getDataSourceId())) {
            return null;
        }
        try {
            return id.isEmpty() ? getRoot() : new File(new String(Base64.decode(id.getDir())), id.getLastSegment());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    @Override
    protected Id toId(File f) {
        return idOf(f);
    }
}
