/*
 * Serves a ViewPager from a caller-supplied list of Fragment objects. The page count is the list
 * size, each page is the element at its index, and each title is the bare index.
 */
package app.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public final class HourPagerAdapter extends FragmentPagerAdapter {
    public final ArrayList pages;

    public HourPagerAdapter(FragmentManager fm, ArrayList pages) {
        super(fm);
        this.pages = pages;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        // Titles are zero-based, so the first page is titled "0".
        return String.valueOf(position);
    }

    @Override
    public final int getCount() {
        return pages.size();
    }

    @Override
    public final Fragment getItem(int position) {
        return (Fragment) pages.get(position);
    }
}
