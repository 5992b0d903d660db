package com.library.util.volley.load;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for an outside library that no registry serves: wraps its content and shows either
 * the content, or a message (with a retry button for errors) in its place. A retry shows the
 * content again and asks the listener to load it afresh.
 */
public class PageLoadLayout extends FrameLayout {

    public interface OnAfreshLoadListener {
        void OnAfreshLoad();
    }

    private final LinearLayout messageView;
    private final TextView messageText;
    private final Button retryButton;
    private OnAfreshLoadListener afreshLoadListener;

    public PageLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        messageView = new LinearLayout(context);
        messageView.setOrientation(LinearLayout.VERTICAL);
        messageView.setGravity(Gravity.CENTER);
        messageText = new TextView(context);
        messageText.setTextColor(Color.DKGRAY);
        retryButton = new Button(context);
        retryButton.setText("重新加载");
        retryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadSuccess();
                if (afreshLoadListener != null) {
                    afreshLoadListener.OnAfreshLoad();
                }
            }
        });
        messageView.addView(messageText);
        messageView.addView(retryButton);
        messageView.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addView(messageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnAfreshLoadListener(OnAfreshLoadListener listener) {
        afreshLoadListener = listener;
    }

    public void loadSuccess() {
        show(false, null, false);
    }

    public void loadError(String msg) {
        show(true, msg, true);
    }

    public void loadNoZxData(String msg) {
        show(true, msg, false);
    }

    private void show(boolean message, String msg, boolean retry) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(child == messageView ? (message ? VISIBLE : GONE) : (message ? GONE : VISIBLE));
        }
        messageText.setText(msg);
        retryButton.setVisibility(retry ? VISIBLE : GONE);
    }
}
