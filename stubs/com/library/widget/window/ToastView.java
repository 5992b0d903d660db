package com.library.widget.window;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Stand-in for an outside library that no registry serves: short toasts, one with an icon.
 */
public class ToastView {

    public static void makeText3(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showCustomToast(Context context, String text, int iconRes) {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        ImageView icon = new ImageView(context);
        icon.setImageResource(iconRes);
        TextView textView = new TextView(context);
        textView.setText(text);
        layout.addView(icon);
        layout.addView(textView);
        toast.setView(layout);
        toast.show();
    }
}
