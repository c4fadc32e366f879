/*
 * Stores serializable objects with Java serialization, one file per key, under the app's DataCache
 * folder. get returns null when the file is missing or cannot be read back, put overwrites any
 * earlier value, and remove deletes the file. I/O errors are only logged, so callers must treat
 * null as "nothing cached".
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class DataCacheStore {
	private final File dir;

	private DataCacheStore(File dir) {
		this.dir = dir;
		// mkdirs runs on every getInstance and does nothing when the folder already exists.
		dir.mkdirs();
	}

	public static DataCacheStore getInstance(Context context) {
		return new DataCacheStore(new File(context.getFilesDir(), "DataCache"));
	}

	public Object get(String key) {
		File file = new File(dir, key);
		if (!file.exists()) {
			return null;
		}
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
			return in.readObject();
		} catch (IOException | ClassNotFoundException e) {
			Log.w("DataCacheStore", e);
			return null;
		}
	}

	public void put(String key, Serializable value) {
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, key)))) {
			out.writeObject(value);
		} catch (IOException e) {
			Log.w("DataCacheStore", e);
		}
	}

	public void remove(String key) {
		new File(dir, key).delete();
	}
}
