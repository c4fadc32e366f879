/*
 * Callback through which a chosen folder is reported as a String.
 */
package unnamed;

public interface OnFolderSelectListener {
	void onFolderSelected(String folder);
}
