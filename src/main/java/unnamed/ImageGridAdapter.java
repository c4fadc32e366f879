/*
 * Backs the picture grid: position 0 is always a camera cell, and each later position shows the
 * image at that position minus one, with a tick mark for the single selected path. Tapping a mark
 * does not change the selection itself; it only reports the wanted path to the listener. The owner
 * must then call setSelectedPath and refresh the grid before the tick moves.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selsanor.www.R;

import java.util.List;

public class ImageGridAdapter extends BaseAdapter {
	private final Context context;
	private List<String> images;
	private final OnImageSelectListener listener;
	/**
	 * Starts empty, so no cell is ticked until setSelectedPath is called.
	 */
	private String selectedPath = "";

	public ImageGridAdapter(Context context, List<String> images, OnImageSelectListener listener) {
		this.context = context;
		this.images = images;
		this.listener = listener;
	}

	public void setImages(List<String> images) {
		this.images = images;
	}

	public void setSelectedPath(String selectedPath) {
		this.selectedPath = selectedPath;
	}

	@Override
	public int getCount() {
		// One extra cell for the camera slot, so an empty list still gives a count of 1.
		return images.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return position == 0 ? null : images.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position == 0) {
			TextView camera = new TextView(context);
			camera.setText("拍照");
			camera.setGravity(Gravity.CENTER);
			camera.setTextColor(Color.WHITE);
			camera.setBackgroundColor(0xFF4A90E2);
			camera.setMinHeight((int) (100 * context.getResources().getDisplayMetrics().density));
			return camera;
		}
		// A recycled view is reused only when it is a FrameLayout, so the camera TextView handed
		// back as convertView is never reused as an image cell.
		View cell = convertView instanceof FrameLayout ? convertView
				: LayoutInflater.from(context).inflate(R.layout.grid_item, parent, false);
		final String path = images.get(position - 1);
		ImageLoader.getInstance().displayImage("file://" + path, (ImageView) cell.findViewById(R.id.image));
		ImageView mark = (ImageView) cell.findViewById(R.id.mark);
		mark.setImageResource(path.equals(selectedPath) ? R.drawable.ic_checked : R.drawable.ic_unchecked);
		// Tapping the ticked image reports "" to clear it, and tapping any other reports its own
		// path; e.g. with images [x, y] and y selected, tapping the mark at position 2 sends "".
		mark.setOnClickListener(view -> listener.onImageSelected(path.equals(selectedPath) ? "" : path));
		return cell;
	}
}
