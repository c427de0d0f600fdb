/*
 * Loads the service list with a GET to the EntrustService endpoint each time the view is created,
 * and shows it in a plain ListView. The adapter is built in initView before the request is sent.
 * It is attached to the list only when the reply has the success code and a non-null result;
 * otherwise the list stays without an adapter. The progress dialog is shown before the request and
 * dismissed in both the success and failure callbacks.
 */
package com.tellefen.samzhao.taobaozang.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.tellefen.samzhao.taobaozang.Constants;
import com.tellefen.samzhao.taobaozang.R;
import com.tellefen.samzhao.taobaozang.adapter.EntrustServiceAdapter;
import com.tellefen.samzhao.taobaozang.base.BaseFragment;
import com.tellefen.samzhao.taobaozang.entity.EntrustServiceInfo;
import com.tellefen.samzhao.taobaozang.util.GsonTools;
import com.tellefen.samzhao.taobaozang.util.HttpxUtils;
import com.tellefen.samzhao.taobaozang.util.LogUtil;
import com.tellefen.samzhao.taobaozang.view.CustomProgressDialog;

/**
 * 功能：委托服务的Fragment
 */
public class EntrustServiceFragment extends BaseFragment {

    private static final String TAG= EntrustServiceFragment.class.getName();
    private Context mContext;
    private ListView entrust_listview;
    private EntrustServiceAdapter entrustAdapter;
    //自定义加载框
    private CustomProgressDialog mXutilsDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setFragmentContentView(R.layout.fragment_entrust_service);
        mContext = getViewContext();
        mXutilsDialog = CustomProgressDialog.createDialog(mContext);
        initView();
        initData();
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    private void initView() {
        entrust_listview = (ListView) findViewById(R.id.entrust_service_listView);
        // Built before the request so the success callback can fill it; its data is set only
        // inside that callback.
        entrustAdapter = new EntrustServiceAdapter(mContext);
    }


    private void initData() {
        RequestEntrustListURL();
    }


    //请求委托列表
    private void RequestEntrustListURL() {
        mXutilsDialog.show();
        HttpxUtils httpxUtils=new HttpxUtils();
        httpxUtils.httpGet(Constants.EntrustService);
        httpxUtils.setHttpCallBack(new HttpxUtils.HttpCallBack() {
            @Override
            public void callSuccessBack(String json) {
                LogUtil.i(TAG,"获取成功："+json);
                //解析Json 声明实体类
                EntrustServiceInfo Info= GsonTools.changeGsonToBean(json,EntrustServiceInfo.class);
                // On a non-success code or a null result, nothing is shown to the user; only the
                // dialog is closed.
                if(Info.getCode()==Constants.SUCCESSFUL_CODE){
                    if(Info.getResult()!=null){
                        //设置适配器数据
                        entrustAdapter.setData(Info.getResult());
                        // setAdapter runs on every successful load and rebinds the same adapter
                        // instance.
                        entrust_listview.setAdapter(entrustAdapter);
                    }
                }
                mXutilsDialog.dismiss();

            }

            @Override
            public void callFailureBack() {
                mXutilsDialog.dismiss();
            }
        });
    }
}
