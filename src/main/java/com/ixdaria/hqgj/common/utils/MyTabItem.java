/*
 * Builds a custom tab view from the date_tab_item layout and switches its look between selected
 * and unselected. getTabView must run before setSelectTab, because it sets the text and line views
 * that setSelectTab styles.
 */
package com.ixdaria.hqgj.common.utils;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdaria.hqgj.R;
import com.ixdaria.hqgj.bean.HqTabsBean;

/**
 * 自定义显示Tabitem的view，显示tab的切换
 */

public class MyTabItem {
    private TextView textView;
    private Context context;
    private RelativeLayout relativeLine;

    public MyTabItem(Context context) {
        this.context = context;
    }

    public View getTabView(HqTabsBean.DataBean content) {
        View view = LayoutInflater.from(context).inflate(R.layout.date_tab_item, null);
        textView = view.findViewById(R.id.tag_text);
        relativeLine = view.findViewById(R.id.tab_line);
        textView.setText(content.getTypeName());
        return view;
    }

    /**
     * Selected gives blue_ff text at 16sp with the line visible; unselected gives font_66 text at
     * 15sp with the line invisible, so the line still keeps its space.
     */
    public void setSelectTab(boolean isSelect) {
        if (isSelect) {
            textView.setTextColor(context.getResources().getColor(R.color.blue_ff));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            relativeLine.setVisibility(View.VISIBLE);
        } else {
            textView.setTextColor(context.getResources().getColor(R.color.font_66));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            relativeLine.setVisibility(View.INVISIBLE);
        }

    }
}
