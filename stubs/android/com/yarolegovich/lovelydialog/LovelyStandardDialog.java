// Stand-in for the LovelyDialog library's LovelyStandardDialog (no registry here serves it):
// only the members that the app calls, written from its callers.
package com.yarolegovich.lovelydialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A dialog with a coloured top holding its icon and title, a message, and up to two buttons. */
public class LovelyStandardDialog {
    private final Context context;
    private final AlertDialog.Builder builder;
    private int topColor, buttonsColor, icon;
    private CharSequence title;

    public LovelyStandardDialog(Context context) {
        this.context = context;
        builder = new AlertDialog.Builder(context);
    }

    public LovelyStandardDialog setTopColorRes(int colorRes) {
        topColor = context.getResources().getColor(colorRes);
        return this;
    }

    public LovelyStandardDialog setButtonsColorRes(int colorRes) {
        buttonsColor = context.getResources().getColor(colorRes);
        return this;
    }

    public LovelyStandardDialog setIcon(int drawableRes) {
        icon = drawableRes;
        return this;
    }

    public LovelyStandardDialog setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public LovelyStandardDialog setMessage(CharSequence message) {
        builder.setMessage(message);
        return this;
    }

    public LovelyStandardDialog setPositiveButton(int textRes, View.OnClickListener listener) {
        builder.setPositiveButton(textRes, runs(listener));
        return this;
    }

    public LovelyStandardDialog setNegativeButton(int textRes, View.OnClickListener listener) {
        builder.setNegativeButton(textRes, runs(listener));
        return this;
    }

    // the dialog closes itself after a button's tap
    private DialogInterface.OnClickListener runs(final View.OnClickListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onClick(((AlertDialog) dialog).getButton(which));
                }
            }
        };
    }

    public AlertDialog show() {
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout top = new LinearLayout(context);
        top.setBackgroundColor(topColor);
        top.setPadding(padding, padding, padding, padding);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(0xFFFFFFFF);
        titleView.setTextSize(20);
        titleView.setCompoundDrawablePadding(padding);
        if (icon != 0) {
            titleView.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        }
        top.addView(titleView);
        AlertDialog dialog = builder.setCustomTitle(top).show();
        for (int which : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            Button button = dialog.getButton(which);
            if (button != null) {
                button.setTextColor(buttonsColor);
            }
        }
        return dialog;
    }
}
