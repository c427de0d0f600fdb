/*
 * Loads the news list in pages from the server and shows it in a pull-to-refresh list whose
 * entries open a details screen. onCreateView creates the progress dialog, finds the list,
 * requests page 1 and then attaches the refresh and click listeners. Each pull sets myPage and
 * calls RequestStatutInfo, which posts atype and page and handles the reply in a callback. That
 * callback parses page 1 into Info and later pages into Info_up, then builds a new adapter or
 * appends Info_up's entries to Info's list. Info, Info_up and myPage are shared by the listener,
 * the callback and the click handler, which reads entries from Info's list.
 */
package com.tellefen.samzhao.taobaozang.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tellefen.samzhao.taobaozang.Constants;
import com.tellefen.samzhao.taobaozang.R;
import com.tellefen.samzhao.taobaozang.adapter.NewsAdapter;
import com.tellefen.samzhao.taobaozang.base.BaseFragment;
import com.tellefen.samzhao.taobaozang.entity.StatutInfo;
import com.tellefen.samzhao.taobaozang.ui.activity.StatutInfoDatailsActivity;
import com.tellefen.samzhao.taobaozang.util.GsonTools;
import com.tellefen.samzhao.taobaozang.util.HttpxUtils;
import com.tellefen.samzhao.taobaozang.util.LogUtil;
import com.tellefen.samzhao.taobaozang.util.pulltorefresh.library.PullToRefreshBase;
import com.tellefen.samzhao.taobaozang.util.pulltorefresh.library.PullToRefreshListView;
import com.tellefen.samzhao.taobaozang.view.CustomProgressDialog;
import com.tellefen.samzhao.taobaozang.view.ShowMsgDialog;
import com.lidroid.xutils.http.RequestParams;

/**
 * 描述：新闻动态
 */
public class StatutNewsFragment extends BaseFragment {

    private static final String TAG = StatutNewsFragment.class.getName();

    private Context mContext;

    private PullToRefreshListView news_listview;
    private NewsAdapter newsAdapter;

    /**
     * A single dialog serves every request: RequestStatutInfo shows it before posting, and each
     * callback path dismisses it.
     */
    private CustomProgressDialog mXutilsDialog;                     // 自定义圆圈进度条对话框

    /**
     * The page number is 1-based and holds the last page the list holds. A bottom pull raises it
     * before the request, and failure, refusal or an empty page lowers it again. Example: with
     * pages 1 and 2 shown, myPage is 2; a bottom pull sends 3, and if that request fails it drops
     * back to 2.
     */
    private int myPage = 1;                                         // 请求页数

    /**
     * Holds page 1 as parsed. Later pages are appended to its result list, which the adapter shows
     * and the click handler indexes into.
     */
    StatutInfo Info;
    /**
     * Holds the newest later page. It is read only while handling a PULL_FROM_END reply.
     */
    StatutInfo Info_up;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setFragmentContentView(R.layout.fragment_statut_news);
        // mContext and the dialog must be set before initData, because its request shows the
        // dialog at once and its reply builds an adapter from mContext.
        mContext = getActivity();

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

        news_listview = (PullToRefreshListView) findViewById(R.id.statut_news_ListView);
        // BOTH lets the user pull from either edge. The refresh listener reads getCurrentMode to
        // tell which edge was pulled.
        news_listview.setMode(PullToRefreshBase.Mode.BOTH);

    }
    /**
     * 初始化数据
     */
    private void initData() {

        // Resetting to 1 makes the first reply go into Info rather than Info_up.
        myPage = 1;
        RequestStatutInfo(PullToRefreshBase.Mode.BOTH);
    }
    /**
     * 添加监听事件
     */
    private void addListener() {
        // The listeners are attached after initData has already sent the first request.
        news_listview.setOnRefreshListener(onRefreshListener);
        news_listview.setOnItemClickListener(itemClickListener);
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
     * 列表点击事件
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The click handler reads the entry at index position - 1, so position 1 maps to the
            // first entry in Info's result list. Example: position 3 reads index 2.
            LogUtil.i(TAG, "position  :  " + position);
            LogUtil.i(TAG, "id  :  " + Info.getResult().get(position - 1).getId());
            LogUtil.i(TAG, "title  :  " + Info.getResult().get(position - 1).getTitle());
            Intent intent = new Intent(mContext, StatutInfoDatailsActivity.class);    // 启动
            // Passes the clicked entry's id, title, details, cover and is_allow_signup as extras
            // under the keys id, title, message, imagePath and ignup.
            intent.putExtra("id", Info.getResult().get(position - 1).getId());
            intent.putExtra("title", Info.getResult().get(position - 1).getTitle());
            intent.putExtra("message", Info.getResult().get(position - 1).getDetails());
            intent.putExtra("imagePath", Info.getResult().get(position - 1).getCover());
            intent.putExtra("ignup", Info.getResult().get(position - 1).getIs_allow_signup());

            startActivity(intent);
        }

    };

    /**
     * 新闻动态信息请求
     */
    private void RequestStatutInfo(final PullToRefreshBase.Mode mode) {

        mXutilsDialog.show();

        RequestParams params = new RequestParams();
        HttpxUtils httpxUtils = new HttpxUtils();
        // atype "1" selects this list. The other tabs post "2" and "3" to the same
        // Constants.StatutInfo address.
        params.addBodyParameter("atype", "1");
        // The refresh listener sets myPage before calling, so the request carries the page being
        // asked for.
        params.addBodyParameter("page", String.valueOf(myPage));
        httpxUtils.httpPost(params, Constants.StatutInfo);
        httpxUtils.setHttpCallBack(new HttpxUtils.HttpCallBack() {
            @Override
            public void callSuccessBack(String json) {

                LogUtil.i(TAG, "新闻动态信息获取成功：" + json);
                // Only page 1 replaces Info; a later page goes to Info_up. The code check below
                // reads the page just answered.
                if (myPage == 1) {
                    Info = GsonTools.changeGsonToBean(json, StatutInfo.class);
                } else {
                    Info_up = GsonTools.changeGsonToBean(json, StatutInfo.class);
                }
                StatutInfo page = myPage == 1 ? Info : Info_up;

                if (page.getCode() == Constants.SUCCESSFUL_CODE) {
                    // When Info's result list is null, no adapter is built or notified, but the
                    // refresh indicator is still stopped below.
                    if (Info.getResult() != null) {
                        // A new adapter is made and attached for the first load and a pull from
                        // start. On PULL_FROM_END the attached adapter is kept and notified.
                        switch (mode) {
                            case BOTH:
                                newsAdapter = new NewsAdapter(mContext);
                                newsAdapter.setData(Info.getResult());
                                news_listview.setAdapter(newsAdapter);
                                break;
                            case PULL_FROM_START:
                                newsAdapter = new NewsAdapter(mContext);
                                newsAdapter.setData(Info.getResult());
                                news_listview.setAdapter(newsAdapter);
                                break;
                            case PULL_FROM_END:
                                // A null or empty later page leaves the list as it is; an empty
                                // one puts myPage back, so the next pull asks for it again.
                                if (Info_up.getResult() != null) {
                                    if (Info_up.getResult().size() > 0) {
                                        Info.getResult().addAll(Info_up.getResult());
                                    } else {
                                        myPage--;
                                    }
                                    newsAdapter.setData(Info.getResult());
                                }
                                break;
                        }
                        LogUtil.i(TAG, "更新 ： 适配器");
                        // This one notify covers all three modes, after the adapter has been given
                        // Info's list.
                        newsAdapter.notifyDataSetChanged();
                    }
                    news_listview.onRefreshComplete();

                } else {
                    // Stop the refresh indicator before showing the server message; a refused
                    // later page puts myPage back.
                    news_listview.onRefreshComplete();
                    if (mode == PullToRefreshBase.Mode.PULL_FROM_END) {
                        myPage--;
                    }
                    // The callback is empty, so closing the message dialog does nothing further
                    // here.
                    ShowMsgDialog showMsgDialog = new ShowMsgDialog(mContext, page.getMsg(), new ShowMsgDialog.KnowChannelListent() {
                        @Override
                        public void setKnowBack() {

                        }
                    });
                    showMsgDialog.show();
                }
                // Dismissed after both the accepted and the refused reply, so the spinner never
                // outlives a handled response.
                mXutilsDialog.dismiss();

            }

            @Override
            public void callFailureBack() {

                // On failure the loading UI is cleared, and a failed later page puts myPage back
                // so the next pull asks for the same page.
                if (mode == PullToRefreshBase.Mode.PULL_FROM_END) {
                    myPage--;
                }
                news_listview.onRefreshComplete();
                mXutilsDialog.dismiss();
            }
        });

    }

}
