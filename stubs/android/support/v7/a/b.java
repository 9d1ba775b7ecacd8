package android.support.v7.a;

import android.app.ActionBar;
import android.app.Activity;

/**
 * Stand-in for the support library's activity base under its shortened name: hands on to the
 * framework's Activity.
 */
public class b extends Activity {
    /** The action bar, or null when the theme has none. */
    public a e() {
        ActionBar bar = getActionBar();
        return bar == null ? null : new a(bar);
    }
}
