/*
 * Fills a RecyclerView with one row per content entry. Each row shows the entry's name from the
 * list, and its price, change and rate from the quote map, looked up by the entry's code. The list
 * and the map are the caller's own objects, held by reference, so changing them and then notifying
 * the adapter refreshes the rows. A tap opens HqDetailsActivity with that entry's name and code.
 */
package com.ixdaria.hqgj.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdaria.hqgj.R;
import com.ixdaria.hqgj.activity.HqDetailsActivity;
import com.ixdaria.hqgj.bean.HqItemBean;
import com.ixdaria.hqgj.bean.HqTabsBean;

import java.util.List;
import java.util.Map;

/**
 * 行情列表：a row per content entry, in list order, with the quote kept under its code in the
 * map; a tap opens the quote's detail.
 */
public class HqItemAdapter extends RecyclerView.Adapter<HqItemAdapter.ViewHolder> {
    private Context context;
    private Map<String, HqItemBean> hqItemsMap;
    private List<HqTabsBean.DataBean.ContentBean> contentBeans;
    /**
     * Used only to turn a tapped row view back into its adapter position.
     */
    private RecyclerView recyclerView;

    public HqItemAdapter(Context context, Map<String, HqItemBean> hqItemsMap, List<HqTabsBean.DataBean.ContentBean> contentBeans, RecyclerView recyclerView) {
        this.context = context;
        this.hqItemsMap = hqItemsMap;
        this.contentBeans = contentBeans;
        this.recyclerView = recyclerView;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_hq, parent, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is asked for at tap time, not captured here, because a recycled
                // view shows a different entry each time it is bound.
                HqTabsBean.DataBean.ContentBean contentBean = contentBeans.get(recyclerView.getChildAdapterPosition(v));
                Intent intent = new Intent(context, HqDetailsActivity.class);
                intent.putExtra("name", contentBean.getName());
                intent.putExtra("code", contentBean.getCode());
                context.startActivity(intent);
            }
        });
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HqTabsBean.DataBean.ContentBean contentBean = contentBeans.get(position);
        HqItemBean hqItemBean = hqItemsMap.get(contentBean.getCode());
        // An entry whose code has no quote yet gets an empty bean; its three number fields then
        // show as blank text while the name still appears.
        if (hqItemBean == null) {
            hqItemBean = new HqItemBean();
        }
        holder.textName.setText(contentBean.getName());
        holder.textPrice.setText(hqItemBean.getP());
        holder.textChange.setText(hqItemBean.getD());
        holder.textRate.setText(hqItemBean.getDf());
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return contentBeans == null ? 0 : contentBeans.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView textName;
        TextView textPrice;
        TextView textChange;
        TextView textRate;

        ViewHolder(View view) {
            super(view);
            textName = view.findViewById(R.id.item_name);
            textPrice = view.findViewById(R.id.item_price);
            textChange = view.findViewById(R.id.item_change);
            textRate = view.findViewById(R.id.item_rate);
        }
    }
}
