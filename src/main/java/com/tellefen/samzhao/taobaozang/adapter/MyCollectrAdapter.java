/*
 * Shows collected treasures in a RecyclerView. Each card has a thumbnail, a name, and like and
 * favourite counts with icons that reflect the item's status. Tapping like or favourite posts to
 * the same Constants.TreasurePraise endpoint with operate "1" or "2", sending the stored user id
 * and password. On a success code it updates the tapped card's count and icon from the response
 * and sets TreasureFragment.isRefresh. Both taps are debounced by ClickUtils and need a non-blank
 * current user id; otherwise a not-logged-in dialog is shown. Tapping the thumbnail opens
 * CollectDatailsActivity with the item's id, name, description and image path.
 */
package com.tellefen.samzhao.taobaozang.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellefen.samzhao.taobaozang.Constants;
import com.tellefen.samzhao.taobaozang.R;
import com.tellefen.samzhao.taobaozang.Setting;
import com.tellefen.samzhao.taobaozang.TaobaoApplaction;
import com.tellefen.samzhao.taobaozang.entity.HomeBoutiqueInfo;
import com.tellefen.samzhao.taobaozang.entity.TreasureFavoriteInfo;
import com.tellefen.samzhao.taobaozang.entity.TreasurePraiseInfo;
import com.tellefen.samzhao.taobaozang.ui.activity.CollectDatailsActivity;
import com.tellefen.samzhao.taobaozang.ui.fragment.TreasureFragment;
import com.tellefen.samzhao.taobaozang.util.ClickUtils;
import com.tellefen.samzhao.taobaozang.util.GsonTools;
import com.tellefen.samzhao.taobaozang.util.HttpxUtils;
import com.tellefen.samzhao.taobaozang.util.LogUtil;
import com.tellefen.samzhao.taobaozang.util.StringUtils;
import com.tellefen.samzhao.taobaozang.util.ToastUtil;
import com.tellefen.samzhao.taobaozang.view.CustomProgressDialog;
import com.tellefen.samzhao.taobaozang.view.NotLoggedInDialog;
import com.lidroid.xutils.http.RequestParams;

import java.util.List;

/**
 * 我的收藏
 */
public class MyCollectrAdapter extends RecyclerView.Adapter<MyCollectrAdapter.ViewHolder> {
    private static final String TAG = "MyCollectrAdapter";

    private LayoutInflater mInflater;
    private Context mContext;

    private float X = 0.4f;

    private List<HomeBoutiqueInfo.BoutiqueEntity> CollectrInfo;

    /**
     * A single progress dialog is shared by every request this adapter sends. It is shown when a
     * request starts and dismissed on either callback.
     */
    private CustomProgressDialog mXutilsDialog;


    public MyCollectrAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        //XUtils的提示加载框
        mXutilsDialog = CustomProgressDialog.createDialog(context);
    }

    /**
     * Stores the reference only; the caller must notify the adapter after setting data.
     */
    public void setData(List<HomeBoutiqueInfo.BoutiqueEntity> CollectrInfo) {
        this.CollectrInfo = CollectrInfo;
    }

    public void addData() {
    }

    public void removeItem() {
    }

    @Override
    public int getItemCount() {
        // A null list reports zero items, so the RecyclerView can bind before data arrives.
        return CollectrInfo == null ? 0 : CollectrInfo.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = mInflater.inflate(R.layout.recyclerview_item_my_collectr, viewGroup, false);
        ViewHolder holder = new ViewHolder(view);

        // The thumbnail is sized once per created holder. Its width is the stored application
        // width and its height is half that minus 30; for a width of 1080, the height is 1080 / 2
        // - 30 = 510.
        holder.item_imageView.setLayoutParams(new RelativeLayout.LayoutParams
                (TaobaoApplaction.width, TaobaoApplaction.width / 2 - 30));
        return holder;
    }


    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        // Icons are reset on every bind from the item's own status, so a recycled card never keeps
        // the previous item's icons.
        if (CollectrInfo.get(position).getLike_status() == 0) {
            viewHolder.praise_iv.setImageResource(R.mipmap.icon_home_praise_white_dim);//未点赞
        } else {
            viewHolder.praise_iv.setImageResource(R.mipmap.icon_home_praise_bright);//已点赞
        }
        if (CollectrInfo.get(position).getFavorite_status() == 0) {
            viewHolder.collect_iv.setImageResource(R.mipmap.icon_home_collect_white);//未收藏
        } else {
            viewHolder.collect_iv.setImageResource(R.mipmap.icon_home_collect_bright);//已收藏
        }
        // A new listener is set on each bind. It captures this bind's position and holder views,
        // and reads CollectrInfo at that position only when tapped.
        viewHolder.praise_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fast-click check runs first, so a rapid second tap is dropped before the
                // login check and before any request or dialog.
                if (!ClickUtils.isFastClick()) {
                    if (StringUtils.isNotBlank(Setting.getCurrentUserId())) {
                        RequestTreasurePraise(CollectrInfo.get(position).getId(), viewHolder.praise_tv, viewHolder.praise_iv);
                    } else {
                        NotLoggedInDialog myDialog = new NotLoggedInDialog(mContext, "亲，未登录不能点赞");
                        myDialog.show();
                    }
                }
            }
        });

        viewHolder.collect_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickUtils.isFastClick()) {
                    if (StringUtils.isNotBlank(Setting.getCurrentUserId())) {
                        RequestTreasureFavorite(CollectrInfo.get(position).getId(), viewHolder.collect_tv, viewHolder.collect_iv);
                    } else {
                        NotLoggedInDialog myDialog = new NotLoggedInDialog(mContext, "亲，未登录不能收藏");
                        myDialog.show();
                    }
                }
            }
        });

        // These defaults are set on the shared application-wide BitmapUtils on every bind, so they
        // also apply to any other display call made through that instance afterwards.
        TaobaoApplaction.mBitmapUtils.configDefaultLoadingImage(R.mipmap.icon_default_collect);
        TaobaoApplaction.mBitmapUtils.configDefaultLoadFailedImage(R.mipmap.icon_default_collect);
        TaobaoApplaction.mBitmapUtils.display(viewHolder.item_imageView, CollectrInfo.get(position).getThumb_proimg());

        viewHolder.item_tv.setText(CollectrInfo.get(position).getProname());
        viewHolder.praise_tv.setText(CollectrInfo.get(position).getLike());
        viewHolder.collect_tv.setText(CollectrInfo.get(position).getFavorite());

        viewHolder.item_imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen gets the id, the name as title, the description as share text
                // and the thumbnail URL as share image.
                Intent intent = new Intent(mContext, CollectDatailsActivity.class);
                intent.putExtra("id", CollectrInfo.get(position).getId());
                intent.putExtra("title", CollectrInfo.get(position).getProname());
                intent.putExtra("Share_message", CollectrInfo.get(position).getProdesc());
                intent.putExtra("Share_imagePath", CollectrInfo.get(position).getThumb_proimg());
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Posts a like toggle (operate "1") for the given id with the stored credentials. It shows the
     * shared dialog before sending and updates only the views passed in.
     */
    private void RequestTreasurePraise(String id, final TextView tv, final ImageView iv) {
        mXutilsDialog.show();
        RequestParams params = new RequestParams();
        params.addBodyParameter("u_id", Setting.getCurrentUserId());
        params.addBodyParameter("u_password", Setting.getCurrentUserPwd());

        params.addBodyParameter("id", id);
        params.addBodyParameter("operate", "1");

        HttpxUtils httpxUtils = new HttpxUtils();
        httpxUtils.httpPost(params, Constants.TreasurePraise);
        httpxUtils.setHttpCallBack(new HttpxUtils.HttpCallBack() {

            @Override
            public void callSuccessBack(String json) {
                LogUtil.i(TAG, "点赞：" + json);
                TreasurePraiseInfo Info = GsonTools.changeGsonToBean(json, TreasurePraiseInfo.class);
                // Only a successful code updates the count, the icon and the toast and sets the
                // refresh flag; any other code leaves the card as it was. The dialog is dismissed
                // in both cases.
                if (Info.getCode() == Constants.SUCCESSFUL_CODE) {
                    TreasureFragment.isRefresh = true;
                    tv.setText(Info.getLike());
                    // The icon follows the like status returned by the server rather than flipping
                    // the current icon, so the card matches the server after each tap.
                    if (Info.getLike_status() == 0) {
                        iv.setImageResource(R.mipmap.icon_home_praise_white_dim);//未点赞
                    } else {
                        iv.setImageResource(R.mipmap.icon_home_praise_bright);//已点赞
                    }
                    ToastUtil.TextToast(mContext, Info.getMsg());
                }
                mXutilsDialog.dismiss();
            }

            @Override
            public void callFailureBack() {
                mXutilsDialog.dismiss();
            }
        });
    }

    /**
     * Same flow as the like request but with operate "2", posted to the same endpoint and parsed
     * as a favourite response.
     */
    private void RequestTreasureFavorite(String id, final TextView tv, final ImageView iv) {
        mXutilsDialog.show();
        RequestParams params = new RequestParams();
        params.addBodyParameter("u_id", Setting.getCurrentUserId());
        params.addBodyParameter("u_password", Setting.getCurrentUserPwd());

        params.addBodyParameter("id", id);
        params.addBodyParameter("operate", "2");

        HttpxUtils httpxUtils = new HttpxUtils();
        httpxUtils.httpPost(params, Constants.TreasurePraise);
        httpxUtils.setHttpCallBack(new HttpxUtils.HttpCallBack() {

            @Override
            public void callSuccessBack(String json) {
                LogUtil.i(TAG, "收藏：" + json);
                TreasureFavoriteInfo Info = GsonTools.changeGsonToBean(json, TreasureFavoriteInfo.class);
                if (Info.getCode() == Constants.SUCCESSFUL_CODE) {
                    TreasureFragment.isRefresh = true;
                    tv.setText(Info.getFavorite());
                    // Like the like handler, it takes the favourite status from the response: 0
                    // shows the plain icon and any other value shows the bright one.
                    if (Info.getFavorite_status() == 0) {
                        iv.setImageResource(R.mipmap.icon_home_collect_white);//未收藏
                    } else {
                        iv.setImageResource(R.mipmap.icon_home_collect_bright);//已收藏
                    }
                    ToastUtil.TextToast(mContext, Info.getMsg());
                }
                mXutilsDialog.dismiss();
            }

            @Override
            public void callFailureBack() {
                mXutilsDialog.dismiss();
            }
        });
    }


    /**
     * Holds the thumbnail and name, plus the layout, icon and count view for each of the like and
     * favourite actions; it is created once per inflated card and reused across binds.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView item_imageView;
        public TextView item_tv;

        public LinearLayout praise_ll;
        public ImageView praise_iv;
        public TextView praise_tv;

        public LinearLayout collect_ll;
        public ImageView collect_iv;
        public TextView collect_tv;

        public ViewHolder(View view) {
            super(view);
            item_imageView = (ImageView) view.findViewById(R.id.Home_Collectr_item_iv);
            item_tv = (TextView) view.findViewById(R.id.Home_Collectr_item_tv);

            praise_ll = (LinearLayout) view.findViewById(R.id.home_praise_ll);
            praise_iv = (ImageView) view.findViewById(R.id.home_praise_iv);
            praise_tv = (TextView) view.findViewById(R.id.home_praise_tv);
            collect_ll = (LinearLayout) view.findViewById(R.id.home_collect_ll);
            collect_iv = (ImageView) view.findViewById(R.id.home_collect_iv);
            collect_tv = (TextView) view.findViewById(R.id.home_collect_tv);

        }
    }
}
