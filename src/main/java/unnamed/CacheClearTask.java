/*
 * Clears the image cache and the app's cache folder. MoreActivity's clear-cache dialog is shown
 * before the work, and its cache display is reset after. The slow disk deletes run in
 * doInBackground, while the memory-cache clear and the display update run in onPostExecute on the
 * main thread.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.selsanor.www.MoreActivity;

import java.io.File;

public class CacheClearTask extends AsyncTask<Void, Void, Void> {
	private final MoreActivity activity;
	private final Context context;

	public CacheClearTask(MoreActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	/**
	 * Works depth-first, emptying each folder before deleting it, because File.delete fails on a
	 * non-empty folder. The top folder itself is kept.
	 */
	private static void deleteContents(File dir) {
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				deleteContents(file);
				file.delete();
			}
		}
	}

	@Override
	protected void onPreExecute() {
		MoreActivity.showClearCacheDialog(activity);
	}

	@Override
	protected Void doInBackground(Void... params) {
		ImageLoader.getInstance().clearDiskCache();
		deleteContents(StorageUtils.getCacheDirectory(context));
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		ImageLoader.getInstance().clearMemoryCache();
		MoreActivity.resetCacheDisplay(activity);
	}
}
