/*
 * Asserts nothing: it prints the latest toast, the preview's intrinsic size or 'empty', and the
 * path of the window's PNG.
 */
package com.renratia.android;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The host's part only: starts LunchEditor as Android would, with the picture named by
 * -Dimage=PATH as the ACTION_EDIT Intent's data, and saves what its window shows.
 */
@RunWith(RobolectricTestRunner.class)
public class LunchEditorStart {

	@Test
	public void start() throws IOException {
		// Runs AsyncTask work on the calling thread, so none started during setup is left on a
		// background executor.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// With no -Dimage property, getProperty gives null and new File(null) throws
		// NullPointerException before the activity is built.
		Uri picture = Uri.fromFile(new File(System.getProperty("image")).getAbsoluteFile());
		Intent intent = new Intent(Intent.ACTION_EDIT).setDataAndType(picture, "image/*");
		// setup drives create through resume and visible, so the window is attached before its
		// views are read.
		LunchEditor editor = Robolectric.buildActivity(LunchEditor.class, intent).setup().get();

		Drawable shown = ((ImageView) editor.findViewById(R.id.selectedpic)).getDrawable();
		System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
		System.out.println("Preview: " + (shown == null ? "empty"
				: shown.getIntrinsicWidth() + "x" + shown.getIntrinsicHeight()));

		View window = editor.getWindow().getDecorView();
		// createBitmap throws IllegalArgumentException if the window has zero width or height.
		Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(),
				Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(screen));
		File png = new File("target/lunch-editor.png").getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(png)) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen: " + png);
	}
}
