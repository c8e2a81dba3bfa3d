package dialogs;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import app.adapters.LocaleAdapter;
import app.locale.LocaleUtils;
import app.locale.SharedPrefs;

import live.local.weather.forecast.radar.R;
import live.local.weather.forecast.radar.model.LabeledValue;

/**
 * Language list opened from the settings' language row. A pick stores the option's key as
 * keySelectedLang and closes the list; the host activity hears the dismissal when it implements
 * DialogInterface.OnDismissListener (SettingsActivity then reloads the app in that language).
 */
public class LanguageDialogFragment extends androidx.fragment.app.DialogFragment {
    public FragmentActivity activity;
    public ListView listView;
    public LocaleAdapter adapter;

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // The DialogFragment's own dismissal runs before the host is told.
        super.onDismiss(dialogInterface);
        // Forwarded only when the host listens, as LocationDialogFragment does.
        if (this.activity instanceof DialogInterface.OnDismissListener) {
            ((DialogInterface.OnDismissListener) this.activity).onDismiss(dialogInterface);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // onDismiss reads this field, so the host is told only once this view has been created.
        this.activity = getActivity();
        View view = inflater.inflate(R.layout.f_language, container, false);
        try {
            // The transparent window lets only the layout's own shape show; getDialog() is null
            // when the fragment is not shown as a dialog, and the catch absorbs that.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // One row per option of LocaleUtils; the stored key marks the current one.
        LocaleAdapter localeAdapter = new LocaleAdapter();
        localeAdapter.items = LocaleUtils.buildLanguageOptions();
        localeAdapter.inflater = inflater;
        localeAdapter.normalTypeface = Typeface.DEFAULT;
        localeAdapter.selectedTypeface = Typeface.DEFAULT_BOLD;
        // "valueSelectedLangSystem" is the value used when no language has been stored yet.
        localeAdapter.selectedCode = SharedPrefs.readString(activity, "keySelectedLang", "valueSelectedLangSystem");
        this.adapter = localeAdapter;

        listView = view.findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The option's key (unit) is stored, the value LocaleUtils.getSelectedLanguage
                // reads back.
                LabeledValue option = (LabeledValue) adapter.items.get(position);
                SharedPrefs.writeString(activity, "keySelectedLang", option.unit);
                // Dismissing runs onDismiss above, which is how the host learns of the new
                // language.
                dismiss();
            }
        });
        return view;
    }
}
