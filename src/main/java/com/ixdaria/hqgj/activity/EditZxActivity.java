/*
 * Screen for editing the saved favourites list, which shared preferences hold as one string of
 * "code,name" entries. onCreate registers with EventBus, binds the layout and parses the stored
 * string into contentBeans, which an OptEditAdapter shows in a RecyclerView with an
 * ItemTouchHelper attached. addDeleteCodes and onZxMoved only collect pending removals and a
 * reordered string. Nothing is written until the done button runs editCommit. The back button asks
 * for confirmation when either kind of edit is pending.
 */
package com.ixdaria.hqgj.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixdaria.hqgj.R;
import com.ixdaria.hqgj.adapter.OptEditAdapter;
import com.ixdaria.hqgj.bean.HqItemBean;
import com.ixdaria.hqgj.bean.HqTabsBean;
import com.ixdaria.hqgj.common.base.CommunalActivity;
import com.ixdaria.hqgj.common.constant.SpConstant;
import com.ixdaria.hqgj.common.coustom.CustomDialog;
import com.ixdaria.hqgj.common.utils.EventType;
import com.ixdaria.hqgj.common.utils.OnStartDragListener;
import com.ixdaria.hqgj.common.utils.SimpleItemTouchHelperCallback;
import com.library.util.volley.load.PageLoadLayout;
import com.library.widget.window.ToastView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EditZxActivity extends CommunalActivity implements OnStartDragListener {
    @BindView(R.id.relative_back)
    RelativeLayout relativeBack;
    @BindView(R.id.relativie_wc)
    RelativeLayout relativieWc;
    @BindView(R.id.opt_edit_list)
    RecyclerView recycleView;
    @BindView(R.id.opt_edit_pl)
    PageLoadLayout pageLoad;

    /**
     * This is the same list instance handed to the adapter, so getZxData refills it in place
     * instead of replacing it.
     */
    private List<HqTabsBean.DataBean.ContentBean> contentBeans = new ArrayList<>();
    private OptEditAdapter optEditAdapter;
    private ItemTouchHelper mItemTouchHelper;
    private Map<String, HqItemBean> zxMap;
    /**
     * An empty value means no reorder is pending. Otherwise it holds the whole new stored string,
     * which editCommit writes unchanged.
     */
    private String movedZxCode = "";
    /**
     * editCommit cuts each recorded text out of the stored string with replace, so every
     * occurrence of that exact text is removed.
     */
    private List<String> deleteCodes = new ArrayList<>();

    /**
     * 记录取消自选的项目,点击完成才从本地存储中删除
     */
    public void addDeleteCodes(String code) {
        deleteCodes.add(code);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws if the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // This is an unchecked cast, and the value is null when the caller sent no "zxmap" extra.
        zxMap = (Map<String, HqItemBean>) getIntent().getSerializableExtra("zxmap");
        // getZxData touches recycleView and pageLoad, so the layout has to be set first.
        setBindingView(R.layout.activity_edit_zx);
        getZxData();
    }



    /**
     * 获取自选的code并初始化自选数据
     */
    public void getZxData() {
        // Stored format is "code,name" entries joined by "-", e.g. "A1,Foo-B2,Bar-"; a "-" inside a
        // name stays in the name. An entry with no comma makes indexOf return -1, substring
        // throws, and the page shows the load error.
        try {
            String code = SpConstant.getHqPreferences().getString(SpConstant.HQ_ZX_KEY, "");
            if (code != null && !"".equals(code)) {
                // String.split drops trailing empty strings, so the final separator does not
                // produce an empty entry.
                String[] codes = code.split(SpConstant.HQ_ZX_SPLIT);
                if (codes != null && codes.length > 0) {
                    // Cleared so that a repeat call does not append the stored entries a second
                    // time.
                    contentBeans.clear();
                    for (int i = 0; i < codes.length; i++) {
                        HqTabsBean.DataBean.ContentBean contentBean = new HqTabsBean.DataBean.ContentBean();
                        // Only the first comma splits an entry. For "A1,Foo" the code is "A1" and
                        // the name "Foo", and a comma inside a name stays in the name.
                        String entryCode = codes[i].substring(0, codes[i].indexOf(","));
                        String entryName = codes[i].substring(codes[i].indexOf(",") + 1, codes[i].length());
                        contentBean.setCode(entryCode);
                        contentBean.setName(entryName);
                        contentBeans.add(contentBean);
                    }
                }
            }
            // Runs even when nothing is stored, which leaves the adapter with an empty list.
            initListView();
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from parsing or list setup ends here and shows the load error text
            // through pageLoad.
            pageLoad.loadError(getResources().getString(R.string.load_err));
        }

    }

    /**
     * 初始化自选列表
     */
    public void initListView() {
        // The adapter and touch helper are created once; later calls only refresh the list, since
        // contentBeans is the same list the adapter holds.
        if (optEditAdapter == null) {
            optEditAdapter = new OptEditAdapter(this, this, contentBeans, pageLoad);
            recycleView.setHasFixedSize(true);
            recycleView.setAdapter(optEditAdapter);
            recycleView.setLayoutManager(new LinearLayoutManager(this));
            //实例化回调
            ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(optEditAdapter);
            //用回调实例化辅助类
            mItemTouchHelper = new ItemTouchHelper(callback);
            //将辅助类绑定到recyclerView上
            mItemTouchHelper.attachToRecyclerView(recycleView);
        } else {
            optEditAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Does nothing; drag start requests are not passed on to mItemTouchHelper.
     */
    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
    }

    @OnClick({R.id.relative_back, R.id.relativie_wc})
    public void onClick(View view) {
        // Dispatches on the view id; any id other than the two bound layouts is ignored.
        switch (view.getId()) {
            case R.id.relative_back:
                editBack();
                break;

            case R.id.relativie_wc:
                editCommit();
                break;
        }
    }

    /**
     * 自选拖动完成时返回的排序情况
     */
    public void onZxMoved(String zxCode) {
        movedZxCode = zxCode;
    }

    /**
     * 无自选数据时的回调
     */
    public void loadNoData() {
        pageLoad.loadNoZxData(getResources().getString(R.string.load_nozx));
    }

    /**
     * 编辑回退,如果无编辑情况直接回退，有点击取消自选则提示是否取消编辑
     */
    public void editBack() {
        try {
            // A pending removal or a pending reorder counts as an unsaved edit, and either one
            // triggers the confirmation dialog.
            if ((deleteCodes != null && deleteCodes.size() > 0) || (movedZxCode != null && !"".equals(movedZxCode))) {
                final CustomDialog.Builder builder = new CustomDialog.Builder(this);
                builder.setMessage("确定放弃编辑？");
                builder.setTitle("提示");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Confirming discards the pending edits, because only editCommit writes to
                        // storage.
                        finish();
                    }

                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            } else {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 编辑完成时,如果有需要删除的自选，从本地存储中删除并发送通知给前面page
     * 有拖动排序则将新的排序保存到本地存储
     * 没有任何操作则直接finish页面
     */
    public void editCommit() {
        try {
            // Read up front so that removals are cut from the current stored string.
            String zxcode = SpConstant.getHqPreferences().getString(SpConstant.HQ_ZX_KEY, "");

            if ((deleteCodes != null && deleteCodes.size() > 0) || (movedZxCode != null && !"".equals(movedZxCode))) {
                //删除codes不为空时的操作
                if (deleteCodes != null && deleteCodes.size() > 0 && (zxcode != null && !"".equals(zxcode))) {
                    String[] codes = zxcode.split(SpConstant.HQ_ZX_SPLIT);
                    if (codes != null && codes.length > 0) {
                        // The decision uses counts only. With two stored entries and two recorded
                        // removals, the whole string becomes "" whatever the removals contain.
                        if (codes.length != deleteCodes.size()) {
                            for (int i = 0; i < deleteCodes.size(); i++) {
                                if (zxcode.contains(deleteCodes.get(i).trim())) {
                                    // For example, a recorded "B2,Bar-" turns "A1,Foo-B2,Bar-"
                                    // into "A1,Foo-".
                                    zxcode = zxcode.replace(deleteCodes.get(i), "");
                                }
                            }
                        } else {
                            zxcode = "";
                        }
                        // commit writes synchronously, so the string is already stored when the
                        // change event is posted.
                        SpConstant.getHqPreferences().edit().putString(SpConstant.HQ_ZX_KEY, zxcode).commit();
                        deleteCodes.clear();
                        // Posted only on the removal path, after the new string has been saved.
                        EventBus.getDefault().post(EventType.POST_ZX_CHANGE);
                    }
                }

                //拖动发生改变时的操作
                if (movedZxCode != null && !"".equals(movedZxCode)) {
                    SpConstant.getHqPreferences().edit().putString(SpConstant.HQ_ZX_KEY, movedZxCode).commit();
                    movedZxCode = "";
                }

                ToastView.showCustomToast(this, "编辑成功", R.mipmap.toast_ok);
                finish();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, so the page closes with no edits, after a save, and after an
            // exception.
            finish();
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventType eventType) {


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate so the bus stops holding the finished activity.
        EventBus.getDefault().unregister(this);
    }

}
