package app.adapters;

import androidx.fragment.app.B_2;
import androidx.fragment.app.w_2;

import java.util.ArrayList;

/**
 * Pager adapter for the hourly pages, with one page per entry in pages.
 */
public final class HourPagerAdapter extends B_2 {
    public final ArrayList pages;

    public HourPagerAdapter(w_2 fm, ArrayList pages) {
        super(fm);
        this.pages = pages;
    }

    @Override
    public final CharSequence d(int position) {
        // The page title is the position's index as text.
        return String.valueOf(position);
    }

    @Override
    public final int c() {
        return pages.size();
    }
}
