package com.tellefen.samzhao.taobaozang.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.tellefen.samzhao.taobaozang.Constants;
import com.tellefen.samzhao.taobaozang.R;
import com.tellefen.samzhao.taobaozang.adapter.TradeStatutAdapter;
import com.tellefen.samzhao.taobaozang.base.BaseFragment;
import com.tellefen.samzhao.taobaozang.entity.StatutInfo;
import com.tellefen.samzhao.taobaozang.util.GsonTools;
import com.tellefen.samzhao.taobaozang.util.HttpxUtils;
import com.tellefen.samzhao.taobaozang.util.LogUtil;
import com.tellefen.samzhao.taobaozang.util.pulltorefresh.library.PullToRefreshBase;
import com.tellefen.samzhao.taobaozang.util.pulltorefresh.library.PullToRefreshListView;
import com.tellefen.samzhao.taobaozang.view.CustomProgressDialog;
import com.tellefen.samzhao.taobaozang.view.ShowMsgDialog;
import com.lidroid.xutils.http.RequestParams;

/**
 * 描述：交易动态
 */
public class StatutTradeFragment extends BaseFragment {

    /**
     * Tag for LogUtil output; holds the full class name.
     */
    private static final String TAG = StatutTradeFragment.class.getName();

    private Context mContext;

    private PullToRefreshListView trade_listview;
    private TradeStatutAdapter tradeAdapter;

    private CustomProgressDialog mXutilsDialog;                     // 自定义圆圈进度条对话框

    /**
     * Page number sent with each request. initData does not reset it, unlike the other two tabs,
     * so its first value comes from this initializer.
     */
    private int myPage = 1;                                         // 请求页数

    /**
     * Info holds page 1 plus every appended page; Info_up holds only the latest later page.
     */
    StatutInfo Info;
    StatutInfo Info_up;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setFragmentContentView(R.layout.fragment_statut_trade);
        // Context comes from getViewContext(), not getActivity() as in the sibling tabs. The progress
        // dialog and adapter are built with it.
        mContext = getViewContext();

        mXutilsDialog = CustomProgressDialog.createDialog(mContext);    // 初始化加载动画

        initView();                                                     // 初始化视图
        initData();                                                     // 初始化数据
        addListener();                                                  // 添加监听
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    /**
     * 初始化视图
     */
    private void initView() {

        trade_listview = (PullToRefreshListView) findViewById(R.id.statut_trade_recycler);
        trade_listview.setMode(PullToRefreshBase.Mode.BOTH);

    }
    /**
     * 初始化数据
     */
    private void initData() {

        RequestStatutInfo(PullToRefreshBase.Mode.BOTH);

    }
    /**
     * 添加监听事件
     */
    private void addListener() {
        // Only refresh is wired; this list has no item click handler.
        trade_listview.setOnRefreshListener(onRefreshListener);

    }
    /**
     * 刷新事件监听
     */
    private PullToRefreshBase.OnRefreshListener<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {

            // The current mode tells which edge was pulled. BOTH is used only for the first load.
            // While no first page has arrived (Info is null), a pull from the end loads page 1.
            if (PullToRefreshBase.Mode.PULL_FROM_START == refreshView.getCurrentMode() || Info == null) {

                myPage = 1;
                RequestStatutInfo(PullToRefreshBase.Mode.PULL_FROM_START);

            } else if (PullToRefreshBase.Mode.PULL_FROM_END == refreshView.getCurrentMode()) {

                myPage++;
                RequestStatutInfo(PullToRefreshBase.Mode.PULL_FROM_END);

            }
        }
    };

    /**
     * 交易动态信息请求
     */
    private void RequestStatutInfo(final PullToRefreshBase.Mode mode) {

        mXutilsDialog.show();

        RequestParams params = new RequestParams();
        HttpxUtils httpxUtils = new HttpxUtils();
        // atype "2" picks trade entries on the shared newslist endpoint.
        params.addBodyParameter("atype", "2");
        params.addBodyParameter("page", String.valueOf(myPage));
        httpxUtils.httpPost(params, Constants.StatutInfo);
        httpxUtils.setHttpCallBack(new HttpxUtils.HttpCallBack() {
            @Override
            public void callSuccessBack(String json) {

                LogUtil.i(TAG, "交易动态信息获取成功：" + json);
                // Only page 1 replaces Info; later pages are appended to Info's result list
                // through Info_up. The code check reads the page just answered.
                if (myPage == 1) {
                    Info = GsonTools.changeGsonToBean(json, StatutInfo.class);
                } else {
                    Info_up = GsonTools.changeGsonToBean(json, StatutInfo.class);
                }
                StatutInfo page = myPage == 1 ? Info : Info_up;

                if (page.getCode() == Constants.SUCCESSFUL_CODE) {
                    if (Info.getResult() != null) {
                        // A new adapter is made and attached for the first load and a pull from
                        // start. On PULL_FROM_END the attached adapter, which shows Info's list,
                        // is kept and notified.
                        switch (mode) {
                            case BOTH:
                                tradeAdapter = new TradeStatutAdapter(mContext);
                                tradeAdapter.setData(Info.getResult());
                                trade_listview.setAdapter(tradeAdapter);
                                break;
                            case PULL_FROM_START:
                                tradeAdapter = new TradeStatutAdapter(mContext);
                                tradeAdapter.setData(Info.getResult());
                                trade_listview.setAdapter(tradeAdapter);
                                break;
                            case PULL_FROM_END:
                                // An empty later page changes nothing and puts myPage back, so
                                // the next pull asks for it again.
                                if (Info_up.getResult() != null) {
                                    if (Info_up.getResult().size() > 0) {
                                        Info.getResult().addAll(Info_up.getResult());
                                    } else {
                                        myPage--;
                                    }
                                    tradeAdapter.setData(Info.getResult());
                                }
                                break;
                        }
                        LogUtil.i(TAG, "更新 ： 适配器");
                        tradeAdapter.notifyDataSetChanged();
                    }
                    trade_listview.onRefreshComplete();
                } else {
                    // Stop the refresh indicator before showing the server message; a refused
                    // later page puts myPage back.
                    trade_listview.onRefreshComplete();
                    if (mode == PullToRefreshBase.Mode.PULL_FROM_END) {
                        myPage--;
                    }
                    ShowMsgDialog showMsgDialog = new ShowMsgDialog(mContext, page.getMsg(), new ShowMsgDialog.KnowChannelListent() {
                        @Override
                        public void setKnowBack() {

                        }
                    });
                    showMsgDialog.show();
                }
                mXutilsDialog.dismiss();
            }

            @Override
            public void callFailureBack() {

                // On failure the loading UI is cleared, and a failed later page puts myPage back
                // so the next pull asks for the same page.
                if (mode == PullToRefreshBase.Mode.PULL_FROM_END) {
                    myPage--;
                }
                trade_listview.onRefreshComplete();
                mXutilsDialog.dismiss();
            }
        });

    }

}
