/*
 * Feeds a list of service entries into a ListView. The caller hands over the list through setData,
 * and getView inflates a row or reuses a recycled one, then writes the entry's title and content
 * into the row's two text views.
 */
package com.tellefen.samzhao.taobaozang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tellefen.samzhao.taobaozang.R;
import com.tellefen.samzhao.taobaozang.entity.EntrustServiceInfo;

import java.util.List;

/**
 * 委托服务列表
 */
public class EntrustServiceAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<EntrustServiceInfo.EntrustServiceEntity> serviceInfo;

    public EntrustServiceAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list as is and does not notify observers, so a ListView already showing
     * this adapter redraws only after notifyDataSetChanged is called.
     */
    public void setData(List<EntrustServiceInfo.EntrustServiceEntity> serviceInfo) {
        this.serviceInfo = serviceInfo;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before setData runs.
        return serviceInfo == null ? 0 : serviceInfo.size();
    }

    @Override
    public Object getItem(int position) {
        // Only reached for positions below getCount, which is zero while the list is null.
        return serviceInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its old texts until they are overwritten, so both text views must
        // be set on every call.
        if (convertView == null)
            convertView = mInflater.inflate(R.layout.listview_item_entrust_service, parent, false);
        ((TextView) convertView.findViewById(R.id.entrust_service_title_tv))
                .setText(serviceInfo.get(position).getTitle());
        ((TextView) convertView.findViewById(R.id.entrust_service_content_tv))
                .setText(serviceInfo.get(position).getContent());
        return convertView;
    }
}
