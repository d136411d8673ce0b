/*
 * Supplies the three main tabs of the pager. Position 0 is the Insta fragment, 1 the History
 * fragment and any other position the Facebook fragment, with titles taken from tabTitles by the
 * same position.
 */
package app.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import app.ui.fragment.HistoryFragment;
import com.sydetor.fb.insta.downloader.view.fragment.FacebookFragment;
import com.sydetor.fb.insta.downloader.view.fragment.InstaFragment;


public class TabsPagerAdapter extends FragmentPagerAdapter {

    /**
     * Order must match getItem, or tabs show the wrong title.
     */
    public String tabTitles[] = new String[] {"Insta", "History", "Facebook"};

    public TabsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        // Must equal tabTitles.length, or getPageTitle(position) throws ArrayIndexOutOfBoundsException.
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // generate title based on item position
        return tabTitles[position];
    }

    /**
     * FragmentPagerAdapter calls this only when no fragment exists yet for the position, so a new
     * instance is not created on every swipe.
     */
    @Override
    public Fragment getItem(int position) {
        if (position == 0) return new InstaFragment();
        if (position == 1) return new HistoryFragment();
        return new FacebookFragment();
    }
}
