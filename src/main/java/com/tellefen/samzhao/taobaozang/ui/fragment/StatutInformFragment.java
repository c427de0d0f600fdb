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
import com.tellefen.samzhao.taobaozang.adapter.InformAdapter;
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
 * 描述：通知动态
 */
public class StatutInformFragment extends BaseFragment {

    /**
     * Tag for LogUtil output; holds the full class name, so each fragment's log lines can be told
     * apart.
     */
    private static final String TAG = StatutInformFragment.class.getName();

    private InformAdapter informAdapter;

    private Context mContext;
    private PullToRefreshListView inform_listview;
    private CustomProgressDialog mXutilsDialog;                     // 自定义圆圈进度条对话框

    /**
     * Page number sent with each request. Pull from start resets it to 1 and pull from end adds 1,
     * so after two bottom pulls it is 3.
     */
    private int myPage = 1;                                         // 请求页数

    /**
     * Info holds page 1 and, after bottom pulls, every later page appended to its result list.
     * Info_up holds only the most recent later page.
     */
    StatutInfo Info;
    StatutInfo Info_up;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setFragmentContentView(R.layout.fragment_statut_inform);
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

        inform_listview = (PullToRefreshListView) findViewById(R.id.statut_inform_ListView);
        inform_listview.setMode(PullToRefreshBase.Mode.BOTH);

    }
    /**
     * 初始化数据
     */
    private void initData() {

        myPage = 1;
        RequestStatutInfo(PullToRefreshBase.Mode.BOTH);
    }
    /**
     * 添加监听事件
     */
    private void addListener() {
        inform_listview.setOnRefreshListener(onRefreshListener);
        inform_listview.setOnItemClickListener(itemClickListener);

    }
    /**
     * 刷新事件监听
     */
    private PullToRefreshBase.OnRefreshListener<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {

            // The current mode says which edge was pulled. Mode BOTH never arrives here and is
            // used only for the first load from initData. While no first page has arrived (Info
            // is null), a pull from the end loads page 1.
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
    protected AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(mContext, StatutInfoDatailsActivity.class);    // 启动
            LogUtil.i(TAG, "position  :  " + position);
            // Index is position - 1 because the pull-to-refresh list counts its header as row 0,
            // so row 1 maps to result item 0.
            LogUtil.i(TAG, "id  :  " +  Info.getResult().get(position - 1).getId());
            LogUtil.i(TAG, "title  :  " + Info.getResult().get(position - 1).getTitle());

            // These extra keys, including the spelling "ignup", are the names the details activity
            // reads back; renaming one here breaks that screen.
            intent.putExtra("id", Info.getResult().get(position - 1).getId());
            intent.putExtra("title", Info.getResult().get(position - 1).getTitle());
            intent.putExtra("message", Info.getResult().get(position - 1).getDetails());
            intent.putExtra("imagePath", Info.getResult().get(position - 1).getCover());
            intent.putExtra("ignup", Info.getResult().get(position - 1).getIs_allow_signup());
            startActivity(intent);
        }
    };

    /**
     * 通知动态信息请求
     */
    private void RequestStatutInfo(final PullToRefreshBase.Mode mode) {

        mXutilsDialog.show();

        RequestParams params = new RequestParams();
        HttpxUtils httpxUtils = new HttpxUtils();
        // atype "3" picks notices on the shared newslist endpoint; the news and trade tabs send
        // "1" and "2".
        params.addBodyParameter("atype", "3");
        params.addBodyParameter("page", String.valueOf(myPage));
        httpxUtils.httpPost(params, Constants.StatutInfo);
        httpxUtils.setHttpCallBack(new HttpxUtils.HttpCallBack() {
            @Override
            public void callSuccessBack(String json) {

                LogUtil.i(TAG, "通知动态信息获取成功：" + json);

                // Page 1 replaces Info; later pages go to Info_up so they can be appended below.
                // The code check that follows reads the page just answered.
                if (myPage == 1) {
                    Info = GsonTools.changeGsonToBean(json, StatutInfo.class);
                } else {
                    Info_up = GsonTools.changeGsonToBean(json, StatutInfo.class);
                }
                StatutInfo page = myPage == 1 ? Info : Info_up;

                if (page.getCode() == Constants.SUCCESSFUL_CODE) {
                    if (Info.getResult() != null) {
                        // A fresh adapter is built and attached for the first load and a pull from
                        // start. On PULL_FROM_END the attached adapter, which holds the same Info
                        // result list that addAll grows, is kept and notified.
                        switch (mode) {
                            case BOTH:
                                informAdapter = new InformAdapter(mContext);
                                informAdapter.setData(Info.getResult());
                                inform_listview.setAdapter(informAdapter);
                                break;
                            case PULL_FROM_START:
                                informAdapter = new InformAdapter(mContext);
                                informAdapter.setData(Info.getResult());
                                inform_listview.setAdapter(informAdapter);
                                break;
                            case PULL_FROM_END:
                                // An empty or null later page adds nothing. An empty one puts
                                // myPage back, so the next bottom pull asks for it again.
                                if (Info_up.getResult() != null) {
                                    if (Info_up.getResult().size() > 0) {
                                        Info.getResult().addAll(Info_up.getResult());
                                    } else {
                                        myPage--;
                                    }
                                    informAdapter.setData(Info.getResult());
                                }
                                break;
                        }
                        LogUtil.i(TAG, "更新 ： 适配器");
                        informAdapter.notifyDataSetChanged();
                    }
                    inform_listview.onRefreshComplete();
                } else {
                    // The refresh indicator is stopped before the server message is shown, so the
                    // list does not stay stuck in its loading state behind the dialog. A refused
                    // later page puts myPage back.
                    inform_listview.onRefreshComplete();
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

                // On failure the indicator and progress dialog are cleared, and a failed bottom
                // pull puts myPage back so the next one asks for the same page.
                if (mode == PullToRefreshBase.Mode.PULL_FROM_END) {
                    myPage--;
                }
                inform_listview.onRefreshComplete();
                mXutilsDialog.dismiss();
            }
        });

    }




}
