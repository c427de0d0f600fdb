/*
 * Runs the search results screen, taking its first keyword from the intent extra "keyword"; the
 * search box can later replace it. RequestSeek posts the keyword and page number, plus user id and
 * password when Setting holds a user id. A page-1 reply replaces Info, while later pages are
 * parsed into Info_up and appended to Info's result list. Info therefore holds the rows loaded so
 * far, which item clicks index into. Pulling from the start resets myPage to 1, pulling from the
 * end increments it first, and an empty result shows a no-content text instead of the list.
 */
package com.tellefen.samzhao.taobaozang.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tellefen.samzhao.taobaozang.Constants;
import com.tellefen.samzhao.taobaozang.R;
import com.tellefen.samzhao.taobaozang.Setting;
import com.tellefen.samzhao.taobaozang.adapter.SeekAdapter;
import com.tellefen.samzhao.taobaozang.base.BaseActivity;
import com.tellefen.samzhao.taobaozang.entity.SeekInfo;
import com.tellefen.samzhao.taobaozang.util.ClickUtils;
import com.tellefen.samzhao.taobaozang.util.GsonTools;
import com.tellefen.samzhao.taobaozang.util.HttpxUtils;
import com.tellefen.samzhao.taobaozang.util.LogUtil;
import com.tellefen.samzhao.taobaozang.util.StringUtils;
import com.tellefen.samzhao.taobaozang.util.pulltorefresh.library.PullToRefreshBase;
import com.tellefen.samzhao.taobaozang.util.pulltorefresh.library.PullToRefreshListView;
import com.tellefen.samzhao.taobaozang.view.CustomProgressDialog;
import com.tellefen.samzhao.taobaozang.view.ShowMsgDialog;
import com.lidroid.xutils.http.RequestParams;

public class SeekActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "SeekActivity";
    private Context mContext = null;
    private ImageView Seek_back;
    private ImageView seek_delete_etv;
    /**
     * The active query. Pull-to-refresh requests reuse it, a non-blank search box entry replaces
     * it, and onDestroy clears it.
     */
    private String S_keyword = null;
    private TextView seek_tv;
    private EditText seek_dt;
    //当前请求的页码
    private int myPage = 1;

    private CustomProgressDialog mXutilsDialog;

    private PullToRefreshListView seek_listview;
    private TextView no_content_tv;

    private SeekAdapter seekAdapter;

    /**
     * Info holds page 1 plus every appended page; Info_up holds only the most recent page after
     * the first.
     */
    SeekInfo Info;
    SeekInfo Info_up;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seek);
        mContext = this;
        mXutilsDialog = CustomProgressDialog.createDialog(mContext);

        initView();

        initData();

        addListener();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Read here so that initData can decide whether to search immediately.
        S_keyword = getIntent().getStringExtra("keyword");
        seek_dt = (EditText) findViewById(R.id.Seek_et);
        seek_tv = (TextView) findViewById(R.id.Seek_Tv);
        Seek_back = (ImageView) findViewById(R.id.Seek_back);
        seek_delete_etv = (ImageView) findViewById(R.id.seek_delete_etv);

        no_content_tv = (TextView) findViewById(R.id.seek_no_content_tv);
        seek_listview = (PullToRefreshListView) findViewById(R.id.seek_listview);
        seek_listview.setVisibility(View.VISIBLE);
        no_content_tv.setVisibility(View.GONE);
        //两边都有进度条
        seek_listview.setMode(PullToRefreshBase.Mode.BOTH);

    }

    //初始化数据
    private void initData() {
        // A missing or blank extra sends no request, and the list starts empty.
        if(StringUtils.isNotBlank(S_keyword)){
            myPage = 1;
            RequestSeek(PullToRefreshBase.Mode.BOTH);
        }
    }

    //添加监听
    private void addListener() {
        Seek_back.setOnClickListener(this);
        seek_listview.setOnRefreshListener(onRefreshListener);
        seek_listview.setOnItemClickListener(itemClickListener);
        seek_tv.setOnClickListener(this);
        seek_delete_etv.setOnClickListener(this);
    }

    //跳转到详情界面
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (!ClickUtils.isFastClick()){
                Intent intent = new Intent(mContext,CollectDatailsActivity.class);
                // position - 1 is the index into Info's results, so list position 1 opens result
                // 0.
                intent.putExtra("id",Info.getResult().get(position - 1).getId());
                intent.putExtra("title",Info.getResult().get(position - 1).getProname());
                intent.putExtra("uri",Info.getResult().get(position - 1).getUrl());
                mContext.startActivity(intent);
            }
        }
    };
    //上下拉刷新
    private PullToRefreshBase.OnRefreshListener<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            if (PullToRefreshBase.Mode.PULL_FROM_START == refreshView.getCurrentMode()) {
                myPage = 1;
                RequestSeek(PullToRefreshBase.Mode.PULL_FROM_START);
            } else if (PullToRefreshBase.Mode.PULL_FROM_END == refreshView.getCurrentMode()) {
                // For example, after pages 1 and 2 have loaded, pulling up sends page 3.
                myPage++;
                RequestSeek(PullToRefreshBase.Mode.PULL_FROM_END);
            }
        }

    };

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.Seek_Tv:
                //空的关键词不替换当前列表的关键词（上拉、下拉还用它）
                String keyword = seek_dt.getText().toString().trim();
                // isFastClick makes rapid repeat taps do nothing.
                if (!ClickUtils.isFastClick()){
                    if(StringUtils.isNotBlank(keyword)){
                        S_keyword = keyword;
                        myPage = 1;
                        // A new keyword restarts at page 1 in mode BOTH, which replaces the
                        // adapter data with the new first page.
                        RequestSeek(PullToRefreshBase.Mode.BOTH);
                    }else {
                        ShowMsgDialog showMsgDialog = new ShowMsgDialog(mContext, "搜索关键词不能为空", new ShowMsgDialog.KnowChannelListent() {
                            @Override
                            public void setKnowBack() {
                            }
                        });
                        showMsgDialog.show();
                    }
                }
                break;
            case R.id.seek_delete_etv:
                // Clears only the text box; S_keyword and the list shown stay as they are.
                seek_dt.setText("");
                break;
            case R.id.Seek_back:
                finish();
                break;
        }
    }

    /*<-------------------------------------------------------------------------------------->*/
    /*                                    获取网络数据                                        */
    /*<-------------------------------------------------------------------------------------->*/
    private void RequestSeek(final PullToRefreshBase.Mode mode) {
        mXutilsDialog.show();
        RequestParams params = new RequestParams();
        // Credentials are added only when Setting holds a user id; otherwise the search is sent
        // with keyword and page alone.
        if(Setting.getCurrentUserId() != null){
            params.addBodyParameter("u_id", Setting.getCurrentUserId());
            params.addBodyParameter("u_password",Setting.getCurrentUserPwd());
        }
        params.addBodyParameter("keyword", S_keyword);
        params.addBodyParameter("page", String.valueOf(myPage));
        HttpxUtils httpxUtils = new HttpxUtils();
        httpxUtils.httpPost(params, Constants.Seek);
        httpxUtils.setHttpCallBack(new HttpxUtils.HttpCallBack() {
            @Override
            public void callSuccessBack(String json) {
                // myPage decides the target field: page 1 overwrites Info and any later page goes
                // to Info_up.
                if(myPage == 1)
                    Info = GsonTools.changeGsonToBean(json, SeekInfo.class);
                else
                    Info_up = GsonTools.changeGsonToBean(json,SeekInfo.class);
                //看本次请求的结果（加载更多时是 Info_up）
                SeekInfo reply = myPage == 1 ? Info : Info_up;
                if (reply.getCode() == Constants.SUCCESSFUL_CODE){
                    if(Info != null && Info.getResult() != null){
                        seek_listview.setVisibility(View.VISIBLE);
                        no_content_tv.setVisibility(View.GONE);
                        // A new adapter is built and set on every reply, so the list is rebuilt
                        // from Info's full result list each time.
                        seekAdapter = new SeekAdapter(mContext);
                        switch (mode) {//根据不同的刷新类型设置适配器数据
                            case BOTH:
                                seekAdapter.setData(Info.getResult());
                                break;
                            case PULL_FROM_START:
                                seekAdapter.setData(Info.getResult());
                                break;
                            case PULL_FROM_END:
                                if(Info_up.getResult() != null){
                                    if(Info_up.getResult().size() > 0){
                                        // Appends the new page to Info's list. For example, 10
                                        // rows on page 1 and 10 on page 2 gives the adapter 20
                                        // rows. An empty page leaves the adapter with the same 10
                                        // rows.
                                        Info.getResult().addAll(Info_up.getResult());
                                    }
                                    seekAdapter.setData(Info.getResult());
                                }
                                break;
                        }
                        seek_listview.setAdapter(seekAdapter);
                        LogUtil.i(TAG,"更新 ： 适配器");
                        seekAdapter.notifyDataSetChanged();
                    }
                    // The empty state depends on Info alone and names the keyword in its message.
                    if(Info == null || Info.getResult() == null || Info.getResult().size() == 0){
                        seek_listview.setVisibility(View.GONE);
                        no_content_tv.setVisibility(View.VISIBLE);
                        no_content_tv.setText("暂无关于“"+ S_keyword +"”的相关内容");
                    }
                }else {
                    // A rejected reply shows the server's message in a dialog, and the list is
                    // left as it was.
                    ShowMsgDialog showMsgDialog = new ShowMsgDialog(mContext, reply.getMsg(), new ShowMsgDialog.KnowChannelListent() {
                        @Override
                        public void setKnowBack() {
                        }
                    });
                    showMsgDialog.show();
                }
                // Ends the pull indicator and closes the dialog after both branches.
                seek_listview.onRefreshComplete();
                mXutilsDialog.dismiss();
            }

            @Override
            public void callFailureBack() {
                // On a network failure only the indicator and dialog are closed; the list and the
                // empty text are untouched.
                seek_listview.onRefreshComplete();
                mXutilsDialog.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        S_keyword = null;
    }

}
