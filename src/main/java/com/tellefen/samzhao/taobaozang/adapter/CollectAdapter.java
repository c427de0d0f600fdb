/*
 * Renders a list of collected entries, each row showing an image, name, description and time. When
 * the static status flag is on, each row also shows a checkbox for picking rows to delete. The
 * picks are not stored in the adapter but in the static string CollectActivity.rid, as
 * comma-terminated ids such as "12,15,". getView reads that string to restore each checkbox, and
 * the checkbox listener appends or removes the row's id. Rows appear only after setData; until
 * then getCount reports 0.
 */
package com.tellefen.samzhao.taobaozang.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellefen.samzhao.taobaozang.R;
import com.tellefen.samzhao.taobaozang.entity.CollectInfo;
import com.tellefen.samzhao.taobaozang.ui.activity.CollectActivity;
import com.tellefen.samzhao.taobaozang.util.LogUtil;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.util.List;

/**
 * 收藏记录
 */
public class CollectAdapter extends BaseAdapter {
    private static final String TAG = "CollectAdapter";

    private LayoutInflater mInflater;
    private Context mContext;
    private BitmapUtils mBitmapUtils;

    /**
     * Holder of the row most recently bound by getView. RequestSetImageView reads this field, not
     * a parameter, so it must run inside getView right after the field is set for the same
     * position.
     */
    CollectAdapter.ViewHolder holder;
    private List<CollectInfo.ResultCollectEntity> collectInfo;

    public CollectAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list reference and does not notify the view, so the caller must call
     * notifyDataSetChanged to redraw.
     */
    public void setData(List<CollectInfo.ResultCollectEntity> Info) {
        this.collectInfo = Info;
    }

    public void addData() {
    }

    public void removeItem() {
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView can be attached before any data arrives.
        return collectInfo == null ? 0 : collectInfo.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are inflated only when there is no recycled view; a recycled row gets its holder
        // back from the view tag instead of repeating the findViewById lookups.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.listview_item_delete_collect, parent, false);
            holder = new CollectAdapter.ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CollectAdapter.ViewHolder) convertView.getTag();
        }
        // Only an exactly empty image string takes the default icon. Clearing the drawable first
        // keeps a recycled row from still showing the previous row's picture.
        if ("".equals(collectInfo.get(position).getProimg())) {
            holder.proimg_iv.setImageDrawable(null);
            holder.proimg_iv.setBackgroundResource(R.mipmap.icon_default_collect);
        } else {
            RequestSetImageView(position);
        }
        holder.proname_tv.setText(collectInfo.get(position).getProname());
        holder.prodesc_tv.setText(collectInfo.get(position).getProdesc());
        holder.time_tv.setText(collectInfo.get(position).getAdd_time());

        // status is static, so every CollectAdapter instance shows or hides the checkboxes
        // together, and a change takes effect only when rows are rebound.
        if (status) {
            holder.selector_delete.setVisibility(View.VISIBLE);
            // The old listener is detached before setChecked; otherwise restoring the state of a
            // recycled checkbox would fire the listener of the row it last showed and change rid
            // for that row's id.
            holder.selector_delete.setOnCheckedChangeListener(null);
            // Prefixing a comma makes each match comma-bounded on both sides. With rid "12,15,"
            // and id 15, ",12,15," contains ",15,", so the box is checked; with id 1, ",1," is not
            // found, so 12 does not match.
            holder.selector_delete.setChecked(("," + CollectActivity.rid).contains("," + collectInfo.get(position).getPro_id() + ","));
            holder.selector_delete.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        LogUtil.i(TAG, "选中的position:" + position);
                        // Each pick appends the id plus a trailing comma, which keeps rid in the
                        // comma-terminated form the matching above relies on.
                        CollectActivity.rid += collectInfo.get(position).getPro_id() + ",";
                    } else {
                        if (CollectActivity.rid.contains(collectInfo.get(position).getPro_id())) {
                            // Removal example: rid "12,15," and id 12 give ",12,15,". Replacing
                            // ",12," with "," gives ",15,", and substring(1) drops the added
                            // comma, leaving "15,".
                            CollectActivity.rid = ("," + CollectActivity.rid).replace("," + collectInfo.get(position).getPro_id() + ",", ",").substring(1);
                        }
                        LogUtil.i(TAG, "取消选中的position:" + position);
                    }
                }
            });
        } else {
            // When the mode is off, the checkbox is hidden but its listener and checked state stay
            // on the recycled view.
            holder.selector_delete.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Builds a new BitmapUtils for every bound row and stores it in the field, replacing the
     * previous one, then loads the image into the current holder's ImageView.
     */
    private void RequestSetImageView(final int position) {
        mBitmapUtils = new BitmapUtils(mContext);

        mBitmapUtils.display(holder.proimg_iv, collectInfo.get(position).getProimg(),
                new BitmapLoadCallBack<ImageView>() {

                    @Override
                    public void onLoadCompleted(ImageView container, String uri,
                                                Bitmap bitmap, BitmapDisplayConfig config,
                                                BitmapLoadFrom from) {
                        container.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onLoadFailed(ImageView container, String uri,
                                             Drawable drawable) {
                        // On a failed load the default collect icon is shown, the same as for an
                        // empty image string.
                        container.setImageDrawable(null);
                        container.setBackgroundResource(R.mipmap.icon_default_collect);
                    }
                });
    }

    public static boolean status = false;

    /**
     * Holds the views of one row so that recycled rows skip the findViewById lookups.
     */
    public static class ViewHolder {
        public CheckBox selector_delete;
        public ImageView proimg_iv;
        public TextView proname_tv, prodesc_tv, time_tv;

        public ViewHolder(View view) {
            selector_delete = (CheckBox) view.findViewById(R.id.selector_delete_ImageView);
            proimg_iv = (ImageView) view.findViewById(R.id.collect_item_proimg_iv);
            proname_tv = (TextView) view.findViewById(R.id.collect_item_proname_tv);
            prodesc_tv = (TextView) view.findViewById(R.id.collect_item_prodesc_tv);
            time_tv = (TextView) view.findViewById(R.id.collect_item_time_tv);
        }
    }
}
