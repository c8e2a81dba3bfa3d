/*
 * Shows the weather icon styles, currently a single entry, in a list and saves the tapped one in
 * SharedPrefs under "keyIconsType". onCreateView inflates the layout, then initViews fills the
 * list, sets up the adapter with the saved style highlighted, and registers the tap handler. On a
 * tap, the handler saves the choice and refreshes the list. It then stops MyService, resets
 * "keyLastNotificationTime" to 0, and starts the service again only if the stored "keyDefJson"
 * text is non-empty. AppState.startServiceViaWorker runs last.
 */
package ui.settings;

import app.listeners.AppState;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import app.adapters.WeatherIconAdapter;

import app.locale.SharedPrefs;

import live.local.weather.forecast.radar.MyService;
import live.local.weather.forecast.radar.R;

public class IconTypeFragment extends Fragment {
    /**
     * Taken from getActivity() in initViews; the tap handler uses it for every prefs and service
     * call, so the fragment must still be attached.
     */
    public FragmentActivity hostActivity;
    public final ArrayList<String> iconTypes = new ArrayList<>();
    public ListView listView;
    public WeatherIconAdapter adapter;

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(2131492963, container, false);

        initViews(view);

        return view;
    }

    private void initViews(View view) {
        hostActivity = getActivity();
        // Cleared first so that recreating the view does not add the entry twice; list positions
        // map straight onto this list.
        iconTypes.clear();
        iconTypes.add("valueIconsType_1");

        WeatherIconAdapter iconAdapter = new WeatherIconAdapter();
        // This blank value is replaced a few lines below by the saved style, which defaults to
        // "valueIconsType_1" when nothing is stored.
        iconAdapter.selectedType = "";
        iconAdapter.context = hostActivity;
        iconAdapter.items = iconTypes;
        iconAdapter.inflater = (LayoutInflater) hostActivity.getSystemService("layout_inflater");
        iconAdapter.selectedType = SharedPrefs.readString(iconAdapter.context, "keyIconsType", "valueIconsType_1");
        adapter = iconAdapter;

        listView = view.findViewById(R.id.listView);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                String string = iconTypes.get(position);

                SharedPrefs.writeString(hostActivity, "keyIconsType", string);

                // reload the saved choice so the list shows the new selection
                adapter.selectedType = SharedPrefs.readString(adapter.context, "keyIconsType", "valueIconsType_1");
                adapter.notifyDataSetChanged();

                // Any exception during the service restart is printed and dropped, so the new
                // style stays saved even if the restart fails.
                try {
                    hostActivity.stopService(new Intent(hostActivity, MyService.class));
                    SharedPrefs.writeLong(0L, hostActivity, "keyLastNotificationTime");
                    String jsonText = SharedPrefs.readString(hostActivity, "keyDefJson", "");
                    // When the stored text contains braces but does not end with "}", it is cut to
                    // the span from the first "{" through the first "}". For example, "x{a}y"
                    // becomes "{a}".
                    if (jsonText.contains("{") && jsonText.contains("}") && !jsonText.endsWith("}")) {
                        jsonText = jsonText.substring(jsonText.indexOf("{"), jsonText.indexOf("}") + 1);
                    }
                    if (jsonText != null && !jsonText.isEmpty()) {
                        SharedPrefs.writeLong(0L, hostActivity, "keyLastNotificationTime");
                        Intent serviceIntent = new Intent(hostActivity, MyService.class);
                        hostActivity.startService(serviceIntent);
                    }
                    // Runs whether or not the service was started above.
                    AppState.startServiceViaWorker();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }
}
