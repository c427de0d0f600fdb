/*
 * Hosts a bottom bar of five tabs and swaps which page fragment is shown in the main_fl_content
 * container. initView looks up the tab views, gives each tab a click listener, adds the home page
 * and highlights its tab. After that, each tap goes through myOnClickListent. It moves the current
 * index and fragment into uppage and upfragment, creates the target page lazily, then hides the
 * old page while adding or showing the new one, with a slide direction chosen by comparing the two
 * indices. onResume can also switch tabs once when the static isApplaction flag is set, picking
 * home or statut from TaobaoApplaction.enter_main_type.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellefen.samzhao.taobaozang.R;
import com.tellefen.samzhao.taobaozang.TaobaoApplaction;
import com.tellefen.samzhao.taobaozang.base.BaseFragment;
import com.tellefen.samzhao.taobaozang.util.LogUtil;

/**
 * A class that manages a group of tabs.
 */
public class MainFragment extends BaseFragment {

    private static final String TAG = "MainFragment";

    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private Context mContext;

    private String mParam1;
    private String mParam2;

    /**
     * Each tab has a container that takes the tap, an icon swapped between its press and normal
     * image, and a label coloured title_colors when selected and white otherwise.
     */
    private LinearLayout main_home_ll;
    private ImageView main_home_iv;
    private TextView main_home_tv;

    private LinearLayout main_treasure_ll;
    private ImageView main_treasure_iv;
    private TextView main_treasure_tv;

    private RelativeLayout main_statut_rl;
    private ImageView main_statut_iv;
    private TextView main_statut_tv;
    /**
     * Public and static so code outside this fragment can reach the statut tab's dot icon.
     * initView hides it each time the view is built, and because it is static it points at the
     * view from the most recent build.
     */
    public static ImageView main_statut_dot_iv;
    public static boolean statut_inform = false;
    /**
     * onResume reads this flag and sets it back to false after calling addFragment, so each time
     * it is set causes at most one tab switch.
     */
    public static boolean isApplaction = false;

    private LinearLayout main_entrust_ll;
    private ImageView main_entrust_iv;
    private TextView main_entrust_tv;

    private LinearLayout main_mine_ll;
    private ImageView main_mine_iv;
    private TextView main_mine_tv;

    /**
     * Only initView uses these, for the first add. Tab switches begin a fresh transaction each
     * time, because a committed FragmentTransaction cannot be committed again.
     */
    FragmentManager fm;
    FragmentTransaction transaction;

    private HomeFragment homeFragment;
    private TreasureFragment treasureFragment;
    private StatutFragment statutFragment;
    private EntrustFragment entrustFragment;
    private MineFragment mineFragment;

    /**
     * Tab indices are 0 home, 1 treasure, 2 statut, 3 entrust, 4 mine. nextpage is the tab now
     * shown and uppage the one shown before it, and comparing the two picks the slide direction.
     */
    private int uppage = 0, nextpage = 0;
    /**
     * Fragments paired with uppage and nextpage: upfragment is the page the current switch hides.
     * nextfragment is null until initView sets it to the home page.
     */
    private Fragment upfragment, nextfragment;

    public MainFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout is set first because initView looks up the tab views by id straight after.
        setFragmentContentView(R.layout.fragment_main);

        // mContext is set from getViewContext() before initView runs.
        mContext = getViewContext();

        initView();

        // The view returned comes from the base class, not from the inflater passed in here.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Binds the tab views and listeners, then puts the home page in the container with its tab
     * highlighted, so home is the starting tab at index 0.
     */
    private void initView(){

        main_home_ll = (LinearLayout) findViewById(R.id.main_home_ll);
        main_home_iv = (ImageView) findViewById(R.id.main_home_iv);
        main_home_tv = (TextView) findViewById(R.id.main_home_tv);

        main_treasure_ll = (LinearLayout) findViewById(R.id.main_treasure_ll);
        main_treasure_iv = (ImageView) findViewById(R.id.main_treasure_iv);
        main_treasure_tv = (TextView) findViewById(R.id.main_treasure_tv);

        main_statut_rl = (RelativeLayout) findViewById(R.id.main_statut_rl);
        main_statut_iv = (ImageView) findViewById(R.id.main_statut_iv);
        main_statut_tv = (TextView) findViewById(R.id.main_statut_tv);
        main_statut_dot_iv = (ImageView) findViewById(R.id.main_statut_dot_iv);
        // The dot starts hidden each time the view is built; only code outside this method shows
        // it.
        main_statut_dot_iv.setVisibility(View.GONE);

        main_entrust_ll = (LinearLayout) findViewById(R.id.main_entrust_ll);
        main_entrust_iv = (ImageView) findViewById(R.id.main_entrust_iv);
        main_entrust_tv = (TextView) findViewById(R.id.main_entrust_tv);

        main_mine_ll = (LinearLayout) findViewById(R.id.main_mine_ll);
        main_mine_iv = (ImageView) findViewById(R.id.main_mine_iv);
        main_mine_tv = (TextView) findViewById(R.id.main_mine_tv);

        // Each container gets its own listener instance, but the listener keeps no state of its
        // own; it reads and writes the outer fragment's fields.
        main_home_ll.setOnClickListener(new myOnClickListent());

        main_treasure_ll.setOnClickListener(new myOnClickListent());

        main_statut_rl.setOnClickListener(new myOnClickListent());

        main_entrust_ll.setOnClickListener(new myOnClickListent());

        main_mine_ll.setOnClickListener(new myOnClickListent());

        // getFragmentManager is the manager that holds this fragment itself, not its child
        // manager. Pages are added to that same manager here, in the click handler and in
        // addFragment.
        fm = getFragmentManager();
        transaction = fm.beginTransaction();

        // Both indices end at 0 and upfragment takes the old nextfragment, which is null on first
        // build. The first tap on another tab therefore hides home, with uppage 0 as its origin.
        uppage = nextpage;
        nextpage = 0;
        upfragment = nextfragment;
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
        }
        nextfragment = homeFragment;
        // No hide is needed because nothing else is shown yet, and the transaction is committed at
        // once.
        transaction.add(R.id.main_fl_content, homeFragment).commit();

        // Home icon in its press image and home label in title_colors; the other four tabs get
        // their normal look.
        main_home_iv.setImageResource(R.mipmap.btn_main_home_press);
        main_treasure_iv.setImageResource(R.mipmap.btn_main_treasure_normal);
        main_statut_iv.setImageResource(R.mipmap.btn_main_statut_normal);
        main_entrust_iv.setImageResource(R.mipmap.btn_main_entrust_normal);
        main_mine_iv.setImageResource(R.mipmap.btn_main_mine_normal);

        main_home_tv.setTextColor(getResources().getColor(R.color.title_colors));
        main_treasure_tv.setTextColor(getResources().getColor(R.color.white));
        main_statut_tv.setTextColor(getResources().getColor(R.color.white));
        main_entrust_tv.setTextColor(getResources().getColor(R.color.white));
        main_mine_tv.setTextColor(getResources().getColor(R.color.white));

    }

    /**
     * One listener class serves all five tabs and picks the branch by the tapped view's id.
     */
    private class myOnClickListent implements View.OnClickListener{

        @Override
        public void onClick(View v) {

            // Each tap begins a new transaction. When a case breaks early, the transaction is
            // never committed and the screen does not change.
            FragmentTransaction t = getFragmentManager().beginTransaction();

            switch (v.getId()) {

                case R.id.main_home_ll :

                    // The indices and fragments rotate before the comparison, even when the tap
                    // turns out to be on the tab already shown. In that case uppage equals
                    // nextpage and upfragment equals nextfragment, so the state stays consistent.
                    uppage = nextpage;
                    nextpage = 0;
                    upfragment = nextfragment;
                    if (homeFragment == null) {
                        homeFragment = new HomeFragment();
                    }
                    nextfragment = homeFragment;
                    // only switch when coming from another tab
                    if(uppage >nextpage){
                        // Home has the lowest index, so any switch to it comes from a higher tab
                        // and slides in from the left.
                        t.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);

                    }else{
                        break;
                    }
                    // The isAdded check adds a page on its first visit and only shows it
                    // afterwards, so each page is added once and keeps its state while hidden.
                    if (!homeFragment.isAdded()) {
                        t.hide(upfragment).add(R.id.main_fl_content, homeFragment).commit(); //隐藏当前的fragment，add下一个到Activity中
                    } else {
                        t.hide(upfragment).show(homeFragment).commit(); //隐藏当前的fragment，显示下一个
                    }

                    main_home_iv.setImageResource(R.mipmap.btn_main_home_press);
                    main_treasure_iv.setImageResource(R.mipmap.btn_main_treasure_normal);
                    main_statut_iv.setImageResource(R.mipmap.btn_main_statut_normal);
                    main_entrust_iv.setImageResource(R.mipmap.btn_main_entrust_normal);
                    main_mine_iv.setImageResource(R.mipmap.btn_main_mine_normal);

                    main_home_tv.setTextColor(getResources().getColor(R.color.title_colors));
                    main_treasure_tv.setTextColor(getResources().getColor(R.color.white));
                    main_statut_tv.setTextColor(getResources().getColor(R.color.white));
                    main_entrust_tv.setTextColor(getResources().getColor(R.color.white));
                    main_mine_tv.setTextColor(getResources().getColor(R.color.white));

                    break;
                case R.id.main_treasure_ll :

                    uppage = nextpage;
                    nextpage = 1;
                    upfragment = nextfragment;
                    if (treasureFragment == null) {
                        treasureFragment = new TreasureFragment();
                    }
                    nextfragment = treasureFragment;
                    // Treasure sits between other tabs, so both directions occur. From statut, 2 >
                    // 1 slides in from the left; from home, 0 < 1 slides in from the right.
                    if(uppage > nextpage){
                        t.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);

                    }else if(uppage < nextpage){

                        t.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);

                    }else{
                        // Equal indices mean treasure was tapped while already shown.
                        break;
                    }

                    if (!treasureFragment.isAdded()) {
                        t.hide(upfragment).add(R.id.main_fl_content, treasureFragment).commit();
                    } else {
                        t.hide(upfragment).show(treasureFragment).commit();
                    }

                    main_home_iv.setImageResource(R.mipmap.btn_main_home_normal);
                    main_treasure_iv.setImageResource(R.mipmap.btn_main_treasure_press);
                    main_statut_iv.setImageResource(R.mipmap.btn_main_statut_normal);
                    main_entrust_iv.setImageResource(R.mipmap.btn_main_entrust_normal);
                    main_mine_iv.setImageResource(R.mipmap.btn_main_mine_normal);

                    main_home_tv.setTextColor(getResources().getColor(R.color.white));
                    main_treasure_tv.setTextColor(getResources().getColor(R.color.title_colors));
                    main_statut_tv.setTextColor(getResources().getColor(R.color.white));
                    main_entrust_tv.setTextColor(getResources().getColor(R.color.white));
                    main_mine_tv.setTextColor(getResources().getColor(R.color.white));

                    break;
                case R.id.main_statut_rl :

                    uppage = nextpage;
                    nextpage = 2;
                    upfragment = nextfragment;
                    if (statutFragment == null) {
                        statutFragment = new StatutFragment();
                    }
                    nextfragment = statutFragment;
                    // Coming from mine, 4 > 2 slides in from the left. Coming from home or
                    // treasure, the index is lower, so it slides in from the right.
                    if(uppage > nextpage){
                        t.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);

                    }else if(uppage < nextpage){

                        t.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);

                    }else{
                        break;
                    }

                    // Same add-once-then-show pattern as the other tabs, keyed on statutFragment.
                    if (!statutFragment.isAdded()) {
                        t.hide(upfragment).add(R.id.main_fl_content, statutFragment).commit();
                    } else {
                        t.hide(upfragment).show(statutFragment).commit();
                    }

                    main_home_iv.setImageResource(R.mipmap.btn_main_home_normal);
                    main_treasure_iv.setImageResource(R.mipmap.btn_main_treasure_normal);
                    main_statut_iv.setImageResource(R.mipmap.btn_main_statut_press);
                    main_entrust_iv.setImageResource(R.mipmap.btn_main_entrust_normal);
                    main_mine_iv.setImageResource(R.mipmap.btn_main_mine_normal);

                    main_home_tv.setTextColor(getResources().getColor(R.color.white));
                    main_treasure_tv.setTextColor(getResources().getColor(R.color.white));
                    main_statut_tv.setTextColor(getResources().getColor(R.color.title_colors));
                    main_entrust_tv.setTextColor(getResources().getColor(R.color.white));
                    main_mine_tv.setTextColor(getResources().getColor(R.color.white));

                    break;
                case R.id.main_entrust_ll :

                    uppage = nextpage;
                    nextpage = 3;
                    upfragment = nextfragment;
                    if (entrustFragment == null) {
                        entrustFragment = new EntrustFragment();
                    }
                    nextfragment = entrustFragment;
                    // From mine, 4 > 3 slides left; from any of indices 0 to 2, it slides right;
                    // tapping entrust while on it breaks.
                    if(uppage > nextpage){
                        t.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);

                    }else if(uppage < nextpage){

                        t.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);

                    }else{
                        break;
                    }

                    if (!entrustFragment.isAdded()) {
                        t.hide(upfragment).add(R.id.main_fl_content, entrustFragment).commit();
                    } else {
                        t.hide(upfragment).show(entrustFragment).commit();
                    }

                    main_home_iv.setImageResource(R.mipmap.btn_main_home_normal);
                    main_treasure_iv.setImageResource(R.mipmap.btn_main_treasure_normal);
                    main_statut_iv.setImageResource(R.mipmap.btn_main_statut_normal);
                    main_entrust_iv.setImageResource(R.mipmap.btn_main_entrust_press);
                    main_mine_iv.setImageResource(R.mipmap.btn_main_mine_normal);

                    main_home_tv.setTextColor(getResources().getColor(R.color.white));
                    main_treasure_tv.setTextColor(getResources().getColor(R.color.white));
                    main_statut_tv.setTextColor(getResources().getColor(R.color.white));
                    main_entrust_tv.setTextColor(getResources().getColor(R.color.title_colors));
                    main_mine_tv.setTextColor(getResources().getColor(R.color.white));

                    break;
                case R.id.main_mine_ll :

                    uppage = nextpage;
                    nextpage = 4;
                    upfragment = nextfragment;
                    if (mineFragment == null) {
                        mineFragment = new MineFragment();
                    }
                    nextfragment = mineFragment;
                    // Mine has the highest index, so only the rightward slide applies; tapping it
                    // while already on mine leaves the equal case and breaks.
                    if(uppage < nextpage){
                        t.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);

                    }else{
                        break;
                    }

                    if (!mineFragment.isAdded()) {
                        t.hide(upfragment).add(R.id.main_fl_content, mineFragment).commit();
                    } else {
                        t.hide(upfragment).show(mineFragment).commit();
                    }

                    main_home_iv.setImageResource(R.mipmap.btn_main_home_normal);
                    main_treasure_iv.setImageResource(R.mipmap.btn_main_treasure_normal);
                    main_statut_iv.setImageResource(R.mipmap.btn_main_statut_normal);
                    main_entrust_iv.setImageResource(R.mipmap.btn_main_entrust_normal);
                    main_mine_iv.setImageResource(R.mipmap.btn_main_mine_press);

                    main_home_tv.setTextColor(getResources().getColor(R.color.white));
                    main_treasure_tv.setTextColor(getResources().getColor(R.color.white));
                    // The labels are set in a different order than in the other cases, but the
                    // result is the same: only mine gets title_colors.
                    main_mine_tv.setTextColor(getResources().getColor(R.color.title_colors));
                    main_entrust_tv.setTextColor(getResources().getColor(R.color.white));
                    main_statut_tv.setTextColor(getResources().getColor(R.color.white));

                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an arguments bundle both fields stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The switch runs at most once per setting of the flag, because it is cleared right after
        // addFragment returns.
        if(isApplaction){

            addFragment();
            isApplaction = false;

        }

    }

    /**
     * Switches to a tab chosen by a flag outside this class, using the same index rotation, lazy
     * creation, slide choice and add-or-show step as a tap.
     */
    private void addFragment(){
        FragmentTransaction t = getFragmentManager().beginTransaction();

        // True selects the home page at index 0; false selects the statut page at index 2.
        if(TaobaoApplaction.enter_main_type){

            uppage = nextpage;
            nextpage = 0;
            upfragment = nextfragment;
            if (homeFragment == null) {
                homeFragment = new HomeFragment();
            }
            nextfragment = homeFragment;
            // Only a move from a higher tab changes the screen. If home is already shown, the
            // indices rotate but the begun transaction is never committed.
            if(uppage >nextpage){
                t.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);

                if (!homeFragment.isAdded()) {
                    t.hide(upfragment).add(R.id.main_fl_content, homeFragment).commit(); //隐藏当前的fragment，add下一个到Activity中
                } else {
                    t.hide(upfragment).show(homeFragment).commit(); //隐藏当前的fragment，显示下一个
                }

                main_home_iv.setImageResource(R.mipmap.btn_main_home_press);
                main_treasure_iv.setImageResource(R.mipmap.btn_main_treasure_normal);
                main_statut_iv.setImageResource(R.mipmap.btn_main_statut_normal);
                main_entrust_iv.setImageResource(R.mipmap.btn_main_entrust_normal);
                main_mine_iv.setImageResource(R.mipmap.btn_main_mine_normal);

                main_home_tv.setTextColor(getResources().getColor(R.color.title_colors));
                main_treasure_tv.setTextColor(getResources().getColor(R.color.white));
                main_statut_tv.setTextColor(getResources().getColor(R.color.white));
                main_entrust_tv.setTextColor(getResources().getColor(R.color.white));
                main_mine_tv.setTextColor(getResources().getColor(R.color.white));
            }

        }else{

            uppage = nextpage;
            nextpage = 2;
            upfragment = nextfragment;
            if (statutFragment == null) {
                statutFragment = new StatutFragment();
            }
            nextfragment = statutFragment;
            // already on this tab: nothing to switch
            if(uppage == nextpage){
                // The begun transaction is left uncommitted, so the statut page stays as it is.
                return;
            }
            // Coming from entrust (3) or mine (4) slides in from the left. Coming from home (0) or
            // treasure (1) falls to the else branch and slides in from the right.
            if(uppage > nextpage){
                t.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);

            }else{

                t.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);

            }

            if (!statutFragment.isAdded()) {
                t.hide(upfragment).add(R.id.main_fl_content, statutFragment).commit();
            } else {
                t.hide(upfragment).show(statutFragment).commit();
            }

            main_home_iv.setImageResource(R.mipmap.btn_main_home_normal);
            main_treasure_iv.setImageResource(R.mipmap.btn_main_treasure_normal);
            main_statut_iv.setImageResource(R.mipmap.btn_main_statut_press);
            main_entrust_iv.setImageResource(R.mipmap.btn_main_entrust_normal);
            main_mine_iv.setImageResource(R.mipmap.btn_main_mine_normal);

            main_home_tv.setTextColor(getResources().getColor(R.color.white));
            main_treasure_tv.setTextColor(getResources().getColor(R.color.white));
            main_statut_tv.setTextColor(getResources().getColor(R.color.title_colors));
            main_entrust_tv.setTextColor(getResources().getColor(R.color.white));
            main_mine_tv.setTextColor(getResources().getColor(R.color.white));
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only logs the hidden-state change; no tab state is touched here.
        LogUtil.i("@@@@", "@@@@   MainFragment   onHiddenChanged");
    }

}
