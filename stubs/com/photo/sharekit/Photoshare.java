// Stand-in for the Photoshare share kit, an outside library that no registry serves.
// It hands the picture in its data on to other apps through Android's share sheet, titled
// with the "appname" extra, and finishes with RESULT_OK (RESULT_CANCELED with no picture).
// The "NativeAdId" extra is for an ad and is not used.
package com.photo.sharekit;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class Photoshare extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Uri picture = getIntent().getData();
		if (picture == null) {
			setResult(RESULT_CANCELED);
		} else {
			Intent send = new Intent(Intent.ACTION_SEND);
			send.setType("image/jpeg");
			send.putExtra(Intent.EXTRA_STREAM, picture);
			startActivity(Intent.createChooser(send, getIntent().getStringExtra("appname")));
			setResult(RESULT_OK);
		}
		finish();
	}
}
