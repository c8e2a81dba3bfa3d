/*
 * Implements an action mode that keeps its title, subtitle, custom view and title-optional flag on
 * an ActionBarContextView, and sends its menu events to an ActionMode.Callback. The fields are
 * public and set from outside. mContextView, mCallback and mMenu must be assigned before most
 * methods run, because they are used without null checks.
 */
package app.actionmode;

import android.content.Context;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.view.SupportMenuInflater;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.ActionBarContextView;

import java.lang.ref.WeakReference;

public final class StandaloneActionMode extends ActionMode implements MenuBuilder.Callback {

    public Context mContext;
    public ActionBarContextView mContextView;
    public ActionMode.Callback mCallback;
    public WeakReference<View> mCustomView;
    public boolean mFinished;
    public MenuBuilder mMenu;

    @Override
    public void finish() {
        // The flag makes finish idempotent, so onDestroyActionMode fires at most once even if
        // finish is called again.
        if (mFinished) {
            return;
        }
        mFinished = true;
        mCallback.onDestroyActionMode(this);
    }

    @Override
    public View getCustomView() {
        // Only a weak reference is held, so this returns null when no view was set or after the
        // view has been collected.
        return mCustomView != null ? mCustomView.get() : null;
    }

    @Override
    public MenuBuilder getMenu() {
        return mMenu;
    }

    @Override
    public MenuInflater getMenuInflater() {
        return new SupportMenuInflater(mContextView.getContext());
    }

    @Override
    public CharSequence getSubtitle() {
        return mContextView.getSubtitle();
    }

    @Override
    public CharSequence getTitle() {
        return mContextView.getTitle();
    }

    @Override
    public void invalidate() {
        // Re-runs the callback's prepare step against the existing mMenu rather than building a
        // new menu.
        mCallback.onPrepareActionMode(this, mMenu);
    }

    @Override
    public boolean isTitleOptional() {
        return mContextView.isTitleOptional();
    }

    @Override
    public void setCustomView(View view) {
        mContextView.setCustomView(view);
        // The view itself goes to the context view. This mirror exists only so getCustomView can
        // return the view, and passing null clears it.
        mCustomView = view != null ? new WeakReference<View>(view) : null;
    }

    @Override
    public void setSubtitle(int resId) {
        // Titles and subtitles given as resources are resolved through mContext. getMenuInflater
        // uses the context view's own context instead.
        setSubtitle(mContext.getString(resId));
    }

    @Override
    public void setSubtitle(CharSequence subtitle) {
        mContextView.setSubtitle(subtitle);
    }

    @Override
    public void setTitle(int resId) {
        setTitle(mContext.getString(resId));
    }

    @Override
    public void setTitle(CharSequence title) {
        mContextView.setTitle(title);
    }

    @Override
    public void setTitleOptionalHint(boolean titleOptional) {
        super.setTitleOptionalHint(titleOptional);
        mContextView.setTitleOptional(titleOptional);
    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
        return mCallback.onActionItemClicked(this, item);
    }

    @Override
    public void onMenuModeChange(MenuBuilder menu) {
        // onPrepareActionMode is re-run before the overflow menu is shown, so the menu reflects
        // the update.
        invalidate();
        mContextView.showOverflowMenu();
    }
}
