/*
 * Shows the user's favourites in a pull-to-refresh list that loads one page at a time, and deletes
 * the entries whose ids are held in the static rid string. RequestCollect posts the current
 * myPage. Page 1 replaces Info and gets a new adapter, while later pages are parsed into Info_up
 * and appended to Info's result list, which the existing adapter keeps showing. Tapping the delete
 * control flips the static CollectAdapter.status flag between browse and delete mode and opens a
 * bottom popup in delete mode. The popup's delete button trims rid, posts the deletion and, on
 * success, reloads page 1. Item taps open CollectDatailsActivity with that entry's fields.
 */
package com.tellefen.samzhao.taobaozang.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellefen.samzhao.taobaozang.Constants;
import com.tellefen.samzhao.taobaozang.R;
import com.tellefen.samzhao.taobaozang.Setting;
import com.tellefen.samzhao.taobaozang.adapter.CollectAdapter;
import com.tellefen.samzhao.taobaozang.base.BaseActivity;
import com.tellefen.samzhao.taobaozang.entity.CollectInfo;
import com.tellefen.samzhao.taobaozang.util.GsonTools;
import com.tellefen.samzhao.taobaozang.util.HttpxUtils;
import com.tellefen.samzhao.taobaozang.util.LogUtil;
import com.tellefen.samzhao.taobaozang.util.pulltorefresh.library.PullToRefreshBase;
import com.tellefen.samzhao.taobaozang.util.pulltorefresh.library.PullToRefreshBase.Mode;
import com.tellefen.samzhao.taobaozang.util.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.tellefen.samzhao.taobaozang.util.pulltorefresh.library.PullToRefreshListView;
import com.tellefen.samzhao.taobaozang.view.CustomProgressDialog;
import com.lidroid.xutils.http.RequestParams;

/**
 * 我的收藏
 */
public class CollectActivity extends BaseActivity implements View.OnClickListener {
    @SuppressWarnings("all")
    private static final String TAG = CollectActivity.class.getName();
    //收藏ID
    public static String rid = "", id = "";

    /**
     * Info holds page 1 and, after each load-more, the merged list. Info_up holds only the most
     * recent later page.
     */
    CollectInfo Info, Info_up;

    //返回
    private RelativeLayout Relative_back;
    private PullToRefreshListView collect_listview;
    private RelativeLayout collect_delete;
    private TextView delete_tv;
    private ImageView delete_iv;


    private Context mContext = null;


    MyPopupWindows mPopupWin = null;
    private CustomProgressDialog mXutilsDialog;
    private CollectAdapter collectAdapter;

    /**
     * Reset to 1 on start, on pull-down and after a deletion. It is incremented before a load-more
     * request is sent.
     */
    private int myPage = 1;//加载第一页

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);

        mContext = this;
        mXutilsDialog = CustomProgressDialog.createDialog(mContext);
        initView();
        initData();
        addListener();
    }

    private void initView() {

        Relative_back = (RelativeLayout) findViewById(R.id.Relative_back);//返回
        collect_delete = (RelativeLayout) findViewById(R.id.collect_delete_rl);//删除
        delete_tv = (TextView) findViewById(R.id.collect_delete_tv);//删除
        delete_iv = (ImageView) findViewById(R.id.collect_delete_iv);//删除
        delete_iv.setVisibility(View.VISIBLE);
        delete_tv.setVisibility(View.GONE);
        // The flag is static and outlives earlier instances of this activity, so it is reset to
        // browse mode here.
        CollectAdapter.status = false;
        collectAdapter = new CollectAdapter(mContext);//第一页加载完之前点删除时用
        collect_listview = (PullToRefreshListView) findViewById(R.id.collect_ListView);//收藏列表
        // BOTH enables pulling from either end. onRefreshListener tells the two directions apart
        // by the current mode.
        collect_listview.setMode(Mode.BOTH);
    }

    /**
     * 加载数据
     */
    private void initData() {
        myPage = 1;
        RequestCollect(Mode.BOTH);
    }

    /**
     * 设置监听器
     */
    private void addListener() {
        Relative_back.setOnClickListener(this);
        collect_delete.setOnClickListener(this);
        collect_listview.setOnRefreshListener(onRefreshListener);
        collect_listview.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //收藏详情
                Intent intent = new Intent(mContext, CollectDatailsActivity.class);
                // List positions are offset by one from Info's results: tapping the first row
                // gives position 1, which maps to result index 0.
                intent.putExtra("title", Info.getResult().get(position - 1).getProname());
                intent.putExtra("id", Info.getResult().get(position - 1).getPro_id());
                intent.putExtra("Share_message", Info.getResult().get(position - 1).getProdesc());
                intent.putExtra("Share_imagePath", Info.getResult().get(position - 1).getThumb_proimg());
                startActivity(intent);
            }
        });
    }

    /**
     * 监听对象的接口
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            //点击返回
            case R.id.Relative_back:
                finish();
                break;
            //点击删除
            case R.id.collect_delete_rl:
                // The same control toggles the mode. Leaving delete mode also closes any open
                // popup.
                if (CollectAdapter.status) {
                    if (mPopupWin != null) {
                        mPopupWin.dismiss();
                    }
                    delete_iv.setVisibility(View.VISIBLE);
                    delete_tv.setVisibility(View.GONE);
                    CollectAdapter.status = false;
                    collectAdapter.notifyDataSetChanged();

                } else {
                    delete_iv.setVisibility(View.GONE);
                    delete_tv.setVisibility(View.VISIBLE);
                    CollectAdapter.status = true;
                    collectAdapter.notifyDataSetChanged();
                    // The popup shows itself at the bottom of v's window as soon as it is
                    // constructed.
                    mPopupWin = new MyPopupWindows(mContext, v);
                }
                break;
        }
    }


    /**
     * 刷新操作的监听 接口回调
     */
    private OnRefreshListener<ListView> onRefreshListener = new OnRefreshListener<ListView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            // Pull-down restarts from page 1. Pull-up requests the next page and appends it to the
            // list.
            if (Mode.PULL_FROM_START == refreshView.getCurrentMode()) {
                myPage = 1;
                RequestCollect(PullToRefreshBase.Mode.PULL_FROM_START);
            } else if (Mode.PULL_FROM_END == refreshView.getCurrentMode()) {
                myPage++;
                RequestCollect(PullToRefreshBase.Mode.PULL_FROM_END);

            }
        }
    };


    /**
     * 我的收藏数据
     */
    private void RequestCollect(final PullToRefreshBase.Mode mode) {
        mXutilsDialog.show();
        RequestParams params = new RequestParams();
        params.addBodyParameter("u_id", Setting.getCurrentUserId());
        params.addBodyParameter("u_password", Setting.getCurrentUserPwd());
        params.addBodyParameter("page", String.valueOf(myPage));
        HttpxUtils httpxUtils = new HttpxUtils();
        httpxUtils.httpPost(params, Constants.CollectList);
        httpxUtils.setHttpCallBack(new HttpxUtils.HttpCallBack() {
            @Override
            public void callSuccessBack(String json) {
                // myPage is read when the response arrives, so page 1 is parsed into Info and any
                // later page into Info_up.
                if (myPage == 1) {
                    Info = GsonTools.changeGsonToBean(json, CollectInfo.class);
                } else {
                    Info_up = GsonTools.changeGsonToBean(json, CollectInfo.class);
                }
                //看本次请求的结果（加载更多时是 Info_up）
                if ((myPage == 1 ? Info : Info_up).getCode() == Constants.SUCCESSFUL_CODE) {
                    // Selected ids are cleared after every successful load, so the popup's delete
                    // finds nothing to send until new ids are collected.
                    rid = "";
                    id = "";
                    // Info must already exist even for a load-more, because new entries are
                    // appended into Info's result list.
                    if (Info != null && Info.getResult() != null) {
                        //加载更多时沿用列表上的适配器，它的数据就是 Info.getResult()
                        if (mode != Mode.PULL_FROM_END) {
                            // BOTH and PULL_FROM_START get a fresh adapter, which then replaces
                            // the list's adapter.
                            collectAdapter = new CollectAdapter(mContext);
                        }
                        switch (mode) {
                            case BOTH:
                                collectAdapter.setData(Info.getResult());
                                collect_listview.setAdapter(collectAdapter);
                                break;
                            case PULL_FROM_START:
                                collectAdapter.setData(Info.getResult());
                                collect_listview.setAdapter(collectAdapter);
                                break;
                            case PULL_FROM_END:
                                if (Info_up.getResult() != null) {
                                    if (Info_up.getResult().size() > 0) {
                                        // For example, a 10-entry first page plus a 10-entry
                                        // second page gives a 20-entry list. An empty page leaves
                                        // the list unchanged, but setData is still called.
                                        Info.getResult().addAll(Info_up.getResult());
                                    }
                                    collectAdapter.setData(Info.getResult());
                                }
                                break;
                        }
                        LogUtil.i(TAG, "更新 ： 适配器");
                        collectAdapter.notifyDataSetChanged();
                    }
                }
                // The refresh animation and the dialog are ended whether or not the server
                // returned the success code.
                collect_listview.onRefreshComplete();
                mXutilsDialog.dismiss();
            }

            @Override
            public void callFailureBack() {
                LogUtil.i(TAG, TAG + "网络失败：");
                collect_listview.onRefreshComplete();
                mXutilsDialog.dismiss();
            }
        });
    }

    /**
     * 删除收藏
     */
    private void RequestCollectDelete(String rid) {
        mXutilsDialog.show();
        RequestParams params = new RequestParams();
        params.addBodyParameter("u_id", Setting.getCurrentUserId());
        params.addBodyParameter("u_password", Setting.getCurrentUserPwd());
        // Receives the id list as already trimmed by the popup's delete handler.
        params.addBodyParameter("rid", rid + "");
        HttpxUtils httpxUtils = new HttpxUtils();
        httpxUtils.httpPost(params, Constants.DeleteCollect);
        httpxUtils.setHttpCallBack(new HttpxUtils.HttpCallBack() {
            @Override
            public void callSuccessBack(String json) {
                LogUtil.i(TAG, "删除收藏列表成功：" + json);
                // This local Info shadows the field, so the delete response never replaces the
                // list data.
                CollectInfo Info = GsonTools.changeGsonToBean(json, CollectInfo.class);
                if (Info.getCode() == Constants.SUCCESSFUL_CODE) {
                    // A successful deletion reloads from page 1 in BOTH mode, which rebuilds the
                    // adapter from fresh data.
                    myPage = 1;
                    RequestCollect(Mode.BOTH);
                }
                mXutilsDialog.dismiss();
            }

            @Override
            public void callFailureBack() {
                mXutilsDialog.dismiss();
                LogUtil.i(TAG, TAG + "网络失败：");
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //定义一个PopupWindows
    public class MyPopupWindows extends PopupWindow {

        /**
         * The constructor inflates, configures and immediately shows the popup. Callers only need
         * to keep the reference so they can dismiss it later.
         */
        public MyPopupWindows(Context mContext, View parent) {

            View view = View.inflate(mContext, R.layout.item_my_popupwindows, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext,
                    R.anim.fade_ins));
            LinearLayout ll_popup = (LinearLayout) view
                    .findViewById(R.id.ll_popup);
            ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,
                    R.anim.push_bottom_in_2));

            setWidth(LayoutParams.MATCH_PARENT);
            setHeight(LayoutParams.WRAP_CONTENT);
            setBackgroundDrawable(new BitmapDrawable());
            // The popup is not focusable and ignores outside touches, so it closes only through
            // explicit dismiss calls.
            setFocusable(false);
            setOutsideTouchable(false);
            setContentView(view);

            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();


            //删除
            TextView mDelete = (TextView) view.findViewById(R.id.item_popupwindows_delete);
            mDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    LogUtil.i(TAG, "rid删除前:" + rid);

                    // Sends everything before the last comma: "5,7," becomes "5,7" and "5,"
                    // becomes "5". A lone "," (comma at index 0) or an empty rid sends nothing.
                    if (!TextUtils.isEmpty(rid) && rid.lastIndexOf(",") > 0) {
                        id = rid.substring(0, rid.lastIndexOf(","));
                        LogUtil.i(TAG, "id截取最后一个,:" + id);
                        RequestCollectDelete(id);
                    }

                    // Flips the mode exactly as the delete control does. Because the popup exists
                    // only in delete mode, this normally returns the list to browse mode.
                    if (CollectAdapter.status) {
                        delete_iv.setVisibility(View.VISIBLE);
                        delete_tv.setVisibility(View.GONE);
                        CollectAdapter.status = false;
                        collectAdapter.notifyDataSetChanged();
                    } else {
                        delete_tv.setVisibility(View.VISIBLE);
                        delete_iv.setVisibility(View.GONE);
                        CollectAdapter.status = true;
                        collectAdapter.notifyDataSetChanged();
                    }
                }
            });

        }

    }

}
