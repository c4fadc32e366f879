/*
 * Keeps the album's counter text in step with the pager, showing the 1-based page number over the
 * number of image URLs. For example, selecting position 2 of 5 images shows 3/5. Scroll callbacks
 * are ignored.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.selsanor.www.function.album.DealAlbumActivity;
import com.selsanor.www.function.album.DealAlbumActivity$1;

public class DealAlbumPageChangeListener implements ViewPager.OnPageChangeListener {
	private final DealAlbumActivity activity;

	public DealAlbumPageChangeListener(DealAlbumActivity activity, DealAlbumActivity$1 marker) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.countView.setText(position + 1 + "/" + DealAlbumActivity.getImageUrls(activity).size());
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
