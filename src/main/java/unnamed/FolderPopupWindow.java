/*
 * A focusable drop-down for ChooceLocalPic that lists image folders with their picture counts.
 * showBelow rebuilds the list from the folder map each time, moves "全部图片" to the top, turns on the
 * activity's mask and shows the list below the anchor. Choosing a row passes the folder name to
 * the listener and dismisses the window, and every dismissal hides the mask again. setListener
 * must be called before a row can be chosen.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.selsanor.www.function.album.ChooceLocalPic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FolderPopupWindow extends PopupWindow {
	private final ChooceLocalPic activity;
	private final HashMap<String, List<String>> folders;
	private final ListView list;
	private OnFolderSelectListener listener;

	public FolderPopupWindow(ChooceLocalPic activity, HashMap<String, List<String>> folders) {
		super(new ListView(activity), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.activity = activity;
		this.folders = folders;
		list = (ListView) getContentView();
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		setOnDismissListener(() -> activity.setMaskVisibility(View.GONE));
	}

	public void setListener(OnFolderSelectListener listener) {
		this.listener = listener;
	}

	public void showBelow(View anchor) {
		final List<String> names = new ArrayList<String>(folders.keySet());
		// Removing the entry and inserting it at index 0 moves it to the top wherever the map's
		// order had placed it: keys in the order DCIM, 全部图片, Camera become 全部图片, DCIM, Camera. The
		// label loop below reads this key from the map, so the map must contain it.
		names.remove("全部图片");
		names.add(0, "全部图片");
		List<String> labels = new ArrayList<String>();
		for (String name : names) {
			// For example, a folder holding 12 paths is labelled with its name followed by （12）.
			labels.add(name + "（" + folders.get(name).size() + "）");
		}
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, labels));
		list.setOnItemClickListener((parent, view, position, id) -> {
			listener.onFolderSelected(names.get(position));
			dismiss();
		});
		activity.setMaskVisibility(View.VISIBLE);
		showAsDropDown(anchor);
	}
}
