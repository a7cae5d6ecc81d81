/*
 * Defines the abstract contract an action bar implementation must fill in: visibility and
 * show/hide animation, title, subtitle, display options, home button state, configuration changes
 * and key shortcuts. Menu, action-view and startActionMode hooks have default bodies that report
 * nothing handled (false or null), and onDestroy does nothing, so subclasses override only what
 * they support. LayoutParams carries a gravity value for child views.
 */
package app.actionbar;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;

public abstract class ActionBar {

    public abstract void setShowHideAnimationEnabled(boolean enabled);

    public abstract void onConfigurationChanged(Configuration newConfig);

    public abstract Context getThemedContext();

    public abstract boolean isShowing();

    public abstract void setHomeButtonEnabled(boolean enabled);

    public abstract void setDisplayHomeAsUp(boolean showHomeAsUp);

    @Deprecated
    public abstract static class Callback {
        public abstract void invoke();
    }

    public abstract void setDisplayShowTitleEnabled(boolean showTitle);

    public void onDestroy() {
    }

    public abstract void setWindowTitle(CharSequence title);

    public abstract void setSubtitle(CharSequence subtitle);

    public abstract int getDisplayOptions();

    public interface VisibilityListener {
        void onVisibilityChanged(boolean isVisible);
    }

    /**
     * The gravity default depends on the constructor: from XML it is NO_GRAVITY when the attribute
     * is absent, from a plain ViewGroup.LayoutParams it stays NO_GRAVITY, with explicit width and
     * height it is CENTER_VERTICAL | START, and a copy takes the source's value.
     */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public int gravity = Gravity.NO_GRAVITY;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);

            // Index 0 of the styled array is read as gravity, and recycle must come after that
            // read because the array can't be used once released.
            final TypedArray a = c.obtainStyledAttributes(attrs, e.k_2.b);
            this.gravity = a.getInt(0, Gravity.NO_GRAVITY);
            a.recycle();
        }

        public LayoutParams(int width, int height) {
            super(width, height);
            this.gravity = Gravity.CENTER_VERTICAL | Gravity.START;
        }

        public LayoutParams(LayoutParams source) {
            super(source);
            this.gravity = source.gravity;
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

    }

    public boolean collapseActionView() {
        return false;
    }

    public abstract boolean onKeyShortcut(int keyCode, KeyEvent event);

    public boolean onMenuKeyEvent(KeyEvent event) {
        return false;
    }

    public boolean closeOptionsMenu() {
        return false;
    }

    public boolean hasExpandedActionView() {
        return false;
    }

    public j.a_2 startActionMode(j.a_2.a_3 callback) {
        return null;
    }
}
