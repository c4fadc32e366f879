/*
 * Callback that ImageGridAdapter calls when a cell's mark is tapped.
 */
package unnamed;

public interface OnImageSelectListener {
	/** The chosen image's path, or "" when the selection is cleared. */
	void onImageSelected(String path);
}
