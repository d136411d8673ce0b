/*
 * ViewPager calls onPageSelected when a page is chosen; the listener writes the position and arrow
 * flags straight into InstaFragment's public fields and updates its views, so both share that
 * state. The scroll callbacks are left empty.
 */
package app.media.saver.core.base.view.fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.sydetor.fb.insta.downloader.R;
import com.sydetor.fb.insta.downloader.view.fragment.InstaFragment;

/**
 * Keeps the Insta screen's position, arrows and save label in step with the page on screen.
 */
public class PageChangeListener implements ViewPager.OnPageChangeListener {

    public final InstaFragment fragment;

    public PageChangeListener(InstaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        fragment.position = position;
        fragment.prevEnabled = position > 0;
        // The last page is at size - 1; with one item both flags are false and both arrows are
        // hidden.
        fragment.nextEnabled = position < fragment.mediaList.size() - 1;
        fragment.ivPrev.setVisibility(fragment.prevEnabled ? View.VISIBLE : View.GONE);
        fragment.ivNext.setVisibility(fragment.nextEnabled ? View.VISIBLE : View.GONE);
        // The label follows the selected item's isVideo flag.
        fragment.btnSave.setText(fragment.getString(fragment.mediaList.get(position).isVideo ? R.string.save_video : R.string.save_image));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
