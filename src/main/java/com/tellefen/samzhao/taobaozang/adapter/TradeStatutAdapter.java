/*
 * Binds StatutEntity records to single-layout text rows that show each entry's creation time,
 * title and details. The caller hands over the list with setData. getView inflates the trade row
 * layout only when no view is offered for reuse, keeps its three TextViews in a ViewHolder tag,
 * and rewrites them for each position.
 */
package com.tellefen.samzhao.taobaozang.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tellefen.samzhao.taobaozang.R;
import com.tellefen.samzhao.taobaozang.entity.StatutInfo;

import java.util.List;

public class TradeStatutAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<StatutInfo.StatutEntity> newsInfo;

    private Context mContext;

    ViewHolder holder;

    public TradeStatutAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list reference without notifying the view. A null list is allowed and
     * gives zero rows.
     */
    public void setData(List<StatutInfo.StatutEntity> newsInfo) {
        this.newsInfo = newsInfo;
    }

    public void removeItem() {
    }

    @Override
    public int getCount() {
        return newsInfo == null ? 0 : newsInfo.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the entity itself. The list must have been set, since only getCount checks for
        // null.
        return newsInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means no row is offered for reuse, so a new one is inflated and its
        // holder attached. Otherwise the holder saved in the tag is reused, so no view lookups are
        // repeated.
        if (convertView == null) {
                convertView = mInflater.inflate(R.layout.recyclerview_item_trade_statut, parent, false);

            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (TradeStatutAdapter.ViewHolder) convertView.getTag();
        }

        holder.trade_time.setText(newsInfo.get(position).getCreate_time());
        holder.trade_title.setText(newsInfo.get(position).getTitle());
        holder.trade_details.setText(newsInfo.get(position).getDetails());
        return convertView;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView trade_time;
        public TextView trade_title;
        public TextView trade_details;

        public ViewHolder(View itemView) {

            super(itemView);

            trade_time = (TextView) itemView.findViewById(R.id.statut_trade_time_tv);
            trade_title = (TextView) itemView.findViewById(R.id.statut_trade_title_tv);
            trade_details = (TextView) itemView.findViewById(R.id.statut_trade_details_tv);
        }
    }


}
