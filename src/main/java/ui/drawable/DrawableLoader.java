package ui.drawable;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import androidx.appcompat.content.res.AppCompatResources;

@SuppressLint("RestrictedAPI")
public final class DrawableLoader {
    /**
     * Delegates to AppCompatResources; the context is passed through so the
     * drawable resolves against its theme.
     */
    public static Drawable getDrawable(@NonNull Context context, @DrawableRes int resId) {
        return AppCompatResources.getDrawable(context, resId);
    }
}
