/*
 * Shows recommended products in a RecyclerView. setData replaces the list and redraws it. Each
 * bound row loads its thumbnail through the application's shared bitmap loader and shows the
 * product name. A tap passes the row's position and entry to the listener set through
 * setOnItemClickLitener, if there is one.
 */
package com.tellefen.samzhao.taobaozang.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellefen.samzhao.taobaozang.R;
import com.tellefen.samzhao.taobaozang.TaobaoApplaction;
import com.tellefen.samzhao.taobaozang.entity.HomeBoutiqueInfo;

import java.util.List;

/**
 * 首页精品推荐（横向列表）
 */
public class MyOneRecyclerAdapter extends RecyclerView.Adapter<MyOneRecyclerAdapter.ViewHolder> {

    private List<HomeBoutiqueInfo.BoutiqueEntity> boutiqueInfo;
    /**
     * Optional; taps are ignored while it is null.
     */
    private OnItemClickLitener mOnItemClickLitener;

    public interface OnItemClickLitener {
        void onItemClick(View view, int position, HomeBoutiqueInfo.BoutiqueEntity info);
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public void setData(List<HomeBoutiqueInfo.BoutiqueEntity> boutiqueInfo) {
        this.boutiqueInfo = boutiqueInfo;
        // Every row is redrawn, since the whole list is replaced.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView can be bound before data arrives.
        return boutiqueInfo == null ? 0 : boutiqueInfo.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.recyclerview_item_boutique, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // Captured by the click listener so that a tap reports the entry bound at this time.
        final HomeBoutiqueInfo.BoutiqueEntity info = boutiqueInfo.get(position);
        TaobaoApplaction.mBitmapUtils.display(viewHolder.mImageView, info.getThumb_proimg());
        viewHolder.mTextView.setText(info.getProname());
        // Replaces the listener set when the view was last bound, so a recycled row reports its
        // current entry.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at tap time, so a listener set after binding still receives
                // taps.
                if (mOnItemClickLitener != null)
                    mOnItemClickLitener.onItemClick(v, position, info);
            }
        });
    }

    /**
     * Looks up the image and text views once per inflated row, so binding does not repeat
     * findViewById.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView mImageView;
        public TextView mTextView;

        public ViewHolder(View view) {
            super(view);
            mImageView = (ImageView) view.findViewById(R.id.boutique_item_iv);
            mTextView = (TextView) view.findViewById(R.id.boutique_item_tv);
        }
    }
}
