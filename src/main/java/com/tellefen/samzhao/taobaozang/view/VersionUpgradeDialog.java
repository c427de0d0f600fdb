/*
 * Presents an available app version with its release notes and, on request, downloads and installs
 * it. The version text and notes come from the constructor and are shown in initView. Cancel only
 * closes. Update closes the dialog, downloads the file at uri to a dated path on external storage
 * through HttpxUtils.downloadFile, and on success hands the file to the system package installer.
 * Progress and failure are only logged, so a failed download shows the user nothing.
 */
package com.tellefen.samzhao.taobaozang.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.tellefen.samzhao.taobaozang.R;
import com.tellefen.samzhao.taobaozang.util.HttpxUtils;
import com.tellefen.samzhao.taobaozang.util.LogUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class VersionUpgradeDialog extends Dialog{
	private Context mContext;
	private String VersionCode;
	private TextView Code_tv;
	private TextView Details_tv;
	private Button btn_cancel;
	private Button btn_update;
	private String UpgradeDetails;
	private String uri;
	private static final String TAG="VersionUpgradeDialog";
	public VersionUpgradeDialog(Context context,String VersionCode,String UpgradeDetails,String uri) {
		super(context);
		this.mContext=context;
		this.VersionCode=VersionCode;
		this.UpgradeDetails=UpgradeDetails;
		this.uri=uri;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.dialog_version_upgrade);
		initView();
		addListent();
	}
	
	private void initView(){
		Code_tv=(TextView) this.findViewById(R.id.tv_version_Code_tv);
		Details_tv=(TextView) this.findViewById(R.id.tv_update_Details_tv);
		btn_cancel=(Button) this.findViewById(R.id.btn_cancel);
		btn_update=(Button) this.findViewById(R.id.btn_update);
		Code_tv.setText("更新版本:"+VersionCode);
		Details_tv.setText(UpgradeDetails);
	}
	
	private void addListent(){
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		btn_update.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog closes first; the download then goes on through the callbacks, which
				// use mContext rather than the dialog's views.
				dismiss();
				HttpxUtils.downloadFile(uri, getAppUpdateSavePath(), new HttpxUtils.DownloadCallBack() {
					
					// Called with running byte totals; they are only logged, so no progress
					// reaches the screen.
					@Override
					public void downloading(long total, long current, boolean isUploading) {
						LogUtil.i(TAG, "total="+total+",current="+current+",isUploading="+isUploading);
					}
					
					@Override
					public void downloadSuccessBack(ResponseInfo<File> responseInfo) {
						LogUtil.i(TAG, "最新版本下载成功！");
						LogUtil.i(TAG, "downloadFilePath="+responseInfo.result);
						installApk(responseInfo.result);
					}
					
					@Override
					public void downloadFailureBack(HttpException exception, String msg) {
						LogUtil.i(TAG, "最新版本下载失败"+msg);
					}
				});
			}
		});
	}
	
	/**
	 * 获取要下载文件保存路径
	 * 
	 * @return
	 */
	private String getAppUpdateSavePath() {
		// The path joins the external storage root, a fixed prefix and today's date in
		// year-month-day form. Every download on the same day therefore targets the same path.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return Environment.getExternalStorageDirectory()
				.getAbsoluteFile()
				+ "/"
				+ "aiRepairService_"
				+ sdf.format(new Date())
				+ ".apk";
	}
	
	/**
	 * 安装Apk
	 */
	protected void installApk(File file) {
		Intent intent = new Intent();
		// 执行动作
		intent.setAction(Intent.ACTION_VIEW);
		// 执行的数据类型
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		mContext.startActivity(intent);
	}
}
