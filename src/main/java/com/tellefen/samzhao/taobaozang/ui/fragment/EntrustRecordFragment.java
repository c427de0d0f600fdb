/*
 * Shows the current user's records as a pull-to-refresh list, loaded page by page from the
 * EntrustRecord endpoint. Each request sends the user id, password and page number as the POST
 * body. myPage is the shared page cursor: pulling down resets it to 1 and reloads, pulling up
 * increments it and appends, and a failed append steps it back. Page 1 is kept in Info, which
 * serves as the growing list given to one long-lived adapter; later pages are parsed into Info_up
 * and appended to it. Tapping an item opens the details screen with its eid, and onResume reloads
 * from page 1 when the static state flag is set.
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
import com.tellefen.samzhao.taobaozang.Setting;
import com.tellefen.samzhao.taobaozang.adapter.EntrustRecordAdapter;
import com.tellefen.samzhao.taobaozang.base.BaseFragment;
import com.tellefen.samzhao.taobaozang.entity.EntrustRecordInfo;
import com.tellefen.samzhao.taobaozang.ui.activity.EntrustDatailsActivity;
import com.tellefen.samzhao.taobaozang.util.GsonTools;
import com.tellefen.samzhao.taobaozang.util.HttpxUtils;
import com.tellefen.samzhao.taobaozang.util.LogUtil;
import com.tellefen.samzhao.taobaozang.util.StringUtils;
import com.tellefen.samzhao.taobaozang.util.pulltorefresh.library.PullToRefreshBase;
import com.tellefen.samzhao.taobaozang.util.pulltorefresh.library.PullToRefreshListView;
import com.tellefen.samzhao.taobaozang.view.CustomProgressDialog;
import com.tellefen.samzhao.taobaozang.view.ShowMsgDialog;
import com.lidroid.xutils.http.RequestParams;

/**
 * 功能：委托记录的Fragment
 */
public class EntrustRecordFragment extends BaseFragment {

    private static final String TAG = "EntrustRecordFragment";
    private Context mContext;
    private PullToRefreshListView entrust_record_listview;
    private EntrustRecordAdapter recordAdapter;
    //自定义加载对话框
    private CustomProgressDialog mXutilsDialog;
    /**
     * Page number sent with the next request. It starts at 1 and is changed only by the refresh
     * listener, onResume and the failure paths.
     */
    private int myPage = 1;                 //请求当前页数。
    /**
     * Static, so it can be set without a reference to this fragment. onResume clears it after
     * reloading, so setting it once triggers one reload.
     */
    public static boolean state = false;    //为 true 时在 onResume 中重新请求记录
    /**
     * Info holds page 1 and, after appends, every row loaded so far. Info_up holds only the latest
     * page after the first.
     */
    EntrustRecordInfo Info;                 //记录实体
    EntrustRecordInfo Info_up;              //上拉加载更多 实体

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setFragmentContentView(R.layout.fragment_entrust_record);
        mContext = getViewContext();
        // The dialog is created before initData because the first request shows it again and
        // dismisses it in both callbacks.
        mXutilsDialog = CustomProgressDialog.createDialog(mContext);
        mXutilsDialog.show();
        initView();
        initData();
        addListener();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void initView() {
        entrust_record_listview = (PullToRefreshListView) findViewById(R.id.entrust_record_listview);
        // BOTH allows pulling from either end; the same value is passed as the request mode for a
        // full first load.
        entrust_record_listview.setMode(PullToRefreshBase.Mode.BOTH);
    }

    private void initData() {
        myPage = 1;
        RequestEntrustRecord(PullToRefreshBase.Mode.BOTH);
    }

    private void addListener() {
        entrust_record_listview.setOnRefreshListener(onRefreshListener);
        entrust_record_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.i(TAG, "点击item position ： " + position);
                Intent intent = new Intent(mContext, EntrustDatailsActivity.class);
                // The clicked row is read back from the list itself and cast to the record entity.
                // Its eid is the only value passed to the details screen.
                intent.putExtra("eid", ((EntrustRecordInfo.EntrustRecordEntity) parent.getItemAtPosition(position)).getEid());
                startActivity(intent);
            }
        });
    }

    /**
     * 上拉加载，下拉刷新监听
     */
    private PullToRefreshBase.OnRefreshListener<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            // The current mode tells which end was pulled. For example, with page 1 loaded, two
            // pulls up move myPage from 1 to 2 to 3; a pull down sets it back to 1, and the next
            // pull up asks for page 2.
            if (PullToRefreshBase.Mode.PULL_FROM_START == refreshView.getCurrentMode()) {
                myPage = 1;
                RequestEntrustRecord(PullToRefreshBase.Mode.PULL_FROM_START);
            } else if (PullToRefreshBase.Mode.PULL_FROM_END == refreshView.getCurrentMode()) {
                // Without a parsed page 1 there is nothing to append to, so an upward pull is
                // treated as a first load.
                if (Info == null || Info.getResult() == null) {   //第一页还没载入时，上拉也先请求第一页
                    myPage = 1;
                    RequestEntrustRecord(PullToRefreshBase.Mode.BOTH);
                } else {
                    myPage++;
                    RequestEntrustRecord(PullToRefreshBase.Mode.PULL_FROM_END);
                }
            }

        }
    };


    /**
     * 请求记录内容
     *
     * @param mode 请求方式：首次进入、下拉刷新或上拉加载
     */
    private void RequestEntrustRecord(final PullToRefreshBase.Mode mode) {
        // Each call builds a new HttpxUtils and a callback that captures mode. The callback reads
        // myPage when the reply arrives, so the cursor at reply time decides between Info and
        // Info_up.
        mXutilsDialog.show();
        // 创建一个请求
        RequestParams params = new RequestParams();
        params.addBodyParameter("u_id", Setting.getCurrentUserId());
        params.addBodyParameter("u_password", Setting.getCurrentUserPwd());
        params.addBodyParameter("page", String.valueOf(myPage));
        HttpxUtils httpxUtils = new HttpxUtils();
        httpxUtils.httpPost(params, Constants.EntrustRecord);
        httpxUtils.setHttpCallBack(new HttpxUtils.HttpCallBack() {
            @Override
            public void callSuccessBack(String json) {
                LogUtil.i(TAG, "委托记录成功：" + json);
                //解析Json 声明实体类
                if (myPage == 1) {
                    // Page 1 replaces Info outright, dropping rows appended earlier. Any other
                    // page goes to Info_up, so Info keeps the accumulated list.
                    Info = GsonTools.changeGsonToBean(json, EntrustRecordInfo.class);
                    LogUtil.i(TAG, "Info 初始化：" + Info.getResult());
                } else {
                    Info_up = GsonTools.changeGsonToBean(json, EntrustRecordInfo.class);
                    LogUtil.i(TAG, "Info_up 初始化：" + Info_up.getResult());
                }
                // pageInfo is the page just received; it is used for the success check and for the
                // error message.
                EntrustRecordInfo pageInfo = myPage == 1 ? Info : Info_up;    //本次请求的这一页

                //判断返回是否成功
                if (pageInfo.getCode() == Constants.SUCCESSFUL_CODE && pageInfo.getResult() != null) {
                    //设置适配器：只建一次，上拉加载时通知的就是列表上的这个
                    if (recordAdapter == null) {
                        // The adapter is created once and kept, so setData and
                        // notifyDataSetChanged on later pages act on the instance already attached
                        // to the list.
                        recordAdapter = new EntrustRecordAdapter(mContext);
                    }
                    // BOTH and PULL_FROM_START both replace the data with page 1 and attach the
                    // adapter. PULL_FROM_END only updates the data on the adapter already
                    // attached.
                    switch (mode) {
                        case BOTH:
                            LogUtil.i(TAG, "首次进入myPage ： " + myPage);
                            LogUtil.i(TAG, "首次进入json ： " + json);
                            LogUtil.i(TAG, "首次进入Info.size ： " + Info.getResult().size());
                            recordAdapter.setData(Info.getResult());
                            entrust_record_listview.setAdapter(recordAdapter);
                            break;
                        case PULL_FROM_START:
                            LogUtil.i(TAG, "下拉刷新myPage ： " + myPage);
                            LogUtil.i(TAG, "下拉刷新json ： " + json);
                            LogUtil.i(TAG, "下拉刷新_前 Info.size ： " + Info.getResult().size());
                            recordAdapter.setData(Info.getResult());
                            LogUtil.i(TAG, "下拉刷新_后 Info.size ： " + Info.getResult().size());
                            entrust_record_listview.setAdapter(recordAdapter);
                            break;
                        case PULL_FROM_END:
                            LogUtil.i(TAG, "上拉加载myPage ： " + myPage);
                            LogUtil.i(TAG, "上拉加载json ： " + json);
                            LogUtil.i(TAG, "上拉加载_前 Info.size ： " + Info.getResult().size());
                            LogUtil.i(TAG, "上拉加载_前 Info_up.size ： " + Info_up.getResult().size());
                            // Rows are appended only when Info already has rows. For example, with
                            // 10 rows on page 1 and 10 on page 2, Info grows to 20 and that same
                            // list is passed to setData. If page 1 is empty, the new page is not
                            // added.
                            if (Info_up.getResult() != null && Info.getResult().size() != 0) {
                                Info.getResult().addAll(Info_up.getResult());
                            }
                            LogUtil.i(TAG, "上拉加载_后 Info.size ： " + Info.getResult().size());
                            LogUtil.i(TAG, "上拉加载_后 Info_up.size ： " + Info_up.getResult().size());
                            recordAdapter.setData(Info.getResult());
                            break;
                    }
                    LogUtil.i(TAG, "更新 ： 适配器");
                    recordAdapter.notifyDataSetChanged();
                    // onRefreshComplete is called on every path (success, error code and transport
                    // failure), so the pull indicator is released each time.
                    entrust_record_listview.onRefreshComplete();
                } else {
                    // Undoes the increment from the refresh listener so the next pull up asks for
                    // the same page. For example, if page 3 fails, myPage goes back to 2, and the
                    // next pull sets it to 3 again.
                    if (mode == PullToRefreshBase.Mode.PULL_FROM_END) {
                        myPage--;               //这一页没有载入，下次仍请求这一页
                    }
                    entrust_record_listview.onRefreshComplete();
                    // The server's message is shown in a dialog whose acknowledge callback does
                    // nothing.
                    ShowMsgDialog showMsgDialog = new ShowMsgDialog(mContext, pageInfo.getMsg(), new ShowMsgDialog.KnowChannelListent() {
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
                // Same step-back as for an error code, applied to a transport failure.
                if (mode == PullToRefreshBase.Mode.PULL_FROM_END) {
                    myPage--;                       //这一页没有载入，下次仍请求这一页
                }
                entrust_record_listview.onRefreshComplete();
                mXutilsDialog.dismiss();
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when a user id is set and the flag is on. myPage is reset first so the
        // reply replaces Info rather than going to Info_up.
        if (StringUtils.isNotBlank(Setting.getCurrentUserId()) && state) {
            myPage = 1;
            RequestEntrustRecord(PullToRefreshBase.Mode.BOTH);
            state = false;
        }
    }

}
