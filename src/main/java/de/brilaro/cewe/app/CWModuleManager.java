package de.brilaro.cewe.app;

// Not generic: getModule must keep its own type parameter on raw receivers.
public class CWModuleManager {

    public <T> T getModule(Class<T> moduleClass) {
        throw new UnsupportedOperationException("missing");
    }
}
