package de.brilaro.cewe.applib.core.ui.task.workspace;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import de.brilaro.cewe.applib.core.analytics.AbsAnalyticsCewe;
import de.brilaro.cewe.applib.core.service.projects.ServiceProjects;
import de.brilaro.cewe.applib.core.ui.UIController;

import std.datasource.DTO;

public abstract class ViewProjectDetails extends FrameLayout {
	private final UIController<?> mController;

	public ViewProjectDetails(UIController<?> controller, ServiceProjects serviceProjects, AbsAnalyticsCewe analytics, AdapterPageWorkspace.MobileWarningInfoProvider mobileWarningInfoProvider) {
		super(controller.getContext());
		mController = controller;
	}

	public UIController<?> getController() {
		return mController;
	}

	public void resetCurrent() {
		throw new UnsupportedOperationException("missing");
	}

	public void setProject(DTO projectSummary) throws InterruptedException {
		throw new UnsupportedOperationException("missing");
	}

	protected OptionsBase createOptions() {
		throw new UnsupportedOperationException("missing");
	}

	public static class DebounceLock {
		public void tryLocked(Runnable r) {
			throw new UnsupportedOperationException("missing");
		}
	}

	public class OptionsBase {
		protected final DebounceLock mDebounceLock = new DebounceLock();
		protected ViewGroup mOptionsLayout;

		public boolean isLoaded() {
			throw new UnsupportedOperationException("missing");
		}

		public void setProject(DTO projectSummary) throws InterruptedException {
			throw new UnsupportedOperationException("missing");
		}

		protected void fillTextLine3Layout(LinearLayout hLayout) {
			throw new UnsupportedOperationException("missing");
		}

		protected void createOptions() {
			throw new UnsupportedOperationException("missing");
		}

		public void setTextLine1(CharSequence text) {
			throw new UnsupportedOperationException("missing");
		}

		public void setTextLine2(CharSequence text) {
			throw new UnsupportedOperationException("missing");
		}

		public void showWait() {
			throw new UnsupportedOperationException("missing");
		}

		public void hideWait() {
			throw new UnsupportedOperationException("missing");
		}

		public View option(int labelRes, View.OnClickListener listener, Object x) {
			throw new UnsupportedOperationException("missing");
		}

		public View option(String label, View.OnClickListener listener, Object x) {
			throw new UnsupportedOperationException("missing");
		}

		public void parentCloseView() {
			throw new UnsupportedOperationException("missing");
		}
	}
}
