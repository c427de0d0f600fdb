/*
 * Hosts a three-tab status page: news is index 0, trade is 1 and inform is 2. Each page is a child
 * fragment in the statut_fragment container, created on demand, added once and then switched by
 * hiding and showing. uppage/upfragment hold the page being left and nextpage/nextfragment the
 * page now shown. Comparing the two indexes picks the slide direction, and the tab text colours
 * mark the active tab. TaobaoApplaction.enter_static_type picks the opening page, and
 * MainFragment.statut_inform drives the unread dot on this page and on MainFragment.
 */
package com.tellefen.samzhao.taobaozang.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellefen.samzhao.taobaozang.R;
import com.tellefen.samzhao.taobaozang.TaobaoApplaction;
import com.tellefen.samzhao.taobaozang.base.BaseFragment;
import com.tellefen.samzhao.taobaozang.util.LogUtil;

/**
 * 我的动态功能
 */
public class StatutFragment extends BaseFragment {

    private static final String TAG = "";
    /**
     * Child fragment manager, so the pages are owned by this fragment rather than by the activity.
     */
    FragmentManager fm;
    /**
     * Page being left on a switch; its fragment is the one hidden.
     */
    private Fragment upfragment;
    private Fragment nextfragment;
    /**
     * Indexes 0, 1 and 2 stand for news, trade and inform. Switching from a higher to a lower
     * index slides in from the left; switching from lower to higher slides in from the right.
     */
    private int uppage = 0;
    private int nextpage = 0;
    /**
     * Used only for the first setup in initView. Clicks build their own transaction, because a
     * FragmentTransaction can be committed only once.
     */
    FragmentTransaction transaction;
    private Context mContext;

    private TextView statut_news;
    private TextView statut_trade;
    private RelativeLayout statut_inform_rl;
    private TextView statut_inform_tv;//状态描述
    /**
     * Static so that other code can reach the dot; it is reassigned on every view build.
     */
    public static ImageView statut_inform_dot_iv;//状态圆点


    /**
     * Created lazily and kept across view rebuilds, which is how the isAdded checks avoid a second
     * add.
     */
    private StatutNewsFragment newsFragment;
    private StatutTradeFragment tradeFragment;
    private StatutInformFragment informFragment;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setFragmentContentView(R.layout.fragment_statut);
        mContext = getViewContext();
        initView();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void initView() {
        statut_news = (TextView) findViewById(R.id.statut_news);
        statut_trade = (TextView) findViewById(R.id.statut_trade);
        statut_inform_rl = (RelativeLayout) findViewById(R.id.statut_inform_rl);
        statut_inform_tv = (TextView) findViewById(R.id.statut_inform_tv);
        statut_inform_dot_iv = (ImageView) findViewById(R.id.statut_inform_dot_iv);
        // Hidden by default; it is shown below only while MainFragment.statut_inform is set.
        statut_inform_dot_iv.setVisibility(View.GONE);

        // Each tab gets its own listener instance, but all of them share this fragment's page
        // fields.
        statut_news.setOnClickListener(new myOnClickListent());
        statut_trade.setOnClickListener(new myOnClickListent());
        statut_inform_rl.setOnClickListener(new myOnClickListent());


        // Child pages go into the statut_fragment container through this fragment's own child
        // manager, so they live and die with its view. The first transaction is committed by
        // exactly one branch below.
        fm = getChildFragmentManager(); // Support包
        transaction = fm.beginTransaction();

        LogUtil.i("跳转", " MainFragment.statut_inform : " + MainFragment.statut_inform);

        // When enter_static_type is true the page opens on news. When it is false the page opens
        // on inform, and the flag is set back to true so later entries open on news. When the view
        // is built again, the child pages are still there: the page last shown is hidden and an
        // existing page is shown again instead of being added twice.
        if (TaobaoApplaction.enter_static_type) {
            LogUtil.i("跳转", " 22222 : ");
            if (nextfragment != null) {
                transaction.hide(nextfragment);
            }
            if (newsFragment == null) {
                newsFragment = new StatutNewsFragment();
                transaction.add(R.id.statut_fragment, newsFragment);//将Fragment加载到容器 statut_fragment 中
            } else {
                transaction.show(newsFragment);
            }
            // Records news as the current page so the next tab click compares against index 0.
            nextpage = 0;
            nextfragment = newsFragment;
            transaction.commit();

            LogUtil.i("跳转", " 3333 : ");
            // title_colors marks the active tab and item_title the inactive ones.
            statut_news.setTextColor(mContext.getResources()
                    .getColor(R.color.title_colors));
            statut_inform_tv.setTextColor(mContext.getResources()
                    .getColor(R.color.item_title));

        } else {
            LogUtil.i("跳转", " 4444 : ");
            // Reset so that the next time the view is built it opens on news again.
            TaobaoApplaction.enter_static_type = true;
            // 通知页尚未创建时创建并添加
            if (informFragment == null) {
                informFragment = new StatutInformFragment();
                LogUtil.i("跳转", " 4.5 : ");
                // Inform is recorded as the current page, index 2.
                nextpage = 2;
                if (nextfragment != null) {
                    transaction.hide(nextfragment);
                }
                transaction.add(R.id.statut_fragment, informFragment);//将Fragment加载到容器 statut_fragment 中
                nextfragment = informFragment;
                transaction.commit();
                statut_news.setTextColor(mContext.getResources()
                        .getColor(R.color.item_title));
                statut_inform_tv.setTextColor(mContext.getResources()
                        .getColor(R.color.title_colors));


            } else {
                LogUtil.i("跳转", " 5555 : ");
                // The page shown before the rebuild becomes the one to hide, e.g. trade (1) moves
                // into uppage and nextpage becomes 2.
                uppage = nextpage;
                nextpage = 2;
                upfragment = nextfragment;
                nextfragment = informFragment;


                // Inform is the highest page, so this always switches to it and highlights its
                // tab, also when inform was already the page shown before the view was built again.
                if (uppage <= nextpage) {
                    transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
                    if (!informFragment.isAdded()) {// 三个fragment只add一次
                        transaction.hide(upfragment).add(R.id.statut_fragment, informFragment).commit();
                    } else {
                        transaction.hide(upfragment).show(informFragment).commit();
                    }
                    statut_news.setTextColor(mContext.getResources()
                            .getColor(R.color.item_title));
                    statut_inform_tv.setTextColor(mContext.getResources()
                            .getColor(R.color.title_colors));

                }


            }


        }

        // The dot is shown on both this page and MainFragment but not cleared here; only a tap on
        // the inform tab clears it.
        if (MainFragment.statut_inform) {
            statut_inform_dot_iv.setVisibility(View.VISIBLE);
            MainFragment.main_statut_dot_iv.setVisibility(View.VISIBLE);
        }

        // Neither opening branch shows trade, so its tab always starts inactive.
        statut_trade.setTextColor(mContext.getResources()
                .getColor(R.color.item_title));

    }


    /**
     * Every tap first shifts the current page into the "previous" fields and records the tapped
     * page as current, before the direction check decides whether a switch happens.
     */
    private class myOnClickListent implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            FragmentTransaction t = getChildFragmentManager().beginTransaction();
            switch (v.getId()) {
                case R.id.statut_news:
                    uppage = nextpage;
                    nextpage = 0;
                    upfragment = nextfragment;
                    if (newsFragment == null) {
                        // 创建Fragment
                        newsFragment = new StatutNewsFragment();
                    }
                    nextfragment = newsFragment;


                    // News is index 0, so only a move from trade or inform switches. For example,
                    // from inform uppage is 2, which is greater than 0, so news slides in from the
                    // left. Tapping news while on news changes nothing visible.
                    if (uppage > nextpage) {//此时跳到上一个状态
                        t.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
                        if (!newsFragment.isAdded()) {// 三个fragment只add一次
                            t.hide(upfragment).add(R.id.statut_fragment, newsFragment).commit();
                        } else {
                            t.hide(upfragment).show(newsFragment).commit();
                        }

                        statut_news.setTextColor(mContext.getResources()
                                .getColor(R.color.title_colors));
                        statut_trade.setTextColor(mContext.getResources()
                                .getColor(R.color.item_title));
                        statut_inform_tv.setTextColor(mContext.getResources()
                                .getColor(R.color.item_title));

                    } else if (uppage <= nextpage) {
                    }


                    break;
                case R.id.statut_trade:
                    uppage = nextpage;
                    nextpage = 1;
                    upfragment = nextfragment;
                    if (tradeFragment == null) {
                        // 创建Fragment
                        tradeFragment = new StatutTradeFragment();
                    }
                    nextfragment = tradeFragment;


                    // From news (0 < 1) trade slides in from the right, and from inform (2 > 1)
                    // from the left. Tapping trade while already on trade leaves before any
                    // transaction or colour change.
                    if (uppage > nextpage) {
                        t.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
                    } else if (uppage < nextpage) {
                        t.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
                    } else {
                        break;//已在当前页，不切换
                    }

                    if (!tradeFragment.isAdded()) {// 三个fragment只add一次
                        t.hide(upfragment).add(R.id.statut_fragment, tradeFragment).commit();
                    } else {
                        t.hide(upfragment).show(tradeFragment).commit();
                    }
                    statut_news.setTextColor(mContext.getResources()
                            .getColor(R.color.item_title));
                    statut_trade.setTextColor(mContext.getResources()
                            .getColor(R.color.title_colors));
                    statut_inform_tv.setTextColor(mContext.getResources()
                            .getColor(R.color.item_title));

                    break;
                case R.id.statut_inform_rl:
                    uppage = nextpage;
                    nextpage = 2;
                    upfragment = nextfragment;
                    if (informFragment == null) {
                        // 创建Fragment
                        informFragment = new StatutInformFragment();
                    }
                    nextfragment = informFragment;


                    // Inform is the highest index, so the switch happens only when coming from
                    // news or trade; a repeat tap skips the transaction.
                    if (uppage < nextpage) {//此时跳到下一个状态
                        t.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);


                        if (!informFragment.isAdded()) {// 三个fragment只add一次
                            t.hide(upfragment).add(R.id.statut_fragment, informFragment).commit();
                        } else {
                            t.hide(upfragment).show(informFragment).commit();
                        }


                        statut_news.setTextColor(mContext.getResources()
                                .getColor(R.color.item_title));
                        statut_trade.setTextColor(mContext.getResources()
                                .getColor(R.color.item_title));
                        statut_inform_tv.setTextColor(mContext.getResources()
                                .getColor(R.color.title_colors));
                    }

                    // Runs on every inform tap, even a repeat one. It clears both dots and the
                    // shared flag, so MainFragment no longer reports unread items.
                    statut_inform_dot_iv.setVisibility(View.GONE);// 消息圆点隐藏
                    MainFragment.main_statut_dot_iv.setVisibility(View.GONE);// 消息圆点隐藏
                    MainFragment.statut_inform = false;


                    break;

            }
        }
    }


}
