/*
 * Renders entrustment records in a ListView: an image, the entrust number with its label, the
 * product name, the creation time and a coloured status label. A RecyclerView.ViewHolder subclass
 * serves only as the tag-stored holder for this BaseAdapter. The status string is mapped to text
 * and colour, with "0" submitted, "1" accepted, "-1" rejected, and every other value shown as
 * cancelled. Images load through an XutilsImageLoader built anew for each bound row.
 */
package com.tellefen.samzhao.taobaozang.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellefen.samzhao.taobaozang.R;
import com.tellefen.samzhao.taobaozang.entity.EntrustRecordInfo;
import com.tellefen.samzhao.taobaozang.util.XutilsImageLoader;

import java.util.List;

/**
 * 委托记录
 */
public class EntrustRecordAdapter extends BaseAdapter {
    private static final String TAG = "NewsAdapter";

    private LayoutInflater mInflater;
    private Context mContext;

    ViewHolder holder;
    private List<EntrustRecordInfo.EntrustRecordEntity> entityRecord;

    public EntrustRecordAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * Stores the list reference without notifying the view; the caller must refresh the list
     * itself.
     */
    public void setData(List<EntrustRecordInfo.EntrustRecordEntity> entityRecord) {
        this.entityRecord = entityRecord;
    }

    public void addData() {
    }

    public void removeItem(int position) {
    }

    @Override
    public int getCount() {
        return entityRecord == null ? 0 : entityRecord.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the entry at position, so it needs setData to have supplied a list that covers
        // that position.
        return entityRecord.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.recyclerview_item_entrust_record, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A fresh loader is made for every bound row, with the loading placeholder set before
        // display is called.
        XutilsImageLoader xutilsImageLoader = new XutilsImageLoader(mContext, 2);
        xutilsImageLoader.setDefaultLoadingImage(R.mipmap.icon_default_);
        // Only a null URL takes the local logo; any non-null string, empty included, goes to the
        // loader.
        if (entityRecord.get(position).getPicurl() != null) {
            xutilsImageLoader.display(holder.record_ImageView, entityRecord.get(position).getPicurl());
        } else {
            holder.record_ImageView.setImageResource(R.mipmap.ic_logon);//图片默认，防止图片复用
        }
        holder.entrust_tv.setText("委托编号：" + entityRecord.get(position).getEntrust_id());
        holder.proname_tv.setText(entityRecord.get(position).getEntrust_proname());

        holder.time_tv.setText(entityRecord.get(position).getCreate_time());
        // The checks run in order. For example, status "1" fails the first test and matches the
        // second, giving the accepted text and colour; a value such as "2" falls through to the
        // cancelled branch.
        if (entityRecord.get(position).getStatus().equals("0")) {
            holder.statut_tv.setText("已提交");
            holder.statut_tv.setTextColor(mContext.getResources().getColor(R.color.RecordCommit));
        } else if (entityRecord.get(position).getStatus().equals("1")) {
            holder.statut_tv.setText("已受理");
            holder.statut_tv.setTextColor(mContext.getResources().getColor(R.color.RecordProcessed));
        } else if (entityRecord.get(position).getStatus().equals("-1")) {
            holder.statut_tv.setText("已拒绝");
            holder.statut_tv.setTextColor(mContext.getResources().getColor(R.color.RecordRefuse));
        } else {
            holder.statut_tv.setText("已取消");
            holder.statut_tv.setTextColor(mContext.getResources().getColor(R.color.RecordCancel));
        }
        return convertView;
    }

    /**
     * Caches the row's image and four text views and is kept on the row view as its tag.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView record_ImageView;
        public TextView entrust_tv, proname_tv, time_tv, statut_tv;

        public ViewHolder(View view) {
            super(view);
            record_ImageView = (ImageView) view.findViewById(R.id.entrust_record_ImageView);
            entrust_tv = (TextView) view.findViewById(R.id.entrust_record_entrust_tv);
            proname_tv = (TextView) view.findViewById(R.id.entrust_record_proname_tv);
            time_tv = (TextView) view.findViewById(R.id.entrust_record_time_tv);
            statut_tv = (TextView) view.findViewById(R.id.entrust_record_statut_tv);
        }
    }

}
