/*
 * Adds up file lengths through every subfolder recursively. A path for which listFiles returns
 * null, such as a plain file or an unreadable folder, counts as zero.
 */
package desire;

import java.io.File;

public class FileUtil {
	/** The bytes of every file below the folder. */
	public static long getFolderSize(File folder) {
		long size = 0;
		File[] files = folder.listFiles();
		if (files != null) {
			for (File file : files) {
				size += file.isDirectory() ? getFolderSize(file) : file.length();
			}
		}
		return size;
	}
}
