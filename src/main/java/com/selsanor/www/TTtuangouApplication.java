/*
 * Sets up the image loader and requests the app's info from the app/info API when the process
 * starts. A successful answer is loaded into AppConfig and kept for getAppInfo. A failure shows no
 * toast, because onAnswer does not call super, and leaves the info null until loadAppInfo
 * succeeds.
 */
package com.selsanor.www;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.json.JSONObject;

import unnamed.ApiTask;
import unnamed.AppConfig;

public class TTtuangouApplication extends Application {
	private JSONObject appInfo;

	@Override
	public void onCreate() {
		super.onCreate();
		// ImageLoader must be initialised before any displayImage call, which is why this step
		// comes first.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		loadAppInfo();
	}

	public void loadAppInfo() {
		new ApiTask(this, "app", "info") {
			@Override
			protected void onAnswer(boolean ok, String msg, JSONObject data) {
				if (ok) {
					AppConfig.load(data);
					appInfo = data;
				}
			}
		}.execute();
	}

	/** The app's info, or null until it has arrived. */
	public JSONObject getAppInfo() {
		return appInfo;
	}
}
