/*
 * Supplies one ImageView per image URL to the album pager, loading each through the activity's
 * image loader and display options. A page is made on demand in instantiateItem, added to the
 * container and returned as its own key. That is why isViewFromObject is a plain identity check
 * and destroyItem simply removes the view.
 */
package unnamed;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selsanor.www.function.album.DealAlbumActivity;

import java.util.ArrayList;

public class DealAlbumPagerAdapter extends PagerAdapter {
	private final DealAlbumActivity activity;
	private final ArrayList<String> imageUrls;

	public DealAlbumPagerAdapter(DealAlbumActivity activity, ArrayList<String> imageUrls) {
		this.activity = activity;
		this.imageUrls = imageUrls;
	}

	@Override
	public int getCount() {
		return imageUrls.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A new view is made for every page and none are reused, so only the pages the pager keeps
		// alive hold images.
		ImageView image = new ImageView(activity);
		DealAlbumActivity.getImageLoader(activity).displayImage(imageUrls.get(position), image,
				DealAlbumActivity.getDisplayOptions(activity));
		container.addView(image);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
