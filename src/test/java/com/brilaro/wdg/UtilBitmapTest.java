/*
 * Robolectric test that writes a JPEG with an EXIF rotation into a temporary folder and serves it
 * through a DataSourceFolder in a pool. It checks UtilBitmap's rotated size and a scaled decode.
 */
package com.brilaro.wdg;

import static org.junit.Assert.assertEquals;

import android.media.ExifInterface;

import de.brilaro.wdg.android.AndroidGraphics;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import std.datasource.DataSourcePool;
import std.datasource.abstractions.dao.Id;
import std.datasource.implementations.DataSourceFolder;

// A photo taken turned (EXIF orientation 6, stored 40 x 30) is 30 x 40 upright, and decodes upright at the asked scale.
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UtilBitmapTest {
	@Test
	public void turnedPhotoDecodesUpright() throws Exception {
		File dir = Files.createTempDirectory("exif").toFile();
		File f = new File(dir, "p.jpg");
		// ImageIO writes the pixels without EXIF; ExifInterface then adds the orientation tag and
		// rewrites the file.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", f);
		ExifInterface e = new ExifInterface(f.getAbsolutePath());
		e.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		e.saveAttributes();
		// The source id "t" must match the Id's data-source id for the pool to resolve p.jpg at
		// the folder's root.
		DataSourcePool pool = new DataSourcePool().add(new DataSourceFolder("t", dir));
		Id id = Id.create("t", "", "p.jpg");
		IGraphics g = AndroidGraphics.getInstance();
		// get() unwraps the result; the turned size swaps 40 x 30 into 30 x 40.
		Dimension d = UtilBitmap.getRotatedDimension(g, pool, id, null, false).get();
		assertEquals(30, d.getWidth());
		assertEquals(40, d.getHeight());
		// Fitting the upright 30 x 40 image inside 15 x 20 scales it by exactly one half, so both
		// sides can be asserted.
		IBitmap b = UtilBitmap.decodeBitmap(g, pool, id, Scale.scaleToFitInside(15, 20)).get();
		assertEquals(15, b.getWidth());
		assertEquals(20, b.getHeight());
	}
}
