/*
 * Binds search results (SeekEntity items) to list rows that reuse the small news-row layout,
 * showing each product's name, image, creation time and description. setData replaces the list,
 * addData appends another batch to it and redraws, and getView fills a ViewHolder kept in each
 * row's tag.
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
import com.tellefen.samzhao.taobaozang.TaobaoApplaction;
import com.tellefen.samzhao.taobaozang.entity.SeekInfo;

import java.util.List;

public class SeekAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<SeekInfo.SeekEntity> seekInfo;

    private Context mContext;

    ViewHolder holder;

    public SeekAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Does not call notifyDataSetChanged. A null list is allowed and makes getCount return zero.
     */
    public void setData(List<SeekInfo.SeekEntity> seekInfo) {
        this.seekInfo = seekInfo;
    }

    /**
     * Appends into the list given to setData, so setData must already have been called with a list
     * that supports addAll. A null batch is ignored and no redraw happens.
     */
    public void addData(List<SeekInfo.SeekEntity> seekInfo) {
        if (seekInfo != null) {
            this.seekInfo.addAll(seekInfo);
            notifyDataSetChanged();
        }
    }

    public void removeItem() {

    }

    @Override
    public int getCount() {
        return seekInfo == null ? 0 : seekInfo.size();
    }

    @Override
    public Object getItem(int position) {
        return seekInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.recyclerview_item_news_small, parent, false);

            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SeekAdapter.ViewHolder) convertView.getTag();
        }
        holder.title_tv.setText(seekInfo.get(position).getProname());

        // These set the defaults on the application-wide BitmapUtils instance, so they also apply
        // to any other code that displays images through it.
        TaobaoApplaction.mBitmapUtils.configDefaultLoadingImage(R.mipmap.icon_default_);
        TaobaoApplaction.mBitmapUtils.configDefaultLoadFailedImage(R.mipmap.icon_default_);
        // An empty image URL shows the built-in logo instead of starting a load.
        if (!seekInfo.get(position).getProimg().isEmpty()) {
            TaobaoApplaction.mBitmapUtils.display(holder.imageview, seekInfo.get(position).getProimg());
        } else {
            holder.imageview.setImageResource(R.mipmap.ic_logon);
        }


        holder.time_tv.setText(seekInfo.get(position).getCreate_time());
        holder.details_tv.setText(seekInfo.get(position).getProdesc());

        return convertView;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageview;
        public TextView title_tv;
        public TextView details_tv;
        public TextView time_tv;

        /**
         * Always looks up the four views of the small news layout, the only layout this adapter
         * inflates.
         */
        public ViewHolder(View itemView) {

            super(itemView);

                imageview = (ImageView) itemView.findViewById(R.id.news_imageview_small);
                time_tv = (TextView) itemView.findViewById(R.id.news_TextView_time_small);
                title_tv = (TextView) itemView.findViewById(R.id.news_textview_title_small);
                details_tv = (TextView) itemView.findViewById(R.id.news_textview_content_small);

        }
    }
}
