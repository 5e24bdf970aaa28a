/*
 * Hosts one screen that loads a single picture, sends it to the ImageRemake editor, and saves or
 * shares the result, with interstitial ads around it. onCreate sets a size limit from the screen
 * width and hands the intent's Uri to GetImage, which picks a background task by the Uri's prefix.
 * Both tasks leave a downscaled bitmap in pic_result and show it. An edit returned under request
 * code 5 replaces imagebitmap and clears imagesaved, which gates the Save button. Share writes the
 * current bitmap to a new JPEG and opens Photoshare under request code 2, whose return shows the
 * AdMob interstitial loaded just before; Back deletes the last edited file and updates the media
 * store.
 */
package com.renratia.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.instagram.imageremaker.ImageRemake;
import com.photo.sharekit.Photoshare;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.Locale;
import java.util.UUID;

/**
 * The activity is its own click listener for all three buttons and its own listener for the
 * Facebook interstitial.
 */
public class LunchEditor extends Activity implements View.OnClickListener,
		InterstitialAdListener {

	ImageView pic;
	/**
	 * Latest bitmap returned by the editor; it is null until an edit comes back, and it is
	 * recycled when replaced or on destroy.
	 */
	Bitmap imagebitmap = null;
	public Uri imageuri = null;
	Button Editor, Save, Share;
	/**
	 * imagewidth and imageheight are the target size written by getAspectRatio and read by
	 * getResizedOriginalBitmap, so the first must run before the second; MaxResolution is the
	 * long-side limit set once in onCreate.
	 */
	int imagewidth, imageheight, MaxResolution;
	String imagepath;
	/**
	 * Written by the import tasks from a background thread; Share falls back to it when no edit
	 * exists.
	 */
	Bitmap pic_result = null;

	/**
	 * Starts true, so Save with nothing edited reports the image as already present; a returned
	 * edit sets it false, and a save or an OK share sets it true.
	 */
	Boolean imagesaved = true; // to check whether image is saved in sd card.
	/**
	 * Uri of the last edited image, which onBackPressed deletes.
	 */
	public Uri tempuri = null;
	int height, width;
	int currentapiVersion;
	/**
	 * EXIF rotation in degrees (0, 90, 180 or 270) of the imported file, set in DecodeFromGallery
	 * before decoding.
	 */
	public float Orientation;
	
    private InterstitialAd fbInterstitialAd;
    /**
     * Set by GetImage to the resolved file path, or null when resolving fails.
     */
    String Imagepath = null;			  // for storing image path

	
	Context context;

  @Override
protected void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
		setContentView(R.layout.editor_screen_activity);
		  DisplayMetrics displaymetrics = new DisplayMetrics();
	        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
	        height = displaymetrics.heightPixels;
	        width = displaymetrics.widthPixels;
			currentapiVersion = Build.VERSION.SDK_INT;
	        pic = findViewById(R.id.selectedpic);
	        
	        // The Facebook interstitial is shown as soon as it loads, through onAdLoaded at the
	        // end of the class.
	        displayFacebookInterstitialAd();
	        
	        // Created only here; loadAdmobInterstitial and onActivityResult both call this
	        // instance.
	        admobInterstitial = new com.google.android.gms.ads.InterstitialAd(LunchEditor.this); 
			admobInterstitial.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
			
			// Clamps the limit to the range 550 to 1000 pixels: a 480-wide screen gives 550, a
			// 1440-wide one gives 1000, and a 720-wide one keeps 720.
			if(width < 550)
	        	MaxResolution = 550;
	        else if (width > 1000)
	        	MaxResolution = 1000;
	        else
	        	MaxResolution = width;
	        // context and MaxResolution must be set before GetImage runs, since its toasts use
	        // context and both tasks read MaxResolution.
	        context = LunchEditor.this;
	        imageuri = getIntent().getData();
	        if(imageuri != null)
	        	GetImage(imageuri, 1); // import the image passed in the intent.

			
			Editor = findViewById(R.id.Editor_btn);
			Editor.setOnClickListener(this);
			Save = findViewById(R.id.save_btn);
			Save.setOnClickListener(this);
			Share = findViewById(R.id.share_btn);
			Share.setOnClickListener(this);

		}

	  private Bitmap getResizedOriginalBitmap() {
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeStream(new FileInputStream(imagepath),
						null, options);

				int origWidth = options.outWidth;
				int origHeight = options.outHeight;

				if (options.outWidth > 0 || options.outHeight > 0) {
					int desiredWidth = imagewidth;
					int desiredHeight = imageheight;
					int inSampleSize = 1;

					while ((origWidth / 2) > desiredWidth) {
						origWidth = origWidth / 2;
						origHeight = origHeight / 2;
						inSampleSize = inSampleSize * 2;
					}

					float desiredScaleX = (float) desiredWidth / origWidth;
					float desiredScaleY = (float) desiredHeight / origHeight;

					options.inJustDecodeBounds = false;
					options.inDither = false;
					options.inSampleSize = inSampleSize;
					options.inScaled = false;
					options.inPreferredConfig = Bitmap.Config.ARGB_8888;

					Bitmap sampledSrcBitmap = BitmapFactory.decodeStream(
							new FileInputStream(imagepath), null, options);

					Matrix matrix = new Matrix();
					matrix.postScale(desiredScaleX, desiredScaleY);
					matrix.postRotate(Orientation);
					Bitmap original = Bitmap.createBitmap(sampledSrcBitmap, 0,
							0, sampledSrcBitmap.getWidth(),
							sampledSrcBitmap.getHeight(), matrix, true);

					return original.copy(Bitmap.Config.ARGB_8888, true);
				}
				return null;

			} catch (FileNotFoundException e) {

				return null;
			}
		}

		private void getAspectRatio() {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(imagepath, options);
			float originalWidth = options.outWidth; // to know the original
													// bitmap's widht and height
			float originalHeight = options.outHeight;
			float aspectratio = originalWidth / originalHeight; // get the ratio
																// of width and
																// height
			float widthbounds = originalWidth;
			float heightbounds = originalHeight;

			if (originalWidth < MaxResolution && originalHeight < MaxResolution) {
				widthbounds = originalWidth;
				heightbounds = originalHeight;

			} else { // if width and height greater than MaxResolution
				if (aspectratio > 1) { // then find maximum of two and assign
										// MaxResolution
					widthbounds = MaxResolution;
					heightbounds = widthbounds / aspectratio;

				} else {
					heightbounds = MaxResolution;
					widthbounds = heightbounds * aspectratio;
				}
			}
			imagewidth = (int) widthbounds;
			imageheight = (int) heightbounds;
		}

		/**
		 * Maps the EXIF orientation tag to a clockwise rotation in degrees; mirrored values, a
		 * missing tag and any read failure all give 0.
		 */
		@SuppressWarnings("deprecation")
		private float getImageOrientation(String imagePath) {
			float rotation = 0.0f;
			try {
				ExifInterface exif = new ExifInterface(imagePath);
				int rotate = exif
						.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
				if (rotate == ExifInterface.ORIENTATION_ROTATE_90)
					rotation = 90.0f;
				else if (rotate == ExifInterface.ORIENTATION_ROTATE_180)
					rotation = 180.0f;
				else if (rotate == ExifInterface.ORIENTATION_ROTATE_270)
					rotation = 270.0f;

			} catch (IOException e) {

				e.printStackTrace();
			}
			return rotation;

		}

			/**
			 * Writes a JPEG to PhotoEditor under external storage and asks the media scanner to
			 * index it. Returns null when there is no bitmap or the file can't be written.
			 */
			private String SaveImage(String nameFile, int quality, Bitmap myImage) {
			String shareImageFileName = null;
			final String path = Environment.getExternalStorageDirectory()
					.toString() + "/PhotoEditor/";
			// The result of mkdirs is not checked; a missing folder surfaces as
			// FileNotFoundException below, which yields null.
			new File(path).mkdirs();
			FileOutputStream out;
			try {
				// Callers pass a random UUID, so each save creates a new file instead of
				// overwriting one.
				shareImageFileName = path + nameFile + ".jpg";
				File file = new File(shareImageFileName);
				out = new FileOutputStream(file);
				BufferedOutputStream bos = new BufferedOutputStream(out);
				try {
					myImage.compress(Bitmap.CompressFormat.JPEG, quality, bos);
					bos.flush();

				} catch (NullPointerException e) {
					// no bitmap: drop the empty file
					bos.close();
					file.delete();
					return null;
				}
				bos.close();
				// The scan makes the new file visible to gallery apps; its callback does nothing,
				// and the path is returned without waiting for the scan.
				MediaScannerConnection.scanFile(this,
						new String[] { file.toString() }, null,
						new MediaScannerConnection.OnScanCompletedListener() {
							@Override
							public void onScanCompleted(String path, Uri uri) {

							}
						});

			} catch (FileNotFoundException e) {
				shareImageFileName = null;
			} catch (IOException e) {
				shareImageFileName = null;
			}
			return shareImageFileName;
			
		}
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.Editor_btn:
					// imageuri is the intent's Uri, or the last edited Uri once an edit has
					// returned, so each edit starts from the previous result.
					if(imageuri != null)
						StartImageRemaker(imageuri);
					else
						Toast.makeText(getApplicationContext(), "Invalid image format.", Toast.LENGTH_SHORT).show();
					
					break;
					
				case R.id.save_btn:
				
			// Writes only after an unsaved edit. If imagesaved is false but imagebitmap is null,
			// which happens when a later edit failed to load, no toast appears.
			if (imagesaved == false){
				if(imagebitmap != null){
				String fileName = UUID.randomUUID().toString();
				if (SaveImage(fileName, 100, imagebitmap) != null) {
				Toast.makeText(getApplicationContext(), "Image saved successfully .",
						Toast.LENGTH_SHORT).show();
				// Setting the flag makes a second tap report the image as already present.
				imagesaved = true;
				} else
					Toast.makeText(getApplicationContext(), "Image not saved.",
							Toast.LENGTH_SHORT).show();
				}
			}else
				Toast.makeText(getApplicationContext(), "Image already present in SD card.",
						Toast.LENGTH_SHORT).show();
			break;
			
			case R.id.share_btn:
				
				// Only requests the ad here. It is shown when Photoshare returns, in
				// onActivityResult with request code 2. admobInterstitial must already exist, as
				// created in onCreate.
				loadAdmobInterstitial(); // to load intertitial ad.
				shareimage_sharekit("Photo Editor For Instagram");
					
		break;
		default:
			break;
		}
 
	}
	
			private com.google.android.gms.ads.InterstitialAd admobInterstitial;
			
			// admob interstitial ad, shown as soon as it is loaded
			void displayAdmobInterstitial(){
			    // load the interstitial ads

					admobInterstitial = new com.google.android.gms.ads.InterstitialAd(LunchEditor.this); 
					admobInterstitial.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
				admobInterstitial.loadAd(new AdRequest.Builder().build());
			    
			    // called when the ad is ready to displayed
				admobInterstitial.setAdListener(new AdListener () {
					    @Override
					    public void onAdLoaded() {
					    	if (admobInterstitial.isLoaded()) {
					    		admobInterstitial.show();
							}
					    }
					});
			}
			
			// call this to load only admob interstitial ad.
			void loadAdmobInterstitial(){
				 // load the interstitial ads
				admobInterstitial.loadAd(new AdRequest.Builder().build());
			}
			/**
			 * Saves a fresh copy of the shown picture on every share: imagebitmap after an edit,
			 * else pic_result. If the file can't be written, Photoshare is started with a null
			 * data Uri.
			 */
			private void shareimage_sharekit(String appname)
			{
				Uri uri = null;
				// Saving the image dynamically on sdcard
				String fileName = UUID.randomUUID().toString();
			    String imagepath = SaveImage(fileName, 100, imagebitmap != null ? imagebitmap : pic_result);
			    if (imagepath != null) {
			    	File sharefile = new File(imagepath);
					if (sharefile.exists()) {
						uri = Uri.fromFile(sharefile);
					}
			    }
			    Intent newIntent = new Intent(LunchEditor.this, Photoshare.class);
				newIntent.setData(uri);
				String adId = "YOUR_FACEBOOK_NATIVE_PLACEMENT_ID"; // facebook native ad id for photo share class.
				newIntent.putExtra("NativeAdId", adId);
				newIntent.putExtra("appname", appname);
				// Request code 2 is matched in onActivityResult, which updates imagesaved and
				// shows the AdMob ad.
				startActivityForResult(newIntent, 2);
				System.gc();
			}
		private void StartImageRemaker(Uri imageuri){
			// These titles reach ImageRemake under the extra key tool_title.
			String[] tool_title = {"CROP","EFFECTS","OVERLAY","VINTAGE","FRAMES","BORDER","ORIENTATION","RESET"};  //set the toolbar title
			Intent newIntent = new Intent(LunchEditor.this, ImageRemake.class);
			newIntent.setData(imageuri);
			newIntent.putExtra("tool_title", tool_title);
			// Request code 5 is matched in onActivityResult, where only result code 9 is treated
			// as a returned edit.
			startActivityForResult(newIntent, 5);
		}  

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			if (requestCode == 5 && resultCode == 9) {
				
				// The view is cleared before the old bitmap is recycled, so it never draws a
				// recycled bitmap.
				pic.setImageBitmap(null);
				
				if (imagebitmap != null && !imagebitmap.isRecycled()) {
					imagebitmap.recycle();
					imagebitmap = null;
					System.gc();
				}
				
				// If this returns null, the view stays empty, imagebitmap stays null and
				// imagesaved keeps its previous value.
				imagebitmap = GetImageImageRemaker(data);
				
				if (imagebitmap != null) {
					pic.setImageBitmap(imagebitmap);
					imagesaved = false;
				}
				
			}
			if (requestCode == 2) {
				// Only RESULT_OK from Photoshare counts as saved; the ad is tried whatever the
				// result.
				if(resultCode == Activity.RESULT_OK)
					imagesaved = true;
				
					// Shows the ad requested when Share was tapped if it has finished loading by
					// now; otherwise nothing is shown.
					if (admobInterstitial.isLoaded()) {
						admobInterstitial.show();
					}

			}
			
		}
		/**
		 * Loads the edited image at full size from the returned Uri and makes that Uri the source
		 * for later edits and for deletion on Back. Any exception, including one from a null
		 * intent, gives null.
		 */
		private Bitmap GetImageImageRemaker(Intent data) {
			
			Bitmap editedImage=null;
			try{
					
			Uri editedUri= data.getData();
				if (editedUri != null) {
					editedImage = MediaStore.Images.Media.getBitmap(this.getContentResolver(), editedUri);
					imageuri = editedUri;
					tempuri = editedUri;
				}
				
			}catch (Exception e){
				editedImage=null;
				
			}
		return editedImage;
		}
		/**
		 * Asks the media scanner to scan the path; when isDelete is true and the scan yields a
		 * content Uri, that row is deleted from the media store.
		 */
		private void scanFile(String path, final boolean isDelete) {
			try {
				MediaScannerConnection.scanFile(getApplicationContext(),
						new String[] { path }, null,
						new MediaScannerConnection.OnScanCompletedListener() {

							@Override
							public void onScanCompleted(String path, Uri uri) {
								if (isDelete && uri != null)
									getApplicationContext().getContentResolver()
											.delete(uri, null, null);
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onBackPressed() {

			// Runs only after an edit has loaded. It deletes the edited file, then asks the media
			// store to drop or rescan it.
			if(tempuri != null){
				try{

					File isfile = new File(tempuri.getPath());
					if(isfile.exists())
						isfile.delete();
					// On API 18 and up only the scan-and-delete call runs here, followed by the
					// scan broadcast in the else branch below.
					if (currentapiVersion >= Build.VERSION_CODES.JELLY_BEAN_MR2)
						scanFile(tempuri.getPath(), true);

					if (currentapiVersion < Build.VERSION_CODES.JELLY_BEAN_MR2) {
						// Below API 18, the code first broadcasts ACTION_MEDIA_MOUNTED for the
						// whole external storage root, then runs the per-file scan and broadcast.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
								Uri.parse("file://"
										+ Environment.getExternalStorageDirectory())));
						scanFile(tempuri.getPath(), true);

						Intent mediaScanIntent = new Intent(
								Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
						File f = new File(tempuri.getPath());
						Uri contentUri = Uri.fromFile(f);
						mediaScanIntent.setData(contentUri);
						sendBroadcast(mediaScanIntent);
					}

					else {

						Intent mediaScanIntent = new Intent(
								Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
						File f = new File(tempuri.getPath());
						Uri contentUri = Uri.fromFile(f);
						mediaScanIntent.setData(contentUri);
						sendBroadcast(mediaScanIntent);
					}
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
			// super.onBackPressed is outside the try, so the activity closes even if deleting or
			// scanning throws.
			super.onBackPressed();
		}

		@Override
		protected void onDestroy() {

			// Only imagebitmap is recycled here; pic_result is not touched.
			if (imagebitmap != null && !imagebitmap.isRecycled()) {
				imagebitmap.recycle();
				imagebitmap = null;
				System.gc();
			}
			imagesaved = true;
			
			super.onDestroy();
		}

		/******** Get image from Gallery *******/

		public void GetImage(Uri imageuri, int panelindex){

			// Picks the import route from the Uri's text. The two Google app authorities are
			// streamed through DownloadfromGoogle, media-store Uris are resolved to a file path,
			// and anything else is parsed as a path taken from the Uri string. Every failure shows
			// a toast and calls finish, so the activity closes instead of showing an empty screen.
			try{
			if (imageuri.toString()
					.startsWith("content://com.google.android.apps.photos.content")
					|| imageuri.toString().startsWith(
							"content://com.google.android.apps.docs.storage/document")) {
				new DownloadfromGoogle(imageuri, panelindex).execute();
				
			} else if (imageuri.toString().startsWith(
					"content://media/external/images/media")
					|| imageuri
							.toString()
							.startsWith(
									"content://com.android.providers.media.documents/document")
					|| imageuri.toString().startsWith(
							"content://media/external/file")) {

				try {

					// Exceptions from getRealPathFromURI land in the catch below, which shows
					// "Invalid image path."
					Imagepath = getRealPathFromURI(imageuri);

					if (Imagepath != null) {
						// Only .jpg, .jpeg, .png and .bmp paths go on to decoding.
						if (isaccept(Imagepath)) {
							new DecodeFromGallery(Imagepath, panelindex)
									.execute();
							
						} else {
							Toast.makeText(context,
									"Image format not supported.",
									Toast.LENGTH_SHORT).show();
							finish();

							Imagepath = null;
						}
					} else {
						Toast.makeText(context, "Image path not found..",
								Toast.LENGTH_SHORT).show();
						finish();
						Imagepath = null;
					}
				} catch (Exception e) {
					Imagepath = null;
					Toast.makeText(getApplicationContext(),
							"Invalid image path.", Toast.LENGTH_SHORT).show();
					finish();

				} catch (OutOfMemoryError e) {
					Imagepath = null;
					Toast.makeText(getApplicationContext(),
							"Insufficient memory.", Toast.LENGTH_SHORT).show();
					finish();
				}
			}
			else {
				if (isaccept(imageuri.toString())) {
					// Percent escapes are decoded before the path is cut out, so %20 becomes a
					// space in the final path.
					String s = URLDecoder.decode(imageuri.toString());

					try {
						String[] splited = s.split("//");
						String imagepath = splited[1];
						// drop the authority part, keep the path after the first "/"
						String newString = imagepath.substring(imagepath.indexOf("/") + 1);
						Imagepath = "/" + newString;
					} catch (Exception e) {
						Imagepath = null;
					}

					// A null Imagepath from a failed parse throws NullPointerException inside
					// isaccept, which the outer catch turns into a toast and finish.
					if (isaccept(Imagepath)) {
						new DecodeFromGallery(Imagepath, panelindex).execute();
					} else {
						Toast.makeText(context, "Image format not supported.",
								Toast.LENGTH_SHORT).show();
						finish();
					}

				} else {
					Toast.makeText(context, "unsupported media file.",
							Toast.LENGTH_SHORT).show();
					finish();

				}

			}
		} catch (OutOfMemoryError e) {
			Toast.makeText(getApplicationContext(),
					"Insufficient memory, please free some memory space"
					, Toast.LENGTH_SHORT).show();
			finish();
		
	} catch (NullPointerException e) {
		Toast.makeText(getApplicationContext(),
				"Image format not supported"
				, Toast.LENGTH_SHORT).show();
		finish();
	}
		catch (Exception e) {
		Toast.makeText(getApplicationContext(),
				"Image format not supported"
				, Toast.LENGTH_SHORT).show();
		finish();
	}
			

	}

		/**
		 * Streams a picture from a content Uri on a background thread, shrinks it so its longer
		 * side is at most MaxResolution, and shows it; a failed load closes the activity.
		 */
		private class DownloadfromGoogle extends AsyncTask<Void, Void, Bitmap> {

			ProgressDialog dialog;
			Uri uri = null;
			Bitmap bitmap = null;
			int currentid = 0;

			public DownloadfromGoogle(Uri imageuri, int id) {
				uri = imageuri;
				currentid = id;

			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				dialog = new ProgressDialog(LunchEditor.this);
				dialog.setTitle("Downloading file");
				dialog.setMessage("please wait.");
				// Cancelling only hides the dialog; no cancel listener stops the task.
				dialog.setCancelable(true);
				dialog.show();

			}

			@Override
			protected Bitmap doInBackground(Void... params) {
				bitmap = getimageFromGoogle(uri);
				if (bitmap != null)
				{
					// This sets the shared field from the background thread, and onPostExecute
					// checks the field, not the passed result.
					pic_result = getresizedBitmap(bitmap, MaxResolution);
				}
				return pic_result;
			}

			@Override
			protected void onPostExecute(Bitmap result) {

				super.onPostExecute(result);
				dialog.dismiss();
				
				if (pic_result != null) {
					pic.setImageBitmap(pic_result);
				}
				else
				{
					Toast.makeText(getApplicationContext(),
							"Problem while downloading image.Please try again.",
							Toast.LENGTH_SHORT).show(); // toast msg
					finish();
				}

				bitmap = null;
				

			}
		}
	 
  /**
   * Decodes a local file on a background thread in three steps whose order matters: read the EXIF
   * rotation, compute the target size into imagewidth and imageheight, then run the sampled,
   * scaled and rotated decode that reads them.
   */
  private class DecodeFromGallery extends AsyncTask<Void, Void, Bitmap> {
		
		ProgressDialog dialog;
		String imagepath = null;
		int currentindex = 0;

		public DecodeFromGallery(String path, int id) {
			imagepath = path;
			currentindex = id;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new ProgressDialog(LunchEditor.this);
			dialog.setTitle("Decoding image. ");
			dialog.setMessage("please wait.");
			dialog.setCancelable(true);
			dialog.show();
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			Bitmap bitmap = null;
			try {
				// Every exception and OutOfMemoryError below is swallowed, so any failure reaches
				// onPostExecute as null and closes the activity.
				Orientation = getImageOrientation(imagepath);

				getAspectRatio(imagepath, MaxResolution);

				pic_result = getResizedOriginalBitmap(imagepath, Orientation);

				bitmap = pic_result;

			} catch (NullPointerException e) {

			}  catch (OutOfMemoryError e) {

			} catch (Exception e) {

			}

			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			if (result != null) {

				pic.setImageBitmap(pic_result);

			} else {
				Toast.makeText(getApplicationContext(),
						"Image path not found.", Toast.LENGTH_SHORT).show();
				finish();
			}
			dialog.dismiss();
		}
	}
  
	/**
	 * Checks the extension case-insensitively using the default locale; a null filename throws
	 * NullPointerException, which GetImage's outer catch handles.
	 */
	public boolean isaccept(String filename) {

		return filename
				.toLowerCase(Locale.getDefault()).endsWith(".jpg")
				|| filename.toLowerCase(Locale.getDefault()).endsWith(".png")
				|| filename.toLowerCase(Locale.getDefault()).endsWith(".bmp")
				|| filename.toLowerCase(Locale.getDefault()).endsWith(".jpeg");
	}

	private boolean isConnectedToInternet() {
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

			if (connectivityManager != null) {
				NetworkInfo[] networks = connectivityManager.getAllNetworkInfo();
				if (networks != null) {
					for (int i = 0; i < networks.length; i++) {
						if (networks[i].getState() == NetworkInfo.State.CONNECTED) {
							return true;
						}
					}
				}
			}
		} catch (Exception e) {
			return false;
		}
		return false;
	}

	/**
	 * Decodes at full size and returns a mutable ARGB_8888 copy. On OutOfMemoryError it reopens
	 * the stream and retries with inSampleSize 2, then 4, and those retries return the decoded
	 * bitmap without the copy. Any other failure, including a null decode result, gives null.
	 */
	private Bitmap getimageFromGoogle(Uri uri) {
		Bitmap bitmap = null;
		InputStream is;
		int powerof2 = 1;
		try {
			is = getContentResolver().openInputStream(uri);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = powerof2;
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			Bitmap image = BitmapFactory.decodeStream(is, null, options);
			is.close();
			bitmap = image.copy(Bitmap.Config.ARGB_8888, true); // to make it mutable
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {

		} catch (OutOfMemoryError e) {
			// retry with a halved resolution
			try {
				is = getContentResolver().openInputStream(uri);
				powerof2 *= 2;
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = powerof2;
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				bitmap = BitmapFactory.decodeStream(is, null, options);
				is.close();
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			} catch (Exception e1) {

			} catch (OutOfMemoryError e1) {
				// last attempt with a quarter of the resolution
				try {
					is = getContentResolver().openInputStream(uri);
					powerof2 *= 2;
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inSampleSize = powerof2;
					options.inPreferredConfig = Bitmap.Config.ARGB_8888;
					bitmap = BitmapFactory.decodeStream(is, null, options);
					is.close();
				} catch (Exception | OutOfMemoryError e2) {

				}
			}
		}
		return bitmap;
	}

	private Bitmap getresizedBitmap(Bitmap bitmap, float resolution) {
		// Leaves the bitmap unchanged when both sides are already at or under the limit. Example:
		// 3000x800 with a limit of 1000 becomes 1000x267.
		if (bitmap.getWidth() <= resolution
				&& bitmap.getHeight() <= resolution) {

		} else {
			// Taking the smaller ratio puts the longer side exactly on the limit while keeping the
			// aspect ratio.
			float ratio = Math.min(resolution / bitmap.getWidth(),
					resolution / bitmap.getHeight());
			int width = Math.round(ratio * bitmap.getWidth());
			int height = Math.round(ratio * bitmap.getHeight());

			bitmap = Bitmap.createScaledBitmap(bitmap, width,
					height, true);
		}
		return bitmap;
	}
	
	/**
	 * Returns the file path in the DATA column of the first row; when the provider returns no
	 * cursor, the Uri's own path is used instead.
	 */
	private String getRealPathFromURI(Uri contentURI) {
		Cursor cursor = getContentResolver().query(contentURI, null, null,
				null, null);
		if (cursor == null) {
			return contentURI.getPath();
		} else {
			try {
			cursor.moveToFirst();
			int idx = cursor
					.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
			return cursor.getString(idx);
			} finally {
				// The cursor is closed even when reading the column throws.
				cursor.close();
			}
		}
	}
	
	/**
	 * Fits the image bounds inside maxResolution, keeping the aspect ratio, and stores the result
	 * in imagewidth and imageheight. With a limit of 1000, 4000x3000 gives 1000x750, 3000x4000
	 * gives 750x1000, 2000x2000 gives 1000x1000, and 800x600 stays 800x600.
	 */
	private void getAspectRatio(String selectedImagePath, float maxResolution) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// Only the header is read, so no pixels are loaded into memory.
		BitmapFactory.decodeFile(selectedImagePath, options);
		float originalWidth = options.outWidth; // to know the original bitmap's
												// widht and height
		float originalHeight = options.outHeight;
		float aspectratio = originalWidth / originalHeight; // get the ratio of
															// width and height
		float widthbounds = originalWidth;
		float heightbounds = originalHeight;
		// Both sides must be under the limit to keep the size as it is. A side equal to the limit
		// goes through the scaling branch, which returns the same numbers: 1000x500 stays
		// 1000x500.
		if (originalWidth < maxResolution && originalHeight < maxResolution) {
			widthbounds = originalWidth;
			heightbounds = originalHeight;

		} else {
			if (aspectratio > 1) { // then find maximum of two and assign
									// MaxResolution
				widthbounds = maxResolution;
				heightbounds = widthbounds / aspectratio;

			} else {
				heightbounds = maxResolution;
				widthbounds = heightbounds * aspectratio;
			}
		}
		imagewidth = (int) widthbounds;
		imageheight = (int) heightbounds;
	}
	
	private Bitmap getResizedOriginalBitmap(String selectedImagePath,
			float orientation) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			// The first pass reads only the bounds; the stream is reopened below because this one
			// has been consumed.
			FileInputStream in = new FileInputStream(selectedImagePath);
			BitmapFactory.decodeStream(in,
					null, options);
			in.close();

			int origWidth = options.outWidth;
			int origHeight = options.outHeight;

			// A header that could not be read leaves no positive bound, and null is returned.
			if (options.outWidth > 0 || options.outHeight > 0) {
				int desiredWidth = imagewidth;
				int desiredHeight = imageheight;
				int inSampleSize = 1;

				// Halves while half the width is still above the target, so the sample stays a
				// power of two and the sampled width never drops below the target. For example,
				// width 4000 with target 1000 stops at inSampleSize 2 and origWidth 2000, since
				// 1000 is not above 1000.
				while ((origWidth / 2) > desiredWidth) {
					origWidth = origWidth / 2;
					origHeight = origHeight / 2;
					inSampleSize = inSampleSize * 2;
				}

				// These factors scale the sampled size to the exact target; continuing the
				// example, 1000/2000 and 750/1500 both give 0.5.
				float desiredScaleX = (float) desiredWidth / origWidth;
				float desiredScaleY = (float) desiredHeight / origHeight;

				options.inJustDecodeBounds = false;
				options.inDither = false;
				options.inSampleSize = inSampleSize;
				options.inScaled = false;
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;

				in = new FileInputStream(selectedImagePath);
				Bitmap sampledSrcBitmap = BitmapFactory.decodeStream(
						in, null, options);
				in.close();

				Matrix matrix = new Matrix();
				matrix.postScale(desiredScaleX, desiredScaleY);
				// Rotation is applied after scaling, so for 90 or 270 degrees width and height
				// swap: 1000x750 becomes 750x1000.
				matrix.postRotate(orientation);

				Bitmap original = Bitmap.createBitmap(sampledSrcBitmap, 0, 0,
						sampledSrcBitmap.getWidth(),
						sampledSrcBitmap.getHeight(), matrix, true);
				return original.copy(Bitmap.Config.ARGB_8888, true);
			}
			return null;

		} catch (IOException e) {

			return null;
		}
	}
	
	/*************************** Facebook interstitial ads. START HERE *********************************/
	private void displayFacebookInterstitialAd(){
		
		// The activity itself is the listener, so onAdLoaded below shows the ad as soon as it
		// arrives.
		fbInterstitialAd = new InterstitialAd(this, "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID");
		fbInterstitialAd.setAdListener(this);
		
		fbInterstitialAd.loadAd();
		
	}
	
	@Override
	public void onInterstitialDisplayed(Ad ad) {
		
	}

	@Override
	public void onInterstitialDismissed(Ad ad) {
		
	}

	/**
	 * Load errors and the other callbacks are ignored; only a successful load triggers anything.
	 */
	@Override
	public void onError(Ad ad, AdError adError) {
		
	}

	@Override
	public void onAdLoaded(Ad ad) {
		fbInterstitialAd.show();
	}

	@Override
	public void onAdClicked(Ad ad) {
		
	}
	/************************************** Facebook interstitial ads. END HERE **********************************************/
}
