/*
 * Declares only the nested ISource contract: an id, a display name, the data source behind it and
 * its root Id.
 */
package de.brilaro.android.sourcemanager;

import std.datasource.DataSource;
import std.datasource.abstractions.dao.Id;

public interface ISourceManager {

    // One place the picker can browse, e.g. the device's pictures.
    interface ISource {
        /**
         * In SourceManager.Source this equals its data source's id, and the on/off settings are
         * keyed by it.
         */
        String getId();

        String getDisplayName();

        DataSource<?, ?> getDataSource();

        // The top folder of the source.
        Id getRoot();
    }
}
