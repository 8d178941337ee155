/*
 * Builds the app's framework modules once from an Android context and hands them out by class. The
 * constructor wires them in dependency order: the resources factory feeds the XTCI service, and
 * the workspace, resources and XTCI feed the cart manager. The workspace, the XTCI service and the
 * cart store their data under the app's files directory. getModule scans the fixed list in order
 * and returns the first module that is an instance of the requested class.
 */
package de.brilaro.cewe.app;

import android.content.Context;

import de.brilaro.cewe.applib.core.modules.CWMAnalytics;
import de.brilaro.cewe.applib.core.modules.CWMCart;
import de.brilaro.cewe.applib.core.modules.CWMConfiguration;
import de.brilaro.cewe.applib.core.modules.CWMCustomization;
import de.brilaro.cewe.applib.core.modules.CWMResources;
import de.brilaro.cewe.applib.core.modules.CWMWorkspace;
import de.brilaro.cewe.cart.XTCICartManager;
import de.brilaro.cewe.project.CWWorkspace;
import de.brilaro.cewe.resources.CWResources;
import de.brilaro.cewe.xtci.CWMXTCIService;
import de.brilaro.shoppingcart.Cart;

import java.io.File;
import java.util.Arrays;
import java.util.List;

// Not generic: getModule must keep its own type parameter on raw receivers.
public class CWModuleManager {
    private final List<Object> mModules;

    public CWModuleManager(Context context) {
        CWResources resources = new CWResources(context);
        CWWorkspace workspace = new CWWorkspace(new File(context.getFilesDir(), "projects"));
        CWMXTCIService xtci = new CWMXTCIService(resources.getArticleProvider(), new File(context.getFilesDir(), "xtci"));
        XTCICartManager cart = new XTCICartManager(new Cart(), workspace, resources, xtci.getXTCI());
        cart.setStore(new File(context.getFilesDir(), "cart.json"));
        // Arrays.asList gives a fixed-size list, so the set of modules cannot grow after
        // construction; its order decides which entry wins when several match one key.
        mModules = Arrays.asList(new CWMConfiguration(context), new CWMResources(resources), new CWMWorkspace(workspace),
                new CWMCustomization(), new CWMAnalytics(), xtci, new CWMCart(cart));
    }

    // Matches by assignability, so both CWMResources keys answer the same module.
    public <T> T getModule(Class<T> moduleClass) {
        // First match wins: asking for Object.class returns CWMConfiguration, the first entry.
        for (Object module : mModules) {
            if (moduleClass.isInstance(module)) {
                return moduleClass.cast(module);
            }
        }
        // Callers never get null back: a class that matches no module throws.
        throw new IllegalStateException("no module " + moduleClass.getName());
    }
}
