/*
 * Pages through the AlbumDetailActivity's image paths, one fragment each. It re-reads the path
 * list on every count and item call, so it follows whatever list the activity currently holds.
 * Each page shows its file from local storage, and a tap asks the host activity to toggle its
 * bars.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selsanor.www.function.album.AlbumDetailActivity;

public class ImagePreviewPagerAdapter extends FragmentStatePagerAdapter {
	private final AlbumDetailActivity activity;

	public ImagePreviewPagerAdapter(AlbumDetailActivity activity, FragmentManager manager) {
		super(manager);
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return AlbumDetailActivity.getImagePaths(activity).size();
	}

	@Override
	public Fragment getItem(int position) {
		// The path travels in the arguments rather than a field, so a page that
		// FragmentStatePagerAdapter rebuilds from saved state still knows its image.
		Bundle arguments = new Bundle();
		arguments.putString("path", AlbumDetailActivity.getImagePaths(activity).get(position));
		PageFragment page = new PageFragment();
		page.setArguments(arguments);
		return page;
	}

	public static class PageFragment extends Fragment {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			ImageView image = new ImageView(getActivity());
			ImageLoader.getInstance().displayImage("file://" + getArguments().getString("path"), image);
			// Pages must be hosted by an AlbumDetailActivity, because the tap casts the host to
			// it.
			image.setOnClickListener(view -> ((AlbumDetailActivity) getActivity()).toggleBars());
			return image;
		}
	}
}
