/*
 * Shows product categories as a row of tappable labels above a pull-to-refresh product list. After
 * the view is built it fetches the labels, adds one TextView per category and selects the first,
 * which highlights it and requests page 1 of that category. Pulling from the top reloads page 1,
 * pulling from the bottom requests the next page and appends it, and tapping a row opens the
 * product detail screen. When the static isRefresh flag is true, the next resume or reshow reloads
 * page 1 and clears the flag.
 */
package com.tellefen.samzhao.taobaozang.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tellefen.samzhao.taobaozang.Constants;
import com.tellefen.samzhao.taobaozang.R;
import com.tellefen.samzhao.taobaozang.Setting;
import com.tellefen.samzhao.taobaozang.adapter.TreasureAdapter;
import com.tellefen.samzhao.taobaozang.base.BaseFragment;
import com.tellefen.samzhao.taobaozang.entity.BaseBean;
import com.tellefen.samzhao.taobaozang.entity.TreasureInfo;
import com.tellefen.samzhao.taobaozang.ui.activity.CollectDatailsActivity;
import com.tellefen.samzhao.taobaozang.util.GsonTools;
import com.tellefen.samzhao.taobaozang.util.HttpxUtils;
import com.tellefen.samzhao.taobaozang.util.LogUtil;
import com.tellefen.samzhao.taobaozang.util.pulltorefresh.library.PullToRefreshBase;
import com.tellefen.samzhao.taobaozang.util.pulltorefresh.library.PullToRefreshListView;
import com.tellefen.samzhao.taobaozang.view.CustomProgressDialog;
import com.lidroid.xutils.http.RequestParams;

import java.util.List;

/**
 * 淘宝藏：分类标签 + 宝贝列表
 */
public class TreasureFragment extends BaseFragment {

    private static final String TAG = "TreasureFragment";
    /**
     * Static so other classes can set it without a reference to this fragment.
     */
    public static boolean isRefresh = false;                        // 点赞/收藏后为 true，再次显示时刷新

    private Context mContext;
    private LinearLayout label_ll;
    private PullToRefreshListView treasure_listview;
    private TreasureAdapter treasureAdapter;
    private CustomProgressDialog mXutilsDialog;

    /**
     * 1 means the response replaces the list; any larger value appends to it.
     */
    private int myPage = 1;                                         // 请求页数
    /**
     * Null until the labels arrive, and refresh does nothing while it is null.
     */
    private String catid;                                           // 当前分类
    /**
     * Set from page 1 and extended by later pages; the item click handler reads entries from it.
     */
    private List<TreasureInfo.TreasureEntity> treasureList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setFragmentContentView(R.layout.fragment_treasure);
        mContext = getViewContext();
        mXutilsDialog = CustomProgressDialog.createDialog(mContext);
        // Cleared here because the new view loads page 1 anyway once the labels arrive.
        isRefresh = false;
        initView();
        initData();
        addListener();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void initView() {
        label_ll = (LinearLayout) findViewById(R.id.treasure_label_ll);
        treasure_listview = (PullToRefreshListView) findViewById(R.id.treasure_listview);
        // Allows both pulls: from the top to reload and from the bottom to load more.
        treasure_listview.setMode(PullToRefreshBase.Mode.BOTH);
        // Attached to the list only when page 1 arrives.
        treasureAdapter = new TreasureAdapter(mContext);
    }

    private void initData() {
        RequestTreasureLabel();
    }

    private void addListener() {
        treasure_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull from the top starts over at page 1; a pull from the bottom moves to the
                // next page, so after pages 1 and 2 it sets myPage to 3.
                if (PullToRefreshBase.Mode.PULL_FROM_START == refreshView.getCurrentMode()) {
                    myPage = 1;
                } else {
                    // The counter is advanced before the request and is not rolled back if the
                    // request fails.
                    myPage++;
                }
                RequestTreasureList();
            }
        });
        treasure_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position - 1：列表有一行头部
                TreasureInfo.TreasureEntity info = treasureList.get(position - 1);
                // Passes the id, name, description and thumbnail as extras, and their key names
                // must match what CollectDatailsActivity reads.
                Intent intent = new Intent(mContext, CollectDatailsActivity.class);
                intent.putExtra("id", info.getId());
                intent.putExtra("title", info.getProname());
                intent.putExtra("Share_message", info.getProdesc());
                intent.putExtra("Share_imagePath", info.getThumb_proimg());
                startActivity(intent);
            }
        });
    }

    /**
     * 宝贝分类标签
     */
    private void RequestTreasureLabel() {
        // Closed by either callback below.
        mXutilsDialog.show();
        HttpxUtils httpxUtils = new HttpxUtils();
        httpxUtils.httpGet(Constants.Treasurelabel);
        httpxUtils.setHttpCallBack(new HttpxUtils.HttpCallBack() {
            @Override
            public void callSuccessBack(String json) {
                LogUtil.i(TAG, "分类：" + json);
                mXutilsDialog.dismiss();
                LabelInfo Info = GsonTools.changeGsonToBean(json, LabelInfo.class);
                // Labels are built only when the call succeeded with at least one category;
                // otherwise the row stays empty and no list is requested.
                if (Info.getCode() == Constants.SUCCESSFUL_CODE && Info.result != null && !Info.result.isEmpty()) {
                    for (final LabelInfo.LabelEntity label : Info.result) {
                        TextView tv = new TextView(mContext);
                        tv.setText(label.name);
                        tv.setPadding(30, 20, 30, 20);
                        // The tag holds the category id so selectLabel can tell which label to
                        // highlight.
                        tv.setTag(label.id);
                        tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Each listener captures its own label, so a tap selects that
                                // label's category.
                                selectLabel(label.id);
                            }
                        });
                        // Views are appended without clearing the row first.
                        label_ll.addView(tv);
                    }
                    // Selecting the first category sends the first list request.
                    selectLabel(Info.result.get(0).id);
                }
            }

            @Override
            public void callFailureBack() {
                // Only the dialog is closed; no labels appear and no list is requested.
                mXutilsDialog.dismiss();
            }
        });
    }

    /**
     * 选中分类：标签变色，请求第一页
     */
    private void selectLabel(String id) {
        // Stored before the request so RequestTreasureList and refresh use the new category.
        catid = id;
        for (int i = 0; i < label_ll.getChildCount(); i++) {
            TextView tv = (TextView) label_ll.getChildAt(i);
            // Compares the selected id with each label's tag: the matching label gets title_colors
            // and every other one gets item_title.
            tv.setTextColor(mContext.getResources().getColor(id.equals(tv.getTag())
                    ? R.color.title_colors : R.color.item_title));
        }
        // A new category always starts from page 1, so its list replaces the previous one.
        myPage = 1;
        RequestTreasureList();
    }

    /**
     * 宝贝列表：第一页替换，之后的页追加
     */
    private void RequestTreasureList() {
        // Shown for every page, including pulls, and closed by either callback.
        mXutilsDialog.show();
        RequestParams params = new RequestParams();
        // Credentials are sent only when a user id is present; otherwise only the category and
        // page are posted.
        if (Setting.getCurrentUserId() != null) {
            params.addBodyParameter("u_id", Setting.getCurrentUserId());
            params.addBodyParameter("u_password", Setting.getCurrentUserPwd());
        }
        params.addBodyParameter("catid", catid);
        // The page number is sent as a string, so page 3 becomes "3".
        params.addBodyParameter("page", String.valueOf(myPage));
        HttpxUtils httpxUtils = new HttpxUtils();
        httpxUtils.httpPost(params, Constants.TreasureList);
        httpxUtils.setHttpCallBack(new HttpxUtils.HttpCallBack() {
            @Override
            public void callSuccessBack(String json) {
                LogUtil.i(TAG, "宝贝列表：" + json);
                TreasureInfo Info = GsonTools.changeGsonToBean(json, TreasureInfo.class);
                if (Info.getCode() == Constants.SUCCESSFUL_CODE && Info.getResult() != null) {
                    // Page 1 replaces the list and attaches the adapter again; with myPage 3 the
                    // new entries are added after those of pages 1 and 2.
                    if (myPage == 1) {
                        treasureList = Info.getResult();
                        treasureAdapter.setData(treasureList);
                        treasure_listview.setAdapter(treasureAdapter);
                    } else {
                        // Appends to the list received with page 1, which the item click handler
                        // also reads.
                        treasureList.addAll(Info.getResult());
                    }
                    treasureAdapter.notifyDataSetChanged();
                }
                // Runs whether or not the response was usable, and the failure callback does the
                // same, so the pull indicator stops on every path.
                treasure_listview.onRefreshComplete();
                mXutilsDialog.dismiss();
            }

            @Override
            public void callFailureBack() {
                treasure_listview.onRefreshComplete();
                mXutilsDialog.dismiss();
            }
        });
    }

    /**
     * A fragment switched with show and hide gets onHiddenChanged rather than onResume, so both
     * paths call refresh.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only when the fragment becomes visible; hiding it does nothing.
        if (!hidden)
            refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    /**
     * 点赞/收藏变动后重新请求第一页
     */
    private void refresh() {
        // Needs both a pending flag and a chosen category; if no category is chosen yet, the flag
        // stays set for a later call.
        if (isRefresh && catid != null) {
            // Cleared before the request so one change causes only one reload.
            isRefresh = false;
            myPage = 1;
            RequestTreasureList();
        }
    }

    /**
     * 分类标签 bean：result 为 id、name
     */
    static class LabelInfo extends BaseBean {
        /**
         * Package-private fields are read directly in the label callback; Gson fills them by field
         * name from the JSON keys.
         */
        List<LabelEntity> result;

        /**
         * Static nested class, so its instances need no enclosing LabelInfo.
         */
        static class LabelEntity {
            String id;
            String name;
        }
    }
}
