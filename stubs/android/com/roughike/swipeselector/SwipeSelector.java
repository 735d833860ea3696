// Stand-in for the SwipeSelector library's SwipeSelector (no registry here serves it):
// only the members that the app calls, written from its callers.
package com.roughike.swipeselector;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

/** Shows one item at a time; a tap or a swipe to the left moves to the next, a swipe to the right back. */
public class SwipeSelector extends TextView {
    private SwipeItem[] items = new SwipeItem[0];
    private int selected;
    private final GestureDetector gestures;

    public SwipeSelector(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeSelector(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        setTextSize(18);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setClickable(true);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onFling(MotionEvent down, MotionEvent up, float velocityX, float velocityY) {
                move(up.getX() < down.getX() ? 1 : -1);
                return true;
            }
        });
    }

    public void setItems(SwipeItem... items) {
        this.items = items;
        selected = 0;
        show();
    }

    public SwipeItem getSelectedItem() {
        return items[selected];
    }

    private void move(int step) {
        if (items.length > 0) {
            // Steps wrap around, so moving on from the last item shows the first again. The
            // library's selector pages through a ViewPager, which stops at either end.
            selected = (selected + step + items.length) % items.length;
            show();
        }
    }

    private void show() {
        SwipeItem item = items[selected];
        boolean described = item.description != null && item.description.trim().length() > 0;
        setText(described ? item.title + "\n" + item.description : item.title);
    }

    @Override
    public boolean performClick() {
        super.performClick();
        move(1);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event);
    }
}
