/*
 * Each row shows an entry's name and code. A tap on its delete image removes the entry, and
 * pressing its drag handle starts a drag through dragListener. Moves and removals change
 * contentBeans in place, notify the RecyclerView, and then rebuild the stored string from the list
 * as it now stands. Emptying the list also asks the activity for its no-data state.
 */
package com.ixdaria.hqgj.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdaria.hqgj.R;
import com.ixdaria.hqgj.activity.EditZxActivity;
import com.ixdaria.hqgj.bean.HqTabsBean;
import com.ixdaria.hqgj.common.utils.ItemTouchHelperAdapter;
import com.ixdaria.hqgj.common.utils.ItemTouchHelperViewHolder;
import com.ixdaria.hqgj.common.utils.OnStartDragListener;
import com.library.util.volley.load.PageLoadLayout;

import java.util.Collections;
import java.util.List;

/**
 * 自选编辑列表：a row per saved entry with a remove control and a drag handle. A removal is handed
 * to the activity as the entry's stored text ("code,name-"); a move or a removal hands it the whole
 * new stored string, the rows the list shows in their order.
 */
public class OptEditAdapter extends RecyclerView.Adapter<OptEditAdapter.ViewHolder> implements ItemTouchHelperAdapter {
    private EditZxActivity activity;
    private OnStartDragListener dragListener;
    /**
     * The caller's list, changed in place; its order is the order written into the stored string.
     */
    private List<HqTabsBean.DataBean.ContentBean> contentBeans;

    public OptEditAdapter(EditZxActivity activity, OnStartDragListener dragListener, List<HqTabsBean.DataBean.ContentBean> contentBeans, PageLoadLayout pageLoad) {
        this.activity = activity;
        this.dragListener = dragListener;
        this.contentBeans = contentBeans;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewHolder holder = new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_opt_edit, parent, false));
        holder.imageDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so it matches the row even after earlier
                // moves or removals.
                onItemDismiss(holder.getAdapterPosition());
            }
        });
        holder.imageDrag.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the first touch of a press starts the drag; returning false leaves the
                // event unconsumed.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    dragListener.onStartDrag(holder);
                }
                return false;
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.textName.setText(contentBeans.get(position).getName());
        holder.textCode.setText(contentBeans.get(position).getCode());
    }

    @Override
    public int getItemCount() {
        return contentBeans.size();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // For neighbouring positions, swapping is the same as moving: with A,B,C, a move from 0 to
        // 1 gives B,A,C.
        Collections.swap(contentBeans, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        handStoredOrder();
        return true;
    }

    @Override
    public void onItemDismiss(int position) {
        // The entry is taken out before handStoredOrder runs, so the string handed on afterwards
        // no longer contains it.
        activity.addDeleteCodes(storedText(contentBeans.remove(position)));
        notifyItemRemoved(position);
        handStoredOrder();
        // After the last removal, handStoredOrder has already handed on an empty string, and only
        // then is the activity told there is no data.
        if (contentBeans.isEmpty()) {
            activity.loadNoData();
        }
    }

    private void handStoredOrder() {
        // Entries are joined with nothing between them, each ending in its own '-'. For example,
        // codes A1 and B2 named Alpha and Beta give "A1,Alpha-B2,Beta-", and an empty list gives
        // "".
        String zxCode = "";
        for (HqTabsBean.DataBean.ContentBean contentBean : contentBeans) {
            zxCode += storedText(contentBean);
        }
        activity.onZxMoved(zxCode);
    }

    private String storedText(HqTabsBean.DataBean.ContentBean contentBean) {
        return contentBean.getCode() + "," + contentBean.getName() + "-";
    }

    static class ViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
        TextView textName;
        TextView textCode;
        ImageView imageDelete;
        ImageView imageDrag;

        ViewHolder(View view) {
            super(view);
            textName = view.findViewById(R.id.opt_name);
            textCode = view.findViewById(R.id.opt_code);
            imageDelete = view.findViewById(R.id.opt_delete);
            imageDrag = view.findViewById(R.id.opt_drag);
        }

        /**
         * The row is gray while it is picked up and turns transparent again when released.
         */
        @Override
        public void onItemSelected() {
            itemView.setBackgroundColor(Color.LTGRAY);
        }

        @Override
        public void onItemClear() {
            itemView.setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
