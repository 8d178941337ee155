/*
 * Robolectric test that builds a file picker and loads it with a photo file as the location. It
 * expects the current location to be the folder holding the photo.
 */
package de.brilaro.android.filepicker;

import static org.junit.Assert.*;

import android.app.Application;
import android.os.Environment;

import de.brilaro.android.sourcemanager.DataSourceMediaStore;
import de.brilaro.android.sourcemanager.SourceManager;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import std.datasource.abstractions.dao.Id;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FilePickerLocationTest {
	// The replace picker starts at the page's photo: a file as location opens the folder holding it.
	@Test
	public void fileLocationOpensItsFolder() throws Exception {
		// Creates an empty file under Robolectric's public Pictures folder, making its parent
		// folders first.
		File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Camera/a/p.jpg");
		f.getParentFile().mkdirs();
		f.createNewFile();
		Application app = RuntimeEnvironment.getApplication();
		IFilePicker p = new FilePickerBuilder(() -> app, null).setViewTypeFiles(new FilePickerSettings.VTF_ExperienceVert.Builder().create()).build();
		// The photo's Id also supplies the data-source id through which SourceManager finds the
		// source passed to load.
		Id photo = DataSourceMediaStore.idOf(f);
		p.load(new IFilePicker.LocationSettings(SourceManager.get().guessSourceByDataSourceId(photo.getDataSourceId()).get(), photo, photo, null));
		// The expected Id is the folder holding p.jpg: dir "Camera" and name "a".
		assertEquals(Id.create("hr", "Camera", "a"), p.getCurrentLocation().get());
	}
}
