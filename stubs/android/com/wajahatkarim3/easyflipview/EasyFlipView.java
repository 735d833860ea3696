// Stand-in for the EasyFlipView library's EasyFlipView (no registry here serves it):
// only the members that the app calls, written from its callers.
package com.wajahatkarim3.easyflipview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/** Holds two sides, the first child the front and the second the back, and shows one at a time. */
public class EasyFlipView extends FrameLayout {
    private int flipDuration = 400;
    private boolean flipEnabled = true;
    private boolean backShown;

    public EasyFlipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        showSide();
    }

    public void setFlipDuration(int flipDuration) {
        this.flipDuration = flipDuration;
    }

    public void setFlipEnabled(boolean flipEnabled) {
        this.flipEnabled = flipEnabled;
    }

    /** Turns to the other side, turning it in about the vertical axis; does nothing while flipping is disabled. */
    public void flipTheView() {
        if (!flipEnabled) {
            return;
        }
        backShown = !backShown;
        View shown = showSide();
        shown.setRotationY(backShown ? -90 : 90);
        shown.animate().rotationY(0).setDuration(flipDuration).start();
    }

    private View showSide() {
        getChildAt(0).setVisibility(backShown ? GONE : VISIBLE);
        getChildAt(1).setVisibility(backShown ? VISIBLE : GONE);
        return getChildAt(backShown ? 1 : 0);
    }
}
