/*
 * Shows treasure entries as rows with a square image, a name, like and favourite counts and icons,
 * and a share button, and sends like and favourite requests to the server. getView binds each row
 * and attaches click listeners that capture its position. The like and favourite listeners skip
 * clicks that ClickUtils.isFastClick flags and require a logged-in user, then call
 * RequestTreasurePraise or RequestTreasureFavorite. Both post to the same endpoint with a
 * different operate value and show a shared progress dialog while waiting. On a success code they
 * write the returned status and count back into the entity, flag HomeFragment for refresh and
 * redraw the list.
 */
package com.tellefen.samzhao.taobaozang.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellefen.samzhao.taobaozang.Constants;
import com.tellefen.samzhao.taobaozang.R;
import com.tellefen.samzhao.taobaozang.Setting;
import com.tellefen.samzhao.taobaozang.TaobaoApplaction;
import com.tellefen.samzhao.taobaozang.entity.TreasureFavoriteInfo;
import com.tellefen.samzhao.taobaozang.entity.TreasureInfo;
import com.tellefen.samzhao.taobaozang.entity.TreasurePraiseInfo;
import com.tellefen.samzhao.taobaozang.ui.activity.CollectDatailsActivity;
import com.tellefen.samzhao.taobaozang.ui.fragment.HomeFragment;
import com.tellefen.samzhao.taobaozang.util.ClickUtils;
import com.tellefen.samzhao.taobaozang.util.GsonTools;
import com.tellefen.samzhao.taobaozang.util.HttpxUtils;
import com.tellefen.samzhao.taobaozang.util.LogUtil;
import com.tellefen.samzhao.taobaozang.util.ScreenUtil;
import com.tellefen.samzhao.taobaozang.util.Share;
import com.tellefen.samzhao.taobaozang.util.StringUtils;
import com.tellefen.samzhao.taobaozang.util.ToastUtil;
import com.tellefen.samzhao.taobaozang.view.CustomProgressDialog;
import com.tellefen.samzhao.taobaozang.view.NotLoggedInDialog;
import com.lidroid.xutils.http.RequestParams;

import java.util.List;

public class TreasureAdapter extends BaseAdapter {
    private Context mContext;

    private LayoutInflater mInflater;
    private List<TreasureInfo.TreasureEntity> treasureInfo;

    /**
     * Created once in the constructor and shared by both requests. Each request shows it before
     * posting and dismisses it in both the success and failure callbacks.
     */
    private CustomProgressDialog mXutilsDialog;

    private static final String TAG = "TreasureAdapter";

    ViewHolder holder;

    public TreasureAdapter(Context context) {

        mContext = context;
        mInflater = LayoutInflater.from(context);
        mXutilsDialog = CustomProgressDialog.createDialog(context);
    }

    /**
     * Stores the list without notifying. The like and favourite callbacks later change these same
     * entity objects in place.
     */
    public void setData(List<TreasureInfo.TreasureEntity> treasureInfo) {
        this.treasureInfo = treasureInfo;
    }

    public void addData() {
    }

    public void removeItem() {
    }

    @Override
    public int getCount() {
        return treasureInfo == null ? 0 : treasureInfo.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the entity.
        return position;
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.recyclerview_item_treasure, parent, false);

            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (TreasureAdapter.ViewHolder) convertView.getTag();
        }
        //点赞--收藏
        if (treasureInfo.get(position).getLike_status() == 0) {
            // Status 0 (not liked) gives the plain icon; any other value gives the highlighted
            // icon. The favourite status checked next follows the same rule.
            holder.praise_iv.setImageResource(R.mipmap.icon_praise);
        } else {
            holder.praise_iv.setImageResource(R.mipmap.icon_home_praise_bright);
        }

        if (treasureInfo.get(position).getFavorite_status() == 0) {
            holder.collect_iv.setImageResource(R.mipmap.icon_collect);
        } else {
            holder.collect_iv.setImageResource(R.mipmap.icon_home_collect_bright);
        }

        // The image is sized as a square of half the screen width minus 50 pixels; on a
        // 1080-pixel-wide screen that is 1080 / 2 - 50 = 490 by 490.
        int width = ScreenUtil.getWidth(mContext);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(width / 2 - 50,
                width / 2 - 50);
        holder.mImageView.setLayoutParams(linearParams);
        // Sets the placeholder and failure image on the application-wide BitmapUtils before the
        // display call, so they apply to this load and to any later loads through the same
        // instance.
        TaobaoApplaction.mBitmapUtils.configDefaultLoadingImage(R.mipmap.icon_default_);
        TaobaoApplaction.mBitmapUtils.configDefaultLoadFailedImage(R.mipmap.icon_default_);

        // Whether the full image field is empty decides between loading the thumbnail URL and
        // showing the built-in logo.
        if (!treasureInfo.get(position).getProimg().isEmpty()) {
            TaobaoApplaction.mBitmapUtils.display(holder.mImageView, treasureInfo.get(position).getThumb_proimg());
        } else {
            holder.mImageView.setImageResource(R.mipmap.ic_logon);

        }

        holder.mTextView.setText(treasureInfo.get(position).getProname());

        holder.praise_tv.setText(treasureInfo.get(position).getLike());
        holder.collect_tv.setText(treasureInfo.get(position).getFavorite());

        // Listeners are replaced on each bind, so a reused row's clicks act on the position it was
        // last bound to.
        holder.praise_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank current user id counts as not logged in and shows a dialog instead of
                // sending the request.
                if (!ClickUtils.isFastClick()) {
                    if (StringUtils.isNotBlank(Setting.getCurrentUserId())) {
                        RequestTreasurePraise(treasureInfo.get(position).getId(), position);
                    } else {
                        NotLoggedInDialog myDialog = new NotLoggedInDialog(mContext, "亲，未登录不能点赞");
                        myDialog.show();

                    }
                }

            }
        });
        holder.collect_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickUtils.isFastClick()) {
                    if (StringUtils.isNotBlank(Setting.getCurrentUserId())) {
                        RequestTreasureFavorite(treasureInfo.get(position).getId(), position);
                    } else {
                        NotLoggedInDialog myDialog = new NotLoggedInDialog(mContext, "亲，未登录不能收藏");
                        myDialog.show();

                    }
                }

            }
        });

        // Opens the detail screen with the name as title, the id, and the description and
        // thumbnail URL for sharing from there.
        holder.mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CollectDatailsActivity.class);
                intent.putExtra("title", treasureInfo.get(position).getProname());
                intent.putExtra("id", treasureInfo.get(position).getId());
                intent.putExtra("Share_message", treasureInfo.get(position).getProdesc());
                intent.putExtra("Share_imagePath", treasureInfo.get(position).getThumb_proimg());
                mContext.startActivity(intent);

            }
        });
        //点击分享按钮进行分享
        holder.share_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the product name for both of the first two text arguments, then the item
                // URL and the thumbnail.
                Share.showShare(mContext,
                        treasureInfo.get(position).getProname(),
                        treasureInfo.get(position).getProname()
                        , treasureInfo.get(position).getUrl()
                        , treasureInfo.get(position).getThumb_proimg());
            }
        });

        return convertView;
    }

    /**
     * Sends a like request for the given entity id and updates the row at position from the reply.
     */
    private void RequestTreasurePraise(String id, final int position) {
        mXutilsDialog.show();
        // The body carries the stored user id and password, the item id, and operate 1, which
        // selects the like action according to the inline note.
        RequestParams params = new RequestParams();
        params.addBodyParameter("u_id", Setting.getCurrentUserId());
        params.addBodyParameter("u_password", Setting.getCurrentUserPwd());
        params.addBodyParameter("id", id);
        params.addBodyParameter("operate", "1");//1:点赞，2：收藏

        HttpxUtils httpxUtils = new HttpxUtils();
        httpxUtils.httpPost(params, Constants.TreasurePraise);
        httpxUtils.setHttpCallBack(new HttpxUtils.HttpCallBack() {
            @Override
            public void callSuccessBack(String json) {
                LogUtil.i(TAG, "点赞：" + json);
                TreasurePraiseInfo Info = GsonTools.changeGsonToBean(
                        json, TreasurePraiseInfo.class);
                // Only a success code writes the returned like status and count into the entity
                // and redraws. The server's message is shown as a toast whatever the code, and the
                // dialog is dismissed either way.
                if (Info.getCode() == Constants.SUCCESSFUL_CODE) {
                    // Tells HomeFragment through its static flag that the data has changed.
                    HomeFragment.isRefresh = true;
                    treasureInfo.get(position).setLike_status(Info.getLike_status());
                    treasureInfo.get(position).setLike(Info.getLike());
                    notifyDataSetChanged();
                }
                ToastUtil.TextToast(mContext, Info.getMsg());
                mXutilsDialog.dismiss();
            }

            @Override
            public void callFailureBack() {
                // On failure only the dialog is dismissed; the row keeps its old state and no
                // message is shown.
                mXutilsDialog.dismiss();
            }
        });
    }

    /**
     * Same flow as RequestTreasurePraise, posted to the same endpoint but with operate 2, and the
     * reply is parsed as a TreasureFavoriteInfo.
     */
    private void RequestTreasureFavorite(String id, final int position) {
        mXutilsDialog.show();
        RequestParams params = new RequestParams();
        params.addBodyParameter("u_id", Setting.getCurrentUserId());
        params.addBodyParameter("u_password", Setting.getCurrentUserPwd());
        params.addBodyParameter("id", id);
        params.addBodyParameter("operate", "2");//1:点赞，2：收藏

        HttpxUtils httpxUtils = new HttpxUtils();
        httpxUtils.httpPost(params, Constants.TreasurePraise);
        httpxUtils.setHttpCallBack(new HttpxUtils.HttpCallBack() {
            @Override
            public void callSuccessBack(String json) {
                LogUtil.i(TAG, "收藏：" + json);
                TreasureFavoriteInfo Info = GsonTools.changeGsonToBean(
                        json, TreasureFavoriteInfo.class);
                // On success the returned favourite count and status replace the entity's values
                // before the list redraws.
                if (Info.getCode() == Constants.SUCCESSFUL_CODE) {
                    HomeFragment.isRefresh = true;

                    treasureInfo.get(position).setFavorite(Info.getFavorite());
                    treasureInfo.get(position).setFavorite_status(Info.getFavorite_status());

                    notifyDataSetChanged();
                }
                ToastUtil.TextToast(mContext, Info.getMsg());
                mXutilsDialog.dismiss();
            }

            @Override
            public void callFailureBack() {
                mXutilsDialog.dismiss();
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView mImageView;
        public TextView mTextView;
        public TextView praise_tv;
        public TextView collect_tv;
        public ImageView share_iv;
        public ImageView collect_iv;
        public ImageView praise_iv;
        public LinearLayout praise_ll;
        public LinearLayout collect_ll;

        /**
         * Looks up every view of the treasure row layout once, so getView does not search the view
         * tree again when a row is reused.
         */
        public ViewHolder(View itemView) {

            super(itemView);
            share_iv = (ImageView) itemView.findViewById(R.id.treasure_share_iv);
            mTextView = (TextView) itemView.findViewById(R.id.treasure_item_tv);
            mImageView = (ImageView) itemView.findViewById(R.id.treasure_item_iv);
            praise_ll = (LinearLayout) itemView.findViewById(R.id.treasure_item_praise_ll);
            collect_ll = (LinearLayout) itemView.findViewById(R.id.treasure_item_collect_ll);
            //赞--收藏
            praise_iv = (ImageView) itemView.findViewById(R.id.treasure_item_praise_iv);
            collect_iv = (ImageView) itemView.findViewById(R.id.treasure_item_collect_iv);
            praise_tv = (TextView) itemView.findViewById(R.id.treasure_item_praise_tv);
            collect_tv = (TextView) itemView.findViewById(R.id.treasure_item_collect_tv);

        }
    }

}
