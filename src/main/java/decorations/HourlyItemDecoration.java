package decorations;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import live.local.weather.forecast.radar.R;

/**
 * Draws the temperature curve of the hourly chart: a dot at the top of each hour's temperature
 * and a line to the next hour's, across the row boundaries the rows themselves cannot draw over.
 * The height of each point comes from the bar the chart adapter sized for that hour.
 */
public final class HourlyItemDecoration extends RecyclerView.ItemDecoration {
    public final ArrayList hours;
    public final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final float pointRadius;

    public HourlyItemDecoration(FragmentActivity activity, ArrayList hours) {
        this.hours = hours;
        float density = activity.getResources().getDisplayMetrics().density;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);
        linePaint.setColor(ContextCompat.getColor(activity, R.color.hourly_chart_line));
        pointPaint.setStyle(Paint.Style.FILL);
        pointPaint.setColor(ContextCompat.getColor(activity, R.color.hourly_chart_point));
        // The radius is 3 dp; at density 2.0 that is 6 px, with a 4 px wide line.
        pointRadius = 3 * density;
    }

    /**
     * onDraw runs before the rows draw themselves, so the curve lies under the row contents.
     */
    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Only laid-out children are walked, so an hour whose row is off screen gets no dot and no
        // segment.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Rows being removed and rows past the hours list have no point.
            if (position == RecyclerView.NO_POSITION || position >= hours.size()) continue;
            float[] point = pointOf(child);
            if (point == null) continue;

            // The segment to the next hour is drawn only while that row is laid out.
            if (position + 1 < hours.size()) {
                RecyclerView.ViewHolder next = parent.findViewHolderForAdapterPosition(position + 1);
                float[] nextPoint = next == null ? null : pointOf(next.itemView);
                if (nextPoint != null) {
                    canvas.drawLine(point[0], point[1], nextPoint[0], nextPoint[1], linePaint);
                }
            }
            // The dot is drawn after the segment so it covers the line's end.
            canvas.drawCircle(point[0], point[1], pointRadius, pointPaint);
        }
    }

    /**
     * The horizontal centre of the row and the bottom edge of its spacer bar, in the coordinates
     * of the list; null when the row has no bar.
     */
    public static float[] pointOf(View row) {
        View bar = row.findViewById(R.id.hours_bar_view);
        if (bar == null) return null;
        // getBottom is relative to the bar's parent. The loop adds each ancestor's top up to the
        // row; a bar bottom of 40 in a parent at top 10 in a row at top 100 gives y = 150.
        float y = bar.getBottom();
        View view = (View) bar.getParent();
        while (view != null && view != row) {
            y += view.getTop();
            view = (View) view.getParent();
        }
        y += row.getTop() + row.getTranslationY();
        // Translation is added so the points follow rows while item animations move them.
        float x = row.getLeft() + row.getTranslationX() + row.getWidth() / 2f;
        return new float[]{x, y};
    }
}
