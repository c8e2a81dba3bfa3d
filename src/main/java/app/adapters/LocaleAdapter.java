/*
 * Lists LabeledValue entries, showing each entry's count as its name and marking the one whose
 * unit equals selectedCode with the selected typeface and a visible check. There is no
 * constructor, so items, inflater, both typefaces and a non-null selectedCode must be assigned
 * before the list is drawn.
 */
package app.adapters;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import live.local.weather.forecast.radar.R;
import live.local.weather.forecast.radar.model.LabeledValue;

public final class LocaleAdapter extends BaseAdapter {

    public ArrayList items;
    public LayoutInflater inflater;
    public Typeface normalTypeface;
    public Typeface selectedTypeface;
    public String selectedCode;



    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the entry; callers read items directly to get the
        // LabeledValue.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(
            int position,
            View view,
            ViewGroup viewGroup) {
        LocaleViewHolder holder;

        // A recycled row already carries its LocaleViewHolder as its tag, so findViewById runs
        // only once per inflated view.
        if (view != null) {
            // reused view
            holder = (LocaleViewHolder) view.getTag();
        } else {
            // new view
            view = inflater.inflate(R.layout.item_check, viewGroup, false);
            holder = new LocaleViewHolder();
            holder.checkView = view.findViewById(R.id.check);
            holder.nameView = view.findViewById(R.id.title);
            view.setTag(holder);
        }

        holder.nameView.setText(((LabeledValue)items.get(position)).count);

        // View state
        String locale = ((LabeledValue)items.get(position)).unit;
        // Both branches reset typeface and check visibility, so a recycled row never keeps another
        // row's selection; INVISIBLE keeps the check's space, so names stay aligned.
        if (selectedCode.equals(locale)) {
            holder.nameView.setTypeface(selectedTypeface);
            holder.checkView.setVisibility(View.VISIBLE);
        } else {
            holder.nameView.setTypeface(normalTypeface);
            holder.checkView.setVisibility(View.INVISIBLE);
        }

        return view;
    }


    public static final class LocaleViewHolder {


        public ImageView checkView;
        public TextView nameView;
    }
}
