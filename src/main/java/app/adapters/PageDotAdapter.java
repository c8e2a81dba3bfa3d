/*
 * Draws one indicator per page, pageCount in total. The current page gets a filled location
 * marker, a pending page gets an outlined marker, and every other page gets an arrow. currentPage
 * is static and shared by every instance, while pendingPage and pageCount belong to each adapter.
 * After changing any of them, the caller must notify the adapter for rows to redraw.
 */
package app.adapters;

import app.listeners.AppState;
import app.locale.LocaleUtils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import live.local.weather.forecast.radar.R;

public final class PageDotAdapter extends RecyclerView.Adapter {

    /**
     * Because this field is static, setting it through any adapter changes what every
     * PageDotAdapter highlights.
     */
    public static int currentPage = 0;
    public int pendingPage;
    public int pageCount;

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.page_dot, parent, false);
        return new PageDotHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PageDotHolder dotHolder = (PageDotHolder) holder;

        if (position == currentPage) {
            dotHolder.dotIcon.setImageResource(R.drawable.ic_location_filled);
            // The filled marker is rotated -90 degrees in right-to-left languages; other rows
            // reset the rotation a recycled view may keep.
            if (LocaleUtils.isRtlLanguage(AppState.context)){
                dotHolder.dotIcon.setRotation(-90);
            }
        }else {
            dotHolder.dotIcon.setRotation(0);
            dotHolder.dotIcon.setImageResource(R.drawable.ic_location);
            dotHolder.arrowIcon.setImageResource(R.drawable.large_arrow);
        }

        // A page equal to either pendingPage or currentPage shows its marker and hides the arrow.
        // For example, with four pages, currentPage 0 and pendingPage 2, rows 0 and 2 show markers
        // and rows 1 and 3 show arrows.
        if (position == pendingPage || position == currentPage) {
            dotHolder.dotIcon.setVisibility(View.VISIBLE);
            dotHolder.arrowIcon.setVisibility(View.GONE);
        } else {
            dotHolder.dotIcon.setVisibility(View.GONE);
            dotHolder.arrowIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final int getItemCount() {
        return pageCount;
    }

    public static final class PageDotHolder extends RecyclerView.ViewHolder {
        public final ImageView dotIcon;
        public final ImageView arrowIcon;

        public PageDotHolder(View itemView) {
            super(itemView);
            dotIcon = itemView.findViewById(R.id.page_dot_icon);
            arrowIcon = itemView.findViewById(R.id.page_arrow_icon);
        }
    }
}
