package de.brilaro.cewe.applib_book.ui.task.assistent;

import android.content.Context;
import android.view.View;

import de.brilaro.android.views.ViewImage2;
import de.brilaro.cewe.applib.core.ui.UIController;
import de.brilaro.cewe.applib.core.ui.task.assistent.IFeatureDescriptionProvider;
import de.brilaro.ds.onlineassets.DataSourceOnlineAssetsTransaction;

import std.Optional;
import std.datasource.DTO;

public class DesignChooserPBConfig {
	public void setDesiredColumnCount(int count) {
		throw new UnsupportedOperationException("missing");
	}

	public void setShowHeader(boolean show) {
		throw new UnsupportedOperationException("missing");
	}

	public void setDrawableIdBackground(int drawableRes) {
		throw new UnsupportedOperationException("missing");
	}

	public void setOnStyleSelectedListener(ViewDesignChooserPB.OnStyleSelectedListener l) {
		throw new UnsupportedOperationException("missing");
	}

	public void setPaddingBetweenChildren(int px) {
		throw new UnsupportedOperationException("missing");
	}

	public void setPaddingHorizontal(int px) {
		throw new UnsupportedOperationException("missing");
	}

	public void setViewCreator(ViewCreator<?> viewCreator) {
		throw new UnsupportedOperationException("missing");
	}

	public interface ViewCreator<B extends View> {
		B createExtraView(UIController controller);
		ViewImageWithDesignInfo createViewImageWithDesignInfo(Context context, IFeatureDescriptionProvider featureDescriptionProvider);
		void setClickListenerForDownload(B extraView, ViewImage2 image, Optional<DTO> design, DataSourceOnlineAssetsTransaction.PreviewOrientation orientation, UIController controller, ViewDesignChooserPB.OnStyleSelectedListener onStyleSelectedListener);
		boolean onBackButtonPress(B extraView);
	}
}
