/*
 * Shows the unread-notice red dots on the main and status screens and sets
 * MainFragment.statut_inform when a broadcast arrives. The dots are static ImageViews that stay
 * null until their fragments build them, so each is checked before use. The flag is set either
 * way.
 */
package com.tellefen.samzhao.taobaozang.util.iPush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.tellefen.samzhao.taobaozang.ui.fragment.MainFragment;
import com.tellefen.samzhao.taobaozang.ui.fragment.StatutFragment;
import com.tellefen.samzhao.taobaozang.util.LogUtil;

/**
 * 收到广播后显示通知提示红点
 */
public class BootReceiver extends BroadcastReceiver{
	@Override
	public void onReceive(Context mContext, Intent intent) {
		// Read only for the log line at the end; a missing extra gives null, which logs as the
		// text null.
		String msg = intent.getStringExtra("msg");
		if (MainFragment.main_statut_dot_iv != null) {
			// Only GONE is switched to VISIBLE; a dot left INVISIBLE stays hidden.
			if (MainFragment.main_statut_dot_iv.getVisibility() == View.GONE) {
				LogUtil.i("Recevier1", " view.gone");
				MainFragment.main_statut_dot_iv.setVisibility(View.VISIBLE);
			} else {
				LogUtil.i("Recevier1", " view.visiblie   ");
			}
		} else {
			LogUtil.i("Recevier1", " null  ");
		}
		if (StatutFragment.statut_inform_dot_iv != null) {
			if (StatutFragment.statut_inform_dot_iv.getVisibility() == View.GONE) {
				StatutFragment.statut_inform_dot_iv.setVisibility(View.VISIBLE);
			}
		}
		// Set even when neither dot view exists, so the unread state is recorded no matter which
		// screens are built.
		MainFragment.statut_inform = true;
		
		
		
		LogUtil.i("Recevier1", " 接收广播成功 msg：" + msg);
	}
	
}
