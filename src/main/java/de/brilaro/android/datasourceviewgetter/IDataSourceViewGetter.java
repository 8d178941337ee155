/*
 * Callbacks a grid or list gets when it creates or reuses a cell view for a data-source entry, one
 * method per kind of entry.
 */
package de.brilaro.android.datasourceviewgetter;

import android.view.View;

import std.Optional;
import std.datasource.DTO;

public interface IDataSourceViewGetter {

    // The last flag tells whether the view was recycled.
    interface OnViewCreatedListener {
        void onCreatedViewLoadingPage(View v, boolean recycled);

        /**
         * Image cells get their data as an Optional, the video, directory and regular callbacks a
         * plain DTO. FilePicker passes Optional.of(d) with recycled false.
         */
        void onCreatedViewImage(View v, int position, Optional<DTO> data, boolean recycled);

        void onReusingViewImage(View v, int position, Optional<DTO> data, boolean recycled);

        void onCreatedViewVideo(View v, int position, DTO dto, boolean recycled);

        void onCreatedViewDirectory(View v, int position, DTO dto, boolean recycled);

        void onCreatedViewRegular(View v, int position, DTO dto, boolean recycled);
    }
}
