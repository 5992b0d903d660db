/*
 * Shows the cached quote tab names as a single-choice list; when one is tapped, it posts that
 * row's position on the EventBus and closes. The names come from the serialized HqTabsBean stored
 * under HQ_TABS_KEY, in the order of its data list, so a posted position indexes that list. The
 * lastSelectTab extra picks the row shown as checked.
 */
package com.ixdaria.hqgj.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import butterknife.BindView;

import com.ixdaria.hqgj.R;
import com.ixdaria.hqgj.bean.HqTabsBean;
import com.ixdaria.hqgj.common.base.CommunalActivity;
import com.ixdaria.hqgj.common.constant.SpConstant;
import com.ixdaria.hqgj.common.utils.BaseUtils;
import com.ixdaria.hqgj.common.utils.EventType;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 行情分类：lists the cached quote tabs with the current one marked; choosing one tells the
 * quotes page which tab to show and closes.
 */
public class HqFlActivity extends CommunalActivity {
    @BindView(R.id.hqfl_list)
    ListView hqflList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBindingView(R.layout.activity_hq_fl);
        List<String> typeNames = new ArrayList<>();
        try {
            // An empty or unreadable cache, or one whose data is null, throws here; the catch
            // leaves typeNames empty, so the screen shows no rows instead of crashing.
            HqTabsBean hqTabsBean = (HqTabsBean) BaseUtils.DeSerialization(SpConstant.getHqPreferences().getString(SpConstant.HQ_TABS_KEY, ""));
            for (HqTabsBean.DataBean dataBean : hqTabsBean.getData()) {
                typeNames.add(dataBean.getTypeName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        hqflList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, typeNames));
        hqflList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Without the extra, row 0 is checked.
        hqflList.setItemChecked(getIntent().getIntExtra("lastSelectTab", 0), true);
        hqflList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the third row posts 2, the index of that tab in the cached data list.
                EventBus.getDefault().post(EventType.POST_HQ_FL.setObject(position));
                finish();
            }
        });
    }
}
