/*
 * Supplies rows for a list of string entries. Each row shows a flag resolved by IconResolver. The
 * entry equal to selectedType also gets a highlighted background and a check mark. There is no
 * constructor, so the caller must assign items and inflater before the list asks for views.
 * Changing selectedType and redrawing the list moves the highlight.
 */
package app.adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import app.locale.IconResolver;

import live.local.weather.forecast.radar.R;

public final class LanguageAdapter extends BaseAdapter {

    /**
     * Elements are cast to String for the flag lookup, so each element must be a String.
     */
    public ArrayList items;
    public FragmentActivity context;
    public String selectedType;
    public LayoutInflater inflater;

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        // This returns the position, not the language code, so callers map the index back through
        // items.
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(final int position, View cv, ViewGroup parent) {

        final LanguageHolder holder;
        final View view;

        // A new row stores its holder as the view tag. A recycled row reads the holder back
        // instead of looking up its child views again.
        if (cv == null) {
            view = inflater.inflate(R.layout.row_language, parent, false);
            holder = new LanguageHolder();
            holder.flag = (ImageView) view.findViewById(R.id.flag_image);
            holder.check = (ImageView) view.findViewById(R.id.check_image);
            holder.row = (LinearLayout) view.findViewById(R.id.row_language_layout);
            view.setTag(holder);
        } else {
            view = cv;
            holder = (LanguageHolder) cv.getTag();
        }

        // Both branches set the background and the check visibility, so a recycled row never keeps
        // the highlight. A null selectedType matches no row.
        if (items.get(position).equals(selectedType)) {
            holder.row.setBackgroundResource(R.drawable.language_selected_bg);
            holder.check.setVisibility(View.VISIBLE);
        } else {
            holder.row.setBackgroundColor(Color.TRANSPARENT);
            holder.check.setVisibility(View.GONE);
        }

        int flagRes = IconResolver.getIconResource((String) items.get(position));
        holder.flag.setImageResource(flagRes);

        return view;
    }

    public static final class LanguageHolder {
        public LinearLayout row;
        public ImageView check;
        public ImageView flag;
    }

}
