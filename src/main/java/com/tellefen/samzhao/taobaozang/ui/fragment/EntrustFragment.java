/*
 * Hosts two tab pages, a service list and a per-user record list, inside one container, and
 * switches between them with hide/show transactions and slide animations. initView adds the
 * service page when the view is created and marks it as current. The shared click listener then
 * moves the page index and fragment references before each switch. The record tab opens only when
 * a current user id is set; otherwise a not-logged-in dialog is shown. The third button starts
 * EntrustActivity.
 */
package com.tellefen.samzhao.taobaozang.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellefen.samzhao.taobaozang.R;
import com.tellefen.samzhao.taobaozang.Setting;
import com.tellefen.samzhao.taobaozang.base.BaseFragment;
import com.tellefen.samzhao.taobaozang.ui.activity.EntrustActivity;
import com.tellefen.samzhao.taobaozang.util.StringUtils;
import com.tellefen.samzhao.taobaozang.view.NotLoggedInDialog;

/**
 * 功能：委托界面的Fragment
 */
public class EntrustFragment extends BaseFragment {

    private static final String TAG = "";

    private Context mContext;

    // 服务界面
    private EntrustServiceFragment entrustService;
    // 记录界面
    private EntrustRecordFragment entrustRecord;

    //服务tab，记录tab
    private TextView entrust_service, entrust_record;

    private ImageView entrust_button;


    //事务管理
    FragmentTransaction transaction;
    FragmentManager fm;
    /**
     * nextfragment is the page taken as visible, and upfragment is the one that was visible before
     * the last click. The click handler copies nextfragment into upfragment before choosing the
     * new page, so hide() always targets the previous one.
     */
    private Fragment nextfragment;
    private Fragment upfragment;
    /**
     * Page indices: 0 is the service tab and 1 is the record tab. Comparing them sets the slide
     * direction: going from 1 to 0 slides in from the left, and going from 0 to 1 slides in from
     * the right.
     */
    private int uppage = 0;
    private int nextpage = 0;

    /**
     * 初始化
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setFragmentContentView(R.layout.fragment_entrust);
        mContext = getViewContext();
        initView();
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    private void initView() {
        entrust_service = (TextView) findViewById(R.id.entrust_service);
        entrust_record = (TextView) findViewById(R.id.entrust_record);
        entrust_button = (ImageView) findViewById(R.id.entrust_button);
        entrust_service.setOnClickListener(new myOnClickListent());
        entrust_record.setOnClickListener(new myOnClickListent());
        entrust_button.setOnClickListener(new myOnClickListent());
        //初始化 委托服务界面的Fragment
        fm = getFragmentManager();
        // The service page is added directly, with no hide, because the container is still empty.
        // nextfragment is set here so that the first switch to records hides this page.
        transaction = fm.beginTransaction();
        entrustService = new EntrustServiceFragment();
        transaction.add(R.id.entrust_fragment, entrustService);
        nextfragment=entrustService;
        transaction.commit();
        //设置标题文字颜色
        entrust_service.setTextColor(mContext.getResources().getColor(R.color.title_colors));
        entrust_record.setTextColor(mContext.getResources().getColor(R.color.item_title));
    }


    /**
     * 内部类 服务、记录两个Tab及委托按钮的点击事件
     * Tab 切换到对应的Fragment，按钮打开委托界面
     */
    private class myOnClickListent implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            FragmentTransaction t;
            t = getFragmentManager().beginTransaction();
            switch (v.getId()) {
                //Tab标签 服务
                case R.id.entrust_service:
                    // The current index becomes the previous one before the new one is set. For
                    // example, coming from records, uppage becomes 1 and nextpage 0, so 1 > 0 and
                    // the switch runs. Clicking service while already on it gives 0 > 0, which is
                    // false, so nothing is hidden or shown.
                    uppage=nextpage;
                    nextpage=0;
                    upfragment=nextfragment;
                    if (entrustService == null) {
                        entrustService = new EntrustServiceFragment();
                    }
                    nextfragment =entrustService;
                    if(uppage>nextpage){
                        t.setCustomAnimations(R.anim.slide_in_left,R.anim.slide_out_right);
                        // The page is added on first use; after that the existing instance is only
                        // shown again, so it is not rebuilt.
                        if(!entrustService.isAdded()){
                            t.hide(upfragment).add(R.id.entrust_fragment, entrustService).commit();
                        }else{
                            t.hide(upfragment).show(entrustService).commit();
                        }
                        entrust_service.setTextColor(mContext.getResources().getColor(R.color.title_colors));
                        entrust_record.setTextColor(mContext.getResources().getColor(R.color.item_title));
                    }else if(uppage<=nextpage){

                    }
                    break;
                //Tab标签 记录
                case R.id.entrust_record:
                    uppage=nextpage;
                    nextpage=1;
                    upfragment=nextfragment;
                    if (StringUtils.isNotBlank(Setting.getCurrentUserId())) {
                        if (entrustRecord == null) {
                            entrustRecord = new EntrustRecordFragment();
                        }
                        nextfragment =entrustRecord;
                        // This runs only when coming from the service tab (0 < 1). A repeated
                        // click on records leaves the transaction uncommitted and the view
                        // unchanged.
                        if(uppage<nextpage){
                            t.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
                            if(!entrustRecord.isAdded()){
                                t.hide(upfragment).add(R.id.entrust_fragment, entrustRecord).commit();
                            }else{
                                t.hide(upfragment).show(entrustRecord).commit();
                            }
                            entrust_service.setTextColor(mContext.getResources().getColor(R.color.item_title));
                            entrust_record.setTextColor(mContext.getResources().getColor(R.color.title_colors));
                        }
                    } else {
                        NotLoggedInDialog myDialog = new NotLoggedInDialog(mContext, "未登录不能查看");
                        myDialog.show();
                    }
                    break;
                // The button opens the activity without the login check that the record tab makes.
                case R.id.entrust_button:
                    Intent i = new Intent(mContext, EntrustActivity.class);
                    startActivity(i);
                    break;
                default:
                    break;
            }
        }
    }
}
