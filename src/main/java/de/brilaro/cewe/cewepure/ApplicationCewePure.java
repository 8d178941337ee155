/*
 * An application subclass that supplies the app name resource and holds a style prefetcher. The
 * prefetcher sits in a ConditionalValue that the constructor creates empty and onCreate fills, and
 * prefetchPureStyles fetches it from there and delegates to it.
 */
package de.brilaro.cewe.cewepure;

import de.brilaro.cewe.applib.core.ui.UIController;
import de.brilaro.cewe.cewefotowelt.ApplicationCeweFotowelt;
import de.brilaro.cewe.cewepure.util.PureStylePrefetcher;
import de.brilaro.core.concurrent.ConditionalValue;

public class ApplicationCewePure extends ApplicationCeweFotowelt {

	ConditionalValue<PureStylePrefetcher> mStylePrefetcher;

	public ApplicationCewePure() {
		mStylePrefetcher = new ConditionalValue<>();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mStylePrefetcher.set(new PureStylePrefetcher());
	}

	public void prefetchPureStyles(UIController ctrl) throws InterruptedException {
		mStylePrefetcher.get().prefetchPureStyles(ctrl);
	}

	@Override
	public int getAppNameResource() {
		return R.string.app_name_pure;
	}
}
