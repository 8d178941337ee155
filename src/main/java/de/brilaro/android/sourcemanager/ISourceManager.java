package de.brilaro.android.sourcemanager;

public interface ISourceManager {

    interface ISource {
        String getId();
    }
}
