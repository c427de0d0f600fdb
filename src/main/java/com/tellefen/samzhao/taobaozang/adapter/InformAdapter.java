/*
 * Renders news items in a ListView: a title, a cover image, a creation time and the detail text.
 * Recycled rows reuse a holder stored in the row tag. Covers load through an XutilsImageLoader
 * created for each bound row, and an empty cover string falls back to the local logo.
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
import com.tellefen.samzhao.taobaozang.entity.StatutInfo;
import com.tellefen.samzhao.taobaozang.util.XutilsImageLoader;

import java.util.List;

/**
 * 资讯
 */
public class InformAdapter extends BaseAdapter {
    private static final String TAG = "NewsAdapter";

    private LayoutInflater mInflater;
    private Context mContext;

    InformAdapter.ViewHolder holder;
    private List<StatutInfo.StatutEntity> newsInfo;

    public InformAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the list reference only; the caller must call notifyDataSetChanged for the new data to
     * show.
     */
    public void setData(List<StatutInfo.StatutEntity> newsInfo) {
        this.newsInfo = newsInfo;
    }

    @Override
    public int getCount() {
        // A null list is reported as zero rows, so the adapter can be attached before data loads.
        return newsInfo == null ? 0 : newsInfo.size();
    }

    @Override
    public Object getItem(int position) {
        // Reads straight from the list, so setData must have supplied a list covering position.
        return newsInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.recyclerview_item_news_small, parent, false);
            holder = new InformAdapter.ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (InformAdapter.ViewHolder) convertView.getTag();
        }
        holder.title_tv.setText(newsInfo.get(position).getTitle());

        XutilsImageLoader xutilsImageLoader = new XutilsImageLoader(mContext, 2);
        xutilsImageLoader.setDefaultLoadingImage(R.mipmap.icon_default_);
        // An empty cover string skips the loader and shows the logo; any non-empty string is
        // passed to display.
        if (!newsInfo.get(position).getCover().isEmpty()) {
            xutilsImageLoader.display(holder.imageview, newsInfo.get(position).getCover());
        } else {
            holder.imageview.setImageResource(R.mipmap.ic_logon);//图片默认，防止图片复用
        }

        holder.time_tv.setText(newsInfo.get(position).getCreate_time());

        holder.details_tv.setText(newsInfo.get(position).getDetails());
        return convertView;
    }

    /**
     * Caches the row's image and three text views so rebinding a recycled row skips the lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageview;
        public TextView time_tv, title_tv, details_tv;

        public ViewHolder(View view) {
            super(view);
            imageview = (ImageView) view.findViewById(R.id.news_imageview_small);
            time_tv = (TextView) view.findViewById(R.id.news_TextView_time_small);
            title_tv = (TextView) view.findViewById(R.id.news_textview_title_small);
            details_tv = (TextView) view.findViewById(R.id.news_textview_content_small);
        }
    }
}
