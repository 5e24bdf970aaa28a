/*
 * Opens LunchEditor under Robolectric from ACTION_EDIT Intents and checks how it loads, edits,
 * saves and shares a picture, including its exact toasts and request codes. Pictures are
 * flat-colour JPEGs written to emulated external storage, and sizes are compared as WxH strings so
 * a failure shows both sides. edit runs the ImageRemake stub on LunchEditor's request and feeds
 * the result back, so later steps see the quarter-turned 1200x1600 picture.
 */
package com.renratia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import com.instagram.imageremaker.ImageRemake;
import com.photo.sharekit.Photoshare;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class LunchEditorTest {

	/** Stands in for Android's media provider: every Uri resolves to {@link #data}. */
	public static class MediaProvider extends ContentProvider {
		/**
		 * Static because Robolectric creates the provider itself; a test sets it before open, and
		 * it keeps its value until overwritten.
		 */
		static String data;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { "_data" });
			cursor.addRow(new Object[] { data });
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void decodeInline() {
		// Runs AsyncTask work on the test thread, so work LunchEditor starts during setup is not
		// left on a background executor when assertions run.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	private static Bitmap picture(int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.rgb(200, 40, 40));
		return bitmap;
	}

	private static File jpeg(String name, int width, int height) throws IOException {
		File file = new File(Environment.getExternalStorageDirectory(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture(width, height).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	private static LunchEditor open(Uri uri) {
		// After setup returns, LunchEditor has read the Intent and either shows the picture or is
		// finishing with a toast.
		Intent intent = new Intent(Intent.ACTION_EDIT).setDataAndType(uri, "image/*");
		return Robolectric.buildActivity(LunchEditor.class, intent).setup().get();
	}

	private static void assertShown(LunchEditor editor, int width, int height) {
		// An empty preview fails here with NullPointerException and a non-bitmap drawable with
		// ClassCastException, not with an assertion message.
		Bitmap shown = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.selectedpic))
				.getDrawable()).getBitmap();
		assertEquals(width + "x" + height, shown.getWidth() + "x" + shown.getHeight());
	}

	private static void assertFinishedWith(LunchEditor editor, String toast) {
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		assertTrue(editor.isFinishing());
	}

	private static void assertJpeg(Uri uri, int width, int height) {
		// decodeFile gives null for a missing or undecodable file, which fails with
		// NullPointerException; only the size is checked, not the format.
		Bitmap saved = BitmapFactory.decodeFile(uri.getPath());
		assertEquals(width + "x" + height, saved.getWidth() + "x" + saved.getHeight());
	}

	private static IntentForResult pressEditor(LunchEditor editor) {
		editor.findViewById(R.id.Editor_btn).performClick();
		// getNextStartedActivityForResult removes the request it returns, so a second press yields
		// the newer request, not this one.
		IntentForResult asked = shadowOf(editor).getNextStartedActivityForResult();
		assertEquals(ImageRemake.class.getName(), asked.intent.getComponent().getClassName());
		assertEquals(5, asked.requestCode);
		return asked;
	}

	/** Presses Editor, runs ImageRemake on what LunchEditor asked for and hands its result back. */
	private static Uri edit(LunchEditor editor) {
		IntentForResult asked = pressEditor(editor);
		Activity remake = Robolectric.buildActivity(ImageRemake.class, asked.intent).setup().get();
		// A cancelled remake, which the stub reports when decoding or writing fails, stops the
		// test here before LunchEditor sees it.
		assertEquals(9, shadowOf(remake).getResultCode());
		Intent result = shadowOf(remake).getResultIntent();
		shadowOf(editor).receiveResult(asked.intent, 9, result);
		return result.getData();
	}

	private static IntentForResult share(LunchEditor editor) {
		editor.findViewById(R.id.share_btn).performClick();
		IntentForResult asked = shadowOf(editor).getNextStartedActivityForResult();
		assertEquals(Photoshare.class.getName(), asked.intent.getComponent().getClassName());
		assertEquals(2, asked.requestCode);
		return asked;
	}

	@Test
	public void opensFilePictureFittedInPreview() throws IOException {
		// Fitting 1600x1200 into the 550-wide preview keeps 4:3: 1200 x 550 / 1600 = 412.5,
		// expected as 412.
		LunchEditor editor = open(Uri.fromFile(jpeg("photo.jpg", 1600, 1200)));
		assertFalse(editor.isFinishing());
		assertShown(editor, 550, 412);

		File missing = new File(Environment.getExternalStorageDirectory(), "missing.jpg");
		// A file Uri whose file is missing must end the activity with a toast rather than a crash.
		assertFinishedWith(open(Uri.fromFile(missing)), "Image path not found.");
	}

	@Test
	public void exifOrientationTurnsPicture() throws IOException {
		File file = jpeg("turned.jpg", 1600, 1200);
		ExifInterface exif = new ExifInterface(file.getPath());
		// Orientation 6 means the picture is to be turned a quarter clockwise, so the preview's
		// sides swap to 412x550 though the pixels are stored 1600x1200.
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
		exif.saveAttributes();
		assertShown(open(Uri.fromFile(file)), 412, 550);
	}

	@Test
	public void mediaStoreUriResolvesThroughDataColumn() throws IOException {
		Robolectric.setupContentProvider(MediaProvider.class, "media");
		MediaProvider.data = jpeg("gallery.jpg", 1600, 1200).getPath();
		assertShown(open(Uri.parse("content://media/external/images/media/7")), 550, 412);

		// The file holds JPEG bytes, so the refusal that follows can only come from the .gif name.
		MediaProvider.data = jpeg("gallery.gif", 10, 10).getPath();
		assertFinishedWith(open(Uri.parse("content://media/external/file/8")),
				"Image format not supported.");
	}

	@Test
	public void googlePhotoIsReadThroughResolverAndCapped() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		picture(1600, 1200).compress(Bitmap.CompressFormat.JPEG, 90, bytes);
		Uri uri = Uri.parse("content://com.google.android.apps.photos.content/1/p.jpg");
		ShadowContentResolver resolver = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
		// Google Photos Uris are read as a stream from the resolver; this registration makes that
		// stream give the JPEG bytes.
		resolver.registerInputStream(uri, new ByteArrayInputStream(bytes.toByteArray()));
		// The same 1600x1200 picture is expected at 550x413 here but 550x412 from a file, so the
		// two routes scale 412.5 differently.
		assertShown(open(uri), 550, 413);

		Uri broken = Uri.parse("content://com.google.android.apps.photos.content/1/broken.jpg");
		// Ten bytes decode to no image, so LunchEditor must finish with the download toast.
		resolver.registerInputStream(broken, new ByteArrayInputStream(new byte[10]));
		assertFinishedWith(open(broken), "Problem while downloading image.Please try again.");
	}

	@Test
	public void editorIsAskedForWithPictureAndToolTitles() throws IOException {
		Uri uri = Uri.fromFile(jpeg("photo.jpg", 1600, 1200));
		IntentForResult asked = pressEditor(open(uri));
		assertEquals(uri, asked.intent.getData());
		assertEquals(8, asked.intent.getStringArrayExtra("tool_title").length);

		LunchEditor empty = Robolectric.buildActivity(LunchEditor.class).setup().get();
		empty.findViewById(R.id.Editor_btn).performClick();
		assertEquals("Invalid image format.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void editedPictureIsShownAndNextEditStartsFromIt() throws IOException {
		LunchEditor editor = open(Uri.fromFile(jpeg("photo.jpg", 1600, 1200)));
		Uri edited = edit(editor);
		// The stub turned 1600x1200 a quarter, and the result is shown at its full 1200x1600, not
		// fitted to 550 wide.
		assertShown(editor, 1200, 1600);

		// The next edit must start from the edited file, not the picture first opened.
		assertEquals(edited, pressEditor(editor).intent.getData());
	}

	@Test
	public void backAfterEditDeletesEditedFile() throws IOException {
		LunchEditor editor = open(Uri.fromFile(jpeg("photo.jpg", 1600, 1200)));
		File edited = new File(edit(editor).getPath());
		assertTrue(edited.exists());
		// Back must delete the edited file LunchEditor was handed and finish the activity.
		editor.onBackPressed();
		assertFalse(edited.exists());
		assertTrue(editor.isFinishing());
	}

	@Test
	public void saveWritesEditedPictureOnce() throws IOException {
		LunchEditor editor = open(Uri.fromFile(jpeg("photo.jpg", 1600, 1200)));
		edit(editor);
		File folder = new File(Environment.getExternalStorageDirectory(), "PhotoEditor");
		assertTrue(folder.createNewFile()); // a file where the folder goes: nothing can be written
		editor.findViewById(R.id.save_btn).performClick();
		assertEquals("Image not saved.", ShadowToast.getTextOfLatestToast());

		// With the blocking file gone, saving must make the folder and write exactly one JPEG, of
		// the edited 1200x1600 picture.
		assertTrue(folder.delete());
		editor.findViewById(R.id.save_btn).performClick();
		assertEquals("Image saved successfully .", ShadowToast.getTextOfLatestToast());
		File[] saved = folder.listFiles();
		assertEquals(1, saved.length);
		assertJpeg(Uri.fromFile(saved[0]), 1200, 1600);

		editor.findViewById(R.id.save_btn).performClick();
		assertEquals("Image already present in SD card.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareHandsEditedPictureToShareKit() throws IOException {
		LunchEditor editor = open(Uri.fromFile(jpeg("photo.jpg", 1600, 1200)));
		edit(editor);
		IntentForResult asked = share(editor);
		assertJpeg(asked.intent.getData(), 1200, 1600);
		assertNotNull(asked.intent.getStringExtra("NativeAdId"));
		assertNotNull(asked.intent.getStringExtra("appname"));

		Activity kit = Robolectric.buildActivity(Photoshare.class, asked.intent).setup().get();
		// Passes the share kit's result code back with no data Intent; the save that follows must
		// find the picture already written, so sharing stores it where save would.
		shadowOf(editor).receiveResult(asked.intent, shadowOf(kit).getResultCode(), null);
		editor.findViewById(R.id.save_btn).performClick();
		assertEquals("Image already present in SD card.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareOfUneditedPictureHandsOnShownPicture() throws IOException {
		LunchEditor editor = open(Uri.fromFile(jpeg("photo.jpg", 1600, 1200)));
		Uri shared = share(editor).intent.getData();
		assertTrue(new File(shared.getPath()).length() > 0);
		// Without an edit, the shared file is the 550x412 preview bitmap, not the 1600x1200
		// original.
		assertJpeg(shared, 550, 412);

		LunchEditor empty = Robolectric.buildActivity(LunchEditor.class).setup().get();
		assertNull(share(empty).intent.getData());
	}
}
