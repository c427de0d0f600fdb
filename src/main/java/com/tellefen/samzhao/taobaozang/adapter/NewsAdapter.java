/*
 * Binds a list of StatutEntity news items to list rows in two layouts: the first row uses a large
 * layout with a title and a cover image, and every later row uses a small layout with a title, a
 * cover thumbnail, the creation time and details. The caller supplies the list through setData.
 * getView inflates a row only when no view is offered for reuse, keeps its looked-up child views
 * in a ViewHolder stored as the row's tag, and fills them from the entity at that position.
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
import com.tellefen.samzhao.taobaozang.entity.StatutInfo;
import com.tellefen.samzhao.taobaozang.util.LogUtil;
import com.tellefen.samzhao.taobaozang.util.XutilsImageLoader;

import java.util.List;

public class NewsAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * Set only by setData and null until then, which getCount reports as zero rows.
     */
    private List<StatutInfo.StatutEntity> newsInfo;

    private static final String TAG = "StatutNewsFragment";

    private Context mContext;

    /**
     * Reassigned on every getView call, so it only refers to the row currently being bound.
     */
    ViewHolder holder;

    public NewsAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);

    }

    /**
     * Replaces the list reference without notifying, so the caller has to call
     * notifyDataSetChanged for a shown list to redraw. The list must be non-null because its size
     * is logged here.
     */
    public void setData(List<StatutInfo.StatutEntity> newsInfo) {
        this.newsInfo = newsInfo;
        LogUtil.i(TAG, "newsInfo长度：" + newsInfo.size());
    }

    public void addData() {
    }

    public void removeItem( ) {

    }

    @Override
    public int getCount() {
        return newsInfo == null ? 0 : newsInfo.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Row 0 is type 0 (large layout) and all other rows are type 1, matching the layout picked in
     * getView, so the list never hands a small-layout view to position 0 or the reverse.
     */
    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            if (position == 0) {
                convertView = mInflater.inflate(R.layout.recyclerview_item_news_big, parent, false);
            } else {
                convertView = mInflater.inflate(R.layout.recyclerview_item_news_small, parent, false);
            }
            // The holder's type is the position itself, so it is 0 only for the first row; any
            // other value, for example 5 at position 5, takes the small branch below.
            holder = new ViewHolder(convertView, position);
            convertView.setTag(holder);
        } else {
            holder = (NewsAdapter.ViewHolder) convertView.getTag();
        }
        // Tests the holder's type rather than the position, so a reused view is filled according
        // to the layout it actually has.
        if (holder.type == 0) {
            holder.title_tv.setText(newsInfo.get(position).getTitle());
            // An empty cover field shows the built-in logo; otherwise the middle-size cover URL is
            // loaded into the large image.
            if (!newsInfo.get(position).getCover().isEmpty()) {
                TaobaoApplaction.mBitmapUtils.display(holder.cover_iv, newsInfo.get(position).getMiddle_cover());
            }else{
                holder.cover_iv.setImageResource(R.mipmap.ic_logon);
            }
        } else {
            holder.title_tv.setText(newsInfo.get(position).getTitle());

            // A new loader is built for each small row, and its loading placeholder is set before
            // display is called.
            XutilsImageLoader xutilsImageLoader=new XutilsImageLoader(mContext,2);
            xutilsImageLoader.setDefaultLoadingImage(R.mipmap.icon_default_);
            if (!newsInfo.get(position).getCover().isEmpty()) {
                xutilsImageLoader.display(holder.cover_iv, newsInfo.get(position).getThumb_cover());
            }else {
                holder.cover_iv.setImageResource(R.mipmap.ic_logon);
            }

            holder.time_tv.setText(newsInfo.get(position).getCreate_time());
            holder.content_tv.setText(newsInfo.get(position).getDetails());
        }

        return convertView;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView cover_iv;
        public TextView title_tv;
        public TextView time_tv;
        public TextView content_tv;
        public int type;

        /**
         * viewType 0 looks up only the large layout's image and title, leaving time_tv and
         * content_tv null; any other value looks up all four views of the small layout.
         */
        public ViewHolder(View itemView,int  viewType) {

            super(itemView);
            type = viewType;
            if (viewType == 0) {
                cover_iv = (ImageView) itemView.findViewById(R.id.news_imageview_big);
                title_tv = (TextView) itemView.findViewById(R.id.news_textview_title_big);
            } else {
                cover_iv = (ImageView) itemView.findViewById(R.id.news_imageview_small);
                title_tv = (TextView) itemView.findViewById(R.id.news_textview_title_small);
                time_tv = (TextView) itemView.findViewById(R.id.news_TextView_time_small);
                content_tv = (TextView) itemView.findViewById(R.id.news_textview_content_small);
            }
        }
    }


}
