/*
 * Takes one photo with the system camera and returns its path. onCreate picks a new file in the
 * app's pictures folder, named after the current time in milliseconds, and asks the camera to
 * write the photo there. The result returns that file's absolute path in EXTRA_DATA with
 * RESULT_OK, or returns RESULT_CANCELED.
 */
package com.selsanor.www.function.camera;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

public class CommentCameraActivity extends Activity {
	private File photo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		photo = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "comment_" + System.currentTimeMillis() + ".jpg");
		startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo)), 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The camera's returned intent is not read; the path chosen in onCreate is the answer.
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK, new Intent().putExtra("com.selsanor.www.intent.extra.EXTRA_DATA", photo.getAbsolutePath()));
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
