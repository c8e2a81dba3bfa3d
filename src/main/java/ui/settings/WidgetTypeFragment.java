/*
 * Shows seven widget types in a grid and remembers the last one tapped. initViews fills the list,
 * builds the adapter with the saved type as the selection, and registers a tap handler. A tap
 * saves the type under "keyWidgetType", highlights it, and opens WidgetInstructionActivity with
 * the type in the "widgetType" extra.
 */
package ui.settings;

import app.adapters.WidgetTypeAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import app.locale.SharedPrefs;

import live.local.weather.forecast.radar.R;
import live.local.weather.forecast.radar.activity.WidgetInstructionActivity;

public class WidgetTypeFragment extends Fragment {
    public FragmentActivity hostActivity;
    /**
     * Grid positions map onto this order, since the adapter shows this same list.
     */
    public final ArrayList<String> widgetTypes = new ArrayList<>();
    public GridView gridView;
    public WidgetTypeAdapter adapter;

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_extra_widget_settings, container, false);

        initViews(view);

        return view;
    }

    private void initViews(View view) {
        hostActivity = getActivity();
        // Cleared first so that recreating the view keeps exactly seven entries.
        widgetTypes.clear();
        widgetTypes.add("valueWidgetType_1");
        widgetTypes.add("valueWidgetType_2");
        widgetTypes.add("valueWidgetType_3");
        widgetTypes.add("valueWidgetType_4");
        widgetTypes.add("valueWidgetType_5");
        widgetTypes.add("valueWidgetType_6");
        widgetTypes.add("valueWidgetType_7");

        WidgetTypeAdapter typeAdapter = new WidgetTypeAdapter();
        // Replaced below by the saved type. The "" default matches no entry, so nothing is
        // selected until a type has been tapped.
        typeAdapter.selectedType = "";
        typeAdapter.items = widgetTypes;
        typeAdapter.inflater = (LayoutInflater) hostActivity.getSystemService("layout_inflater");
        // The last widget type opened from this gallery is the one highlighted.
        typeAdapter.selectedType = SharedPrefs.readString(hostActivity, "keyWidgetType", "");
        adapter = typeAdapter;

        gridView = view.findViewById(R.id.gridView);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                try {
                    // The tapped type is highlighted and its instructions open; any launch
                    // failure is ignored.
                    SharedPrefs.writeString(hostActivity, "keyWidgetType", widgetTypes.get(position));
                    // Takes the tapped value directly instead of reading it back from prefs. If
                    // the write above throws, this line is skipped.
                    adapter.selectedType = widgetTypes.get(position);
                    adapter.notifyDataSetChanged();
                    // The "widgetType" extra carries the same key that was just saved.
                    hostActivity.startActivity(new Intent(hostActivity, WidgetInstructionActivity.class).putExtra("widgetType", widgetTypes.get(position)));
                } catch (Exception ignored) {

                }
            }
        });
    }
}
