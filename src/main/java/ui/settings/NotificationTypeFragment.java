/*
 * Lists three notification styles and saves the tapped one in SharedPrefs under
 * "keyNotificationType", showing them through a LanguageAdapter. onCreateView inflates the layout
 * and calls initViews, which fills the list, marks the saved style as selected, and registers the
 * tap handler. A tap saves the style and redraws the list. It then stops MyService, zeroes
 * "keyLastNotificationTime", and restarts the service if the stored "keyDefJson" text is
 * non-empty. Finally it calls AppState.startServiceViaWorker.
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

import app.adapters.LanguageAdapter;

import app.locale.SharedPrefs;

import live.local.weather.forecast.radar.MyService;
import live.local.weather.forecast.radar.R;

public class NotificationTypeFragment extends Fragment {
    /**
     * Set from getActivity() in initViews; the tap handler passes it to every SharedPrefs and
     * service call.
     */
    public FragmentActivity hostActivity;
    /**
     * Positions in the list match the order of these three keys, since the adapter shows this same
     * list.
     */
    public final ArrayList<String> notificationTypes = new ArrayList<>();
    public ListView listView;
    public LanguageAdapter adapter;

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(2131492966, container, false);

        initViews(view);

        return view;
    }

    private void initViews(View view) {
        hostActivity = getActivity();
        // Clearing first keeps the list at exactly three entries when the view is recreated.
        notificationTypes.clear();
        notificationTypes.add("valueNotificationType_1");
        notificationTypes.add("valueNotificationType_2");
        notificationTypes.add("valueNotificationType_3");

        LanguageAdapter typeAdapter = new LanguageAdapter();
        // Overwritten below by the stored style, which falls back to "valueNotificationType_1".
        typeAdapter.selectedType = "";
        typeAdapter.context = hostActivity;
        typeAdapter.items = notificationTypes;
        typeAdapter.inflater = (LayoutInflater) hostActivity.getSystemService("layout_inflater");
        typeAdapter.selectedType = SharedPrefs.readString(typeAdapter.context, "keyNotificationType", "valueNotificationType_1");
        adapter = typeAdapter;

        listView = view.findViewById(R.id.listView);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                // Indexes notificationTypes directly, because the adapter shows this same list.
                String string = notificationTypes.get(position);

                SharedPrefs.writeString(hostActivity, "keyNotificationType", string);

                // reload the saved choice so the list shows the new selection
                adapter.selectedType = SharedPrefs.readString(adapter.context, "keyNotificationType", "valueNotificationType_1");
                adapter.notifyDataSetChanged();

                // Exceptions are printed and swallowed, so a failed restart leaves the saved style
                // in place.
                try {
                    hostActivity.stopService(new Intent(hostActivity, MyService.class));
                    SharedPrefs.writeLong(0L, hostActivity, "keyLastNotificationTime");
                    String jsonText = SharedPrefs.readString(hostActivity, "keyDefJson", "");
                    // Text that has braces but does not end in "}" is trimmed from the first "{"
                    // to the first "}". For example, "{k}tail" becomes "{k}".
                    if (jsonText.contains("{") && jsonText.contains("}") && !jsonText.endsWith("}")) {
                        jsonText = jsonText.substring(jsonText.indexOf("{"), jsonText.indexOf("}") + 1);
                    }
                    // The service is started again only when the trimmed text is non-empty; with
                    // the "" default, no restart happens here.
                    if (jsonText != null && !jsonText.isEmpty()) {
                        SharedPrefs.writeLong(0L, hostActivity, "keyLastNotificationTime");
                        Intent serviceIntent = new Intent(hostActivity, MyService.class);
                        hostActivity.startService(serviceIntent);
                    }
                    // Called on every tap that reaches this point, even when the service was not
                    // restarted.
                    AppState.startServiceViaWorker();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }
}
