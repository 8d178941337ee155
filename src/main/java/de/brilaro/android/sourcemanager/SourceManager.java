package de.brilaro.android.sourcemanager;

import std.Optional;
import std.datasource.DataSourcePool;

public class SourceManager implements ISourceManager {

    public static SourceManager get() {
        throw new UnsupportedOperationException("missing");
    }

    public static void showSettingsDialog(ContextProvider ctx, Runnable onClosed) {
        throw new UnsupportedOperationException("missing");
    }

    public Optional<ISource> guessSourceByDataSourceId(String dataSourceId) {
        throw new UnsupportedOperationException("missing");
    }

    public DataSourcePool getDataSourcePool() {
        throw new UnsupportedOperationException("missing");
    }
}
