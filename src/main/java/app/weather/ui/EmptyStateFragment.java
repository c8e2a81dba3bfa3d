/*
 * Shows an image, a title and a message from resource ids given at construction. The ids are
 * stored both in fields and in the arguments bundle, and onViewCreated prefers the bundle, falling
 * back to the fields.
 */
package app.weather.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import live.local.weather.forecast.radar.R;

public class EmptyStateFragment extends Fragment {
    /**
     * The ids given are also kept in the arguments, which a fragment recreated by the system through
     * the no-argument constructor gets back; these fields then hold only the defaults.
     */
    public final int imageRes,titleRes,messageRes;
    /**
     * These argument keys must match the ones read in onViewCreated.
     */
    public EmptyStateFragment (int imageRes,int titleRes,int messageRes) {
    this.imageRes =imageRes;
    this.titleRes =titleRes;
    this.messageRes =messageRes;
    Bundle args = new Bundle();
    args.putInt("imageRes", imageRes);
    args.putInt("titleRes", titleRes);
    args.putInt("messageRes", messageRes);
    setArguments(args);
    }


    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.empty_state, container, false);
        return v;
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView logo = view.findViewById(R.id.logo);
        TextView title = view.findViewById(R.id.title);
        TextView message = view.findViewById(R.id.description);
        // With no arguments an empty bundle is used, so every getInt below falls back to the field
        // value.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        // If the drawable fails to load, the error is printed and the logo is left unchanged; the
        // title and message are still set.
        try {
            logo.setImageDrawable(requireActivity().getDrawable(args.getInt("imageRes", imageRes)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        title.setText(args.getInt("titleRes", titleRes));
        message.setText(args.getInt("messageRes", messageRes));
    }

    // Default image, title and message resources
    public EmptyStateFragment() {
        imageRes = 2131165723;
        titleRes = 2131886579;
        messageRes = 2131886578;
    }
}
