// Stand-in for the ImageRemake photo editor, an outside library that no registry serves.
// It makes one real edit, a quarter turn clockwise, and hands the result back the way
// LunchEditor expects: result code 9 with the edited JPEG's file Uri as the data.
// No tools and no layout; the "tool_title" extra is not used.
package com.instagram.imageremaker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageRemake extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try (InputStream in = getContentResolver().openInputStream(getIntent().getData())) {
			Bitmap source = BitmapFactory.decodeStream(in);
			Matrix matrix = new Matrix();
			matrix.postRotate(90);
			Bitmap edited = Bitmap.createBitmap(source, 0, 0, source.getWidth(),
					source.getHeight(), matrix, true);
			File file = File.createTempFile("remake", ".jpg",
					Environment.getExternalStorageDirectory());
			try (FileOutputStream out = new FileOutputStream(file)) {
				edited.compress(Bitmap.CompressFormat.JPEG, 100, out);
			}
			setResult(9, new Intent().setData(Uri.fromFile(file)));
		} catch (IOException | RuntimeException e) {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
