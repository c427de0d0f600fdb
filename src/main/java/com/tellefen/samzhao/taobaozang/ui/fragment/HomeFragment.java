/*
 * Builds the home screen: a looping banner, a rotating trade-news line, a horizontal picks list
 * and a vertical collection list, all filled from HTTP responses. onCreateView runs initView,
 * which wires the views and fires the trade, picks and collection requests; it then fetches the
 * banner, starts the news thread and attaches listeners. Each success callback parses the JSON
 * with GsonTools and updates the UI only when the code equals Constants.SUCCESSFUL_CODE. The news
 * thread and the main thread share tradeStatutList: callbacks replace it whole, and the thread
 * reads it once per round, posting each title to handler.
 */
package com.tellefen.samzhao.taobaozang.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.tellefen.samzhao.taobaozang.Constants;
import com.tellefen.samzhao.taobaozang.R;
import com.tellefen.samzhao.taobaozang.Setting;
import com.tellefen.samzhao.taobaozang.TaobaoApplaction;
import com.tellefen.samzhao.taobaozang.adapter.MyCollectrAdapter;
import com.tellefen.samzhao.taobaozang.adapter.MyOneRecyclerAdapter;
import com.tellefen.samzhao.taobaozang.base.BaseFragment;
import com.tellefen.samzhao.taobaozang.entity.HomeBoutiqueInfo;
import com.tellefen.samzhao.taobaozang.entity.HomePictureInfo;
import com.tellefen.samzhao.taobaozang.entity.TradeStatutInfo;
import com.tellefen.samzhao.taobaozang.ui.activity.CollectDatailsActivity;
import com.tellefen.samzhao.taobaozang.ui.activity.SeekActivity;
import com.tellefen.samzhao.taobaozang.ui.activity.SeekDatailsActivity;
import com.tellefen.samzhao.taobaozang.util.GsonTools;
import com.tellefen.samzhao.taobaozang.util.HttpxUtils;
import com.tellefen.samzhao.taobaozang.util.LogUtil;
import com.tellefen.samzhao.taobaozang.util.NetUtil;
import com.tellefen.samzhao.taobaozang.util.SizeFitLinearLayout;
import com.tellefen.samzhao.taobaozang.util.StringUtils;
import com.tellefen.samzhao.taobaozang.util.pulltorefresh.library.PullToRefreshBase;
import com.tellefen.samzhao.taobaozang.util.pulltorefresh.library.PullToRefreshScrollView;
import com.tellefen.samzhao.taobaozang.view.AutoTextView;
import com.tellefen.samzhao.taobaozang.view.CustomProgressDialog;
import com.jude.rollviewpager.OnItemClickListener;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.LoopPagerAdapter;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * mainActivity数据填充
 */
public class HomeFragment extends BaseFragment {
    private static final String TAG = "HomeFragment";
    /**
     * When true, onResume and becoming visible again both re-request the collection list; being
     * static, it is shared by every instance of this fragment.
     */
    public static boolean isRefresh = false;

    PullToRefreshScrollView PullToScrollView;
    private RecyclerView boutique_recyclerView;
    private RecyclerView collectr_recyclerView;
    public RollPagerView mRollViewPager;
    TextView RollPager_tv;
    BannerAdapter bannerAdapter;                                //轮播图适配
    private List<HomePictureInfo.PictureEntity> pictureList = new ArrayList<>();
    /**
     * volatile makes a list assigned in a callback visible to the news thread without locking; the
     * shown code only reassigns it and never changes a list in place.
     */
    volatile List<TradeStatutInfo.TradeStatutEntity> tradeStatutList = new ArrayList<>();    //刷新时整个换掉，轮播线程读取
    private Thread tradeThread;                                 //交易动态轮播线程，界面销毁时停止
    private ImageView home_seek;
    private MyOneRecyclerAdapter boutique_adapter;
    private MyCollectrAdapter collectr_adapter;
    private CustomProgressDialog mXutilsDialog;
    private Context mContext;
    private AutoTextView mTradeTextView;
    /**
     * The cast applies to 1 before the division, so this is about 0.333 rather than integer 0;
     * with a screen width of 1080 px each banner page is 360 px tall.
     */
    float bannerHeightRatio = (float) 1 / 3;                    //轮播图高度与宽度之比

    //接受子线程传递过来的参数，主线程更新数据
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                mTradeTextView.setText(msg.obj + "");
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.i(TAG, "Fragment的生命周期：onCreate");
        if (getArguments() != null) {

        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: mContext and the dialog must exist before initView, whose requests show
        // the dialog, and initView must run before initDta and addListener, which use
        // mTradeTextView, home_seek, boutique_adapter and PullToScrollView assigned there.
        setFragmentContentView(R.layout.fragment_home);
        mContext = getViewContext();
        mXutilsDialog = CustomProgressDialog.createDialog(mContext);
        initView();
        getBanner_Home();
        initDta();
        addListener();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void initView() {
        // Must run before addListener, since the listeners are attached to objects created in this
        // method.
        mRollViewPager = (RollPagerView) findViewById(R.id.roll_view_pager);
        //设置播放时间间隔
        mRollViewPager.setPlayDelay(5000);
        //设置切换动画时长
        mRollViewPager.setAnimationDurtion(500);
        //设置适配器
        bannerAdapter = new BannerAdapter(mRollViewPager);
        // The caption is looked up inside the pager's own view tree, not the fragment layout.
        RollPager_tv = (TextView) mRollViewPager.findViewById(R.id.roll_view_pager_tv);
        mRollViewPager.setAdapter(bannerAdapter);
        //下方指示器
        mRollViewPager.setHintView(new ColorPointHintView(getContext(), getResources().getColor(R.color.title_colors), Color.WHITE));
        //轮播图点击事件
        mRollViewPager.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes pictureList, the same list object handed to the adapter, so it
                // lines up with the page that was tapped; without a network only a toast is shown.
                if (NetUtil.isNetworkAvailable(mContext)) {
                    Intent intent = new Intent(getContext(), SeekDatailsActivity.class);
                    intent.putExtra("id", pictureList.get(position).getId());
                    intent.putExtra("title", pictureList.get(position).getTitle());
                    intent.putExtra("uri", pictureList.get(position).getUrl());
                    startActivity(intent);
                } else {
                    Toast.makeText(mContext, "请检查网络是否连接！", Toast.LENGTH_SHORT).show();
                }
            }
        });


        /**
         * 交易动态标语实现
         */
        // 显示的是交易动态信息
        RequestTradeStatut();
        // RequestTradeStatut has already been fired above; this view shows the placeholder text
        // until the news thread posts its first title.
        mTradeTextView = (AutoTextView) findViewById(R.id.switcher02);
        mTradeTextView.setText("Hello world!");

        //PullToRefresh
        PullToScrollView = (PullToRefreshScrollView) findViewById(R.id.home_PullToScrollView);
        // Only pulling down from the top is enabled, which is also the only mode onRefresh acts
        // on.
        PullToScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        //查找
        home_seek = (ImageView) findViewById(R.id.home_seek_iv);

        LogUtil.i(TAG, "width: " + TaobaoApplaction.width);
        LogUtil.i(TAG, "heigh: " + TaobaoApplaction.heigh);
        LogUtil.i(TAG, "bannerHeightRatio: " + bannerHeightRatio);
        // Logs the banner height the adapter will use, width times bannerHeightRatio.
        LogUtil.i(TAG, "TaobaoApplaction.width)*(5/15): " + TaobaoApplaction.width * bannerHeightRatio);

        /**
         * 精品推荐
         */
        boutique_recyclerView = (RecyclerView) findViewById(R.id.home_boutique_recycler);
        //设置LinearLayoutManager
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        //设置RecyclerView 为水平布局方向
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        //设置布局管理器
        boutique_recyclerView.setLayoutManager(layoutManager);
        //设置适配器
        boutique_adapter = new MyOneRecyclerAdapter();
        // 请求网络拉取数据
        RequestBoutique();

        /**
         * 最新藏品
         */
        collectr_recyclerView = (RecyclerView) findViewById(R.id.home_collectr_recycler);
        SizeFitLinearLayout collectrLayoutManager = new SizeFitLinearLayout(getActivity());
        //设置RecyclerView 为垂直布局方向
        collectrLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        //设置布局管理器
        collectr_recyclerView.setLayoutManager(collectrLayoutManager);
        //设置适配器
        collectr_adapter = new MyCollectrAdapter(mContext);
        // 请求网络拉取数据
        RequestCollectr();

    }

    /**
     * 显示的数据
     */
    private void initDta() {
        // One thread per created view; it loops until interrupted, showing the current titles in
        // turn and idling while there are none.
        tradeThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        // Reading the volatile field once per round means a refresh that swaps the
                        // list mid-round takes effect only when the next round starts.
                        List<TradeStatutInfo.TradeStatutEntity> list = tradeStatutList;    //这一轮用同一份列表
                        if ((list != null) && (!list.isEmpty())) {
                            // Each title stays for 4000 ms, so with 3 titles a round lasts 12 s
                            // before the field is read again.
                            for (int j = 0; j < list.size(); j++) {
                                Message message = new Message();
                                message.what = 1;
                                message.obj = list.get(j).getTitle();
                                handler.sendMessage(message);
                                if (j == list.size())
                                    j = 0;
                                Thread.sleep(4000);
                            }
                        } else {
                            // With no titles yet, re-checks every 500 ms so the first successful
                            // response is picked up quickly.
                            Thread.sleep(500);
                        }
                    } catch (InterruptedException e) {
                        // Thread.sleep throws when interrupted; an interrupt that lands between
                        // sleeps leaves the flag set, so the next sleep throws at once and the
                        // loop still ends.
                        return;                 //界面销毁，停止轮播
                    }
                }
            }
        });
        tradeThread.start();
    }

    /**
     * 点击事件监听
     */
    private void addListener() {
        home_seek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the search screen; no network check is made here, unlike the banner click.
                Intent intent = new Intent(mContext, SeekActivity.class);
                startActivity(intent);
            }
        });

        //精品推荐item点击事件处理
        boutique_adapter.setOnItemClickLitener(new MyOneRecyclerAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position, HomeBoutiqueInfo.BoutiqueEntity boutiqueInfo) {
                // Passes the item's id, name, description and thumbnail to the details screen
                // under the keys it reads.
                Intent intent = new Intent(mContext, CollectDatailsActivity.class);
                intent.putExtra("id", boutiqueInfo.getId());
                intent.putExtra("title", boutiqueInfo.getProname());
                intent.putExtra("Share_message", boutiqueInfo.getProdesc());
                intent.putExtra("Share_imagePath", boutiqueInfo.getThumb_proimg());
                mContext.startActivity(intent);
            }
        });

        //下来刷新更新数据
        PullToScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase refreshView) {
                // Re-fetches news, picks and collection but not the banner, so banner pictures
                // stay as first loaded.
                if (PullToRefreshBase.Mode.PULL_FROM_START == refreshView.getCurrentMode()) {
                    RequestTradeStatut();
                    RequestBoutique();
                    RequestCollectr();
                }
            }
        });
    }


    /**
     * 精品推荐
     */
    private void RequestBoutique() {
        // Posts to Constants.HomeBoutique, adding u_id and u_password from Setting only when a
        // current user id exists, else the body carries no parameters.
        mXutilsDialog.show();
        RequestParams params = new RequestParams();
        if (Setting.getCurrentUserId() != null) {
            params.addBodyParameter("u_id", Setting.getCurrentUserId());
            params.addBodyParameter("u_password", Setting.getCurrentUserPwd());
        }
        HttpxUtils httpxUtils = new HttpxUtils();
        httpxUtils.httpPost(params, Constants.HomeBoutique);
        httpxUtils.setHttpCallBack(new HttpxUtils.HttpCallBack() {
            @Override
            public void callSuccessBack(String json) {
                LogUtil.i(TAG, "精品成功：" + json);
                HomeBoutiqueInfo Info = GsonTools.changeGsonToBean(json, HomeBoutiqueInfo.class);
                if (Info.getCode() == Constants.SUCCESSFUL_CODE) {
                    // The adapter is given data first and then attached, so the first successful
                    // response is what attaches it to the list.
                    boutique_adapter.setData(Info.getResult());
                    boutique_recyclerView.setAdapter(boutique_adapter);
                }
                mXutilsDialog.dismiss();
                // Runs whether or not the code matched, so a failed server code still ends the
                // refresh spinner.
                PullToScrollView.onRefreshComplete();
            }

            @Override
            public void callFailureBack() {
                mXutilsDialog.dismiss();
                PullToScrollView.onRefreshComplete();
            }
        });
    }

    /**
     * 最新藏品
     */
    private void RequestCollectr() {
        // Shares mXutilsDialog with the other requests, so whichever callback runs first hides it.
        mXutilsDialog.show();
        RequestParams params = new RequestParams();
        if (Setting.getCurrentUserId() != null) {
            params.addBodyParameter("u_id", Setting.getCurrentUserId());
            params.addBodyParameter("u_password", Setting.getCurrentUserPwd());
        }
        HttpxUtils httpxUtils = new HttpxUtils();
        httpxUtils.httpPost(params, Constants.HomeCollectr);
        httpxUtils.setHttpCallBack(new HttpxUtils.HttpCallBack() {
            @Override
            public void callSuccessBack(String json) {
                LogUtil.i(TAG, "藏品成功：" + json);
                // The collection response is parsed with the same HomeBoutiqueInfo type as the
                // picks response.
                HomeBoutiqueInfo Info = GsonTools.changeGsonToBean(json, HomeBoutiqueInfo.class);
                if (Info.getCode() == Constants.SUCCESSFUL_CODE) {
                    // Attaching before setData is harmless on repeat calls because the same
                    // adapter instance is set each time.
                    collectr_recyclerView.setAdapter(collectr_adapter);
                    collectr_adapter.setData(Info.getResult());
                }
                mXutilsDialog.dismiss();
                PullToScrollView.onRefreshComplete();
            }

            @Override
            public void callFailureBack() {
                mXutilsDialog.dismiss();
                PullToScrollView.onRefreshComplete();
            }
        });
    }

    /**
     * 交易动态
     */
    private void RequestTradeStatut() {
        // A plain GET with no user parameters, unlike the two list requests.
        mXutilsDialog.show();
        HttpxUtils httpxUtils = new HttpxUtils();
        httpxUtils.httpGet(Constants.HomeTradeStatut);
        httpxUtils.setHttpCallBack(new HttpxUtils.HttpCallBack() {
            @Override
            public void callSuccessBack(String json) {
                LogUtil.i(TAG, "交易动态：" + json);
                TradeStatutInfo Info = GsonTools.changeGsonToBean(json, TradeStatutInfo.class);
                if (Info.getCode() == Constants.SUCCESSFUL_CODE) {
                    // A null or empty result keeps the previous list, so the news line keeps
                    // rotating old titles rather than going blank.
                    if ((Info.getResult() != null) && (!Info.getResult().isEmpty()))
                        tradeStatutList = Info.getResult();
                }
                mXutilsDialog.dismiss();
                PullToScrollView.onRefreshComplete();
            }

            @Override
            public void callFailureBack() {
                mXutilsDialog.dismiss();
                PullToScrollView.onRefreshComplete();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the thread started in initDta for this view; a recreated view starts a fresh one.
        tradeThread.interrupt();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            LogUtil.i(TAG, "HomeFragment     被隐藏");
        } else {
            LogUtil.i(TAG, "HomeFragment    显示中");
            if (isRefresh) {
                // Re-fetches the collection list only when isRefresh is set.
                RequestCollectr();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.i(TAG, "HomeFragment     onResume");
        if (isRefresh) {
            // Same isRefresh check as onHiddenChanged, covering a return to the fragment through
            // the lifecycle rather than through hide/show.
            RequestCollectr();
        }
    }

    /**
     * 获取首页轮播图的数据
     */
    public void getBanner_Home() {
        // Unlike the other requests, this one neither shows the dialog nor ends the
        // pull-to-refresh, and a failure leaves the banner empty.
        HttpxUtils httpxUtils = new HttpxUtils();
        httpxUtils.httpGet(Constants.HomePicture);
        httpxUtils.setHttpCallBack(new HttpxUtils.HttpCallBack() {
            @Override
            public void callSuccessBack(String json) {
                // Guards against a blank body before parsing.
                if (StringUtils.isNotBlank(json)) {
                    HomePictureInfo codeInfo = GsonTools.changeGsonToBean(json, HomePictureInfo.class);
                    if (codeInfo.getCode() == Constants.SUCCESSFUL_CODE) {
                        // Appends to pictureList and hands that same list object to the adapter,
                        // so click positions and displayed pages read one list.
                        pictureList.addAll(codeInfo.getResult());
                        LogUtil.i(TAG, "  pictureList.size():   " + pictureList.size());
                        bannerAdapter.setList(pictureList);
                    }
                }

            }

            @Override
            public void callFailureBack() {

            }
        });
    }


    /**
     * 轮播图适配器
     */
    private class BannerAdapter extends LoopPagerAdapter {
        /**
         * Null until the first banner response arrives; getRealCount reports 0 in that case.
         */
        private List<HomePictureInfo.PictureEntity> mList;


        /**
         * Keeps the caller's list object rather than a copy and asks the pager to redraw.
         */
        public void setList(List<HomePictureInfo.PictureEntity> list) {
            mList = list;
            notifyDataSetChanged();
        }

        public BannerAdapter(RollPagerView viewPager) {
            super(viewPager);
        }

        @Override
        public View getView(ViewGroup container, int position) {
            // Builds a new ImageView per page, sized to the full screen width and width times
            // bannerHeightRatio tall.
            ImageView view = new ImageView(container.getContext());
            //轮播图的缩放大小
            view.setLayoutParams(new LinearLayout.LayoutParams(TaobaoApplaction.width, (int) (TaobaoApplaction.width * bannerHeightRatio)));
            // CENTER_CROP fills the banner box and trims whatever part of the image does not fit
            // its proportions.
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The cover image is loaded into the view through the application's shared
            // mBitmapUtils.
            TaobaoApplaction.mBitmapUtils.display(view, mList.get(position).getCover());
            // Sets the single shared caption to this item's title each time a page view is built.
            RollPager_tv.setText(mList.get(position).getTitle());
            LogUtil.i(TAG, " 轮播图id：    " + mList.get(position).getId());
            LogUtil.i(TAG, " 轮播图Title：    " + mList.get(position).getTitle());
            LogUtil.i(TAG, " 轮播图Cover：    " + mList.get(position).getCover());
            LogUtil.i(TAG, " 轮播图Url：    " + mList.get(position).getUrl());
            LogUtil.i(TAG, " 轮播图Sort：    " + mList.get(position).getSort());
            return view;
        }


        @Override
        public int getRealCount() {
            // Returning 0 while mList is null gives the pager no pages before data arrives.
            return mList == null ? 0 : mList.size();
        }

    }


}
