// Stand-in for support-v4's SwipeRefreshLayout (not in r7): the app only declares a field of this type,
// so it is a plain container that shows its content.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SwipeRefreshLayout extends FrameLayout {

    public SwipeRefreshLayout(Context context) {
        // Unlike support-v4, a pull down never starts a refresh here.
        super(context);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
