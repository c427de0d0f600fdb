/*
 * Lets the signed-in user edit their profile. The fields are prefilled from Setting, and the
 * commit button posts the edited text. Tapping the picture opens a dialog to take a photo or pick
 * one from the album. The chosen image returns through onActivityResult and is sent to a crop
 * step; the cropped bitmap is then rounded, shown and uploaded as the new avatar. On a success
 * code both requests write the new values back into Setting and set MineFragment.myInfoTag. One
 * progress dialog is shown when a request starts and dismissed in its callbacks.
 */
package com.tellefen.samzhao.taobaozang.ui.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellefen.samzhao.taobaozang.Constants;
import com.tellefen.samzhao.taobaozang.R;
import com.tellefen.samzhao.taobaozang.Setting;
import com.tellefen.samzhao.taobaozang.base.BaseActivity;
import com.tellefen.samzhao.taobaozang.entity.CodeInfo;
import com.tellefen.samzhao.taobaozang.entity.MyAvatarInfo;
import com.tellefen.samzhao.taobaozang.ui.fragment.MineFragment;
import com.tellefen.samzhao.taobaozang.util.GsonTools;
import com.tellefen.samzhao.taobaozang.util.HttpxUtils;
import com.tellefen.samzhao.taobaozang.util.ImageUtil;
import com.tellefen.samzhao.taobaozang.util.LogUtil;
import com.tellefen.samzhao.taobaozang.util.StringUtils;
import com.tellefen.samzhao.taobaozang.util.ToastUtil;
import com.tellefen.samzhao.taobaozang.util.XutilsImageLoader;
import com.tellefen.samzhao.taobaozang.view.CustomProgressDialog;
import com.tellefen.samzhao.taobaozang.view.HeadChannelDialog;
import com.tellefen.samzhao.taobaozang.view.ShowMsgDialog;
import com.lidroid.xutils.http.RequestParams;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class MyInfoActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = MyInfoActivity.class.getName();
    private Context mContext = null;
    private RelativeLayout Relative_back;
    private TextView tv_commit;
    /**
     * Rounded bitmap taken from the crop result. headModify uploads this bitmap, so it has to be
     * set before headModify runs.
     */
    private Bitmap cameraBitmap;

    private ImageView my_picture;
    private EditText et_nickname;
    private EditText et_username;
    private EditText et_email;
    private EditText et_qq;
    private EditText et_address;
    /**
     * Trimmed field text captured when commit is pressed and passed to RequestMyInfo.
     */
    private String S_nickname;
    private String S_username;
    private String S_email;
    private String S_qq;
    private String S_address;

    /**
     * A single progress dialog shared by the profile request and the avatar request.
     */
    private CustomProgressDialog mXutilsDialog;
    /**
     * Created only in initData, and only when an avatar URL is stored.
     */
    XutilsImageLoader xutilsImageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_info);
        mContext = this;
        mXutilsDialog = CustomProgressDialog.createDialog(mContext);
        initView();
        initData();
        addListener();
    }

    private void initView() {
        Relative_back = (RelativeLayout) findViewById(R.id.Relative_back);
        tv_commit = (TextView) findViewById(R.id.myInfo_tv_commit);
        my_picture = (ImageView) findViewById(R.id.myInfo_iv_my_picture);
        et_nickname = (EditText) findViewById(R.id.myInfo_et_nickname);
        et_username = (EditText) findViewById(R.id.myInfo_et_username);
        et_email = (EditText) findViewById(R.id.myInfo_et_email);
        et_qq = (EditText) findViewById(R.id.myInfo_et_qq);
        et_address = (EditText) findViewById(R.id.myInfo_et_address);
    }

    private void initData() {
        // With no stored avatar, the default portrait is set directly instead of going through the
        // loader.
        if (StringUtils.isNotBlank(Setting.getCurrentUserAvatar())) {
            xutilsImageLoader = new XutilsImageLoader(mContext, 1);
            xutilsImageLoader.setDefaultLoadingImage(R.mipmap.icon_default_portrait);
            xutilsImageLoader.display(my_picture, Setting.getCurrentUserAvatar());
        } else {
            my_picture.setImageResource(R.mipmap.icon_default_portrait);
        }
        if (StringUtils.isNotBlank(Setting.getCurrentUserNickName())) {
            et_nickname.setText(Setting.getCurrentUserNickName());
        } else {
            // An empty value gets a hint rather than text, so committing without typing sends an
            // empty string for that field.
            et_nickname.setHint("未填写");
        }
        if (StringUtils.isNotBlank(Setting.getCurrentUserName())) {
            et_username.setText(Setting.getCurrentUserName());
        } else {
            et_username.setHint("未填写");
        }
        if (StringUtils.isNotBlank(Setting.getCurrentUserEmail())) {
            et_email.setText(Setting.getCurrentUserEmail());
        } else {
            et_email.setHint("未填写");
        }
        if (StringUtils.isNotBlank(Setting.getCurrentUserQQ())) {
            et_qq.setText(Setting.getCurrentUserQQ());
        } else {
            et_qq.setHint("未填写");
        }
        if (StringUtils.isNotBlank(Setting.getCurrentUserAddress())) {
            et_address.setText(Setting.getCurrentUserAddress());
        } else {
            et_address.setHint("未填写");
        }
    }

    private void addListener() {
        Relative_back.setOnClickListener(this);
        tv_commit.setOnClickListener(this);
        my_picture.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Relative_back:
                finish();
                break;
            case R.id.myInfo_tv_commit:
                //发送请求
                S_nickname = et_nickname.getText().toString().trim();
                S_username = et_username.getText().toString().trim();
                S_email = et_email.getText().toString().trim();
                S_qq = et_qq.getText().toString().trim();
                S_address = et_address.getText().toString().trim();
                // All five fields are sent together, so an unchanged field is resent with its
                // current value.
                RequestMyInfo(S_nickname, S_username, S_email, S_qq, S_address);
                break;
            case R.id.myInfo_iv_my_picture:
                // The dialog only launches the camera or the album; the chosen image comes back
                // later through onActivityResult.
                HeadChannelDialog headChannelDialog = new HeadChannelDialog(this, new HeadChannelDialog.HeadChannelListent() {
                    @Override
                    public void setCameraBack() {
                        ImageUtil.openCamera(MyInfoActivity.this);
                    }

                    @Override
                    public void setAlbumBack() {
                        ImageUtil.openLocalImage(MyInfoActivity.this);
                    }
                });
                headChannelDialog.show();
                headChannelDialog.setTitleText("选择图片");
                break;
        }
    }

    Uri uriHead;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result only logs, and it also skips the super call made for other results.
        if (resultCode == Activity.RESULT_CANCELED) {
            LogUtil.d(TAG, "resultCode" + resultCode);
        } else {
            switch (requestCode) {
                case Constants.GET_IMAGE_BY_CAMERA:// 相机
                    // The camera step reads the URI kept in Constants instead of the returned
                    // Intent, and crops only when that URI is set.
                    if (Constants.IMAGE_URI_FROM_CAMERA != null) {
                        ImageUtil.cropImage(this, Constants.IMAGE_URI_FROM_CAMERA);
                    }
                    break;
                case Constants.GET_IMAGE_FROM_ALBUM:// 相册
                    // Album results carry the picked image's URI in the Intent data; a missing
                    // Intent or URI skips cropping.
                    if (data != null && data.getData() != null) {
                        ImageUtil.cropImage(this, data.getData());
                    }
                    break;
                case Constants.CROP_IMAGE:// 裁剪
                    if (data != null && data.getExtras() != null) {
                        // The cropped image arrives as a Bitmap in the extras under the key data
                        // and is rounded with radius 180 before display.
                        Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                        cameraBitmap = ImageUtil.toRoundCorner(bitmap, 180);
                        my_picture.setImageBitmap(cameraBitmap);
                        LogUtil.i(TAG, "Constants.CROP_IMAGE_URI:" + Constants.CROP_IMAGE_URI);
                        // The path resolved from CROP_IMAGE_URI is only logged inside headModify;
                        // the uploaded bytes come from cameraBitmap.
                        headModify(getRealFilePath(Constants.CROP_IMAGE_URI));
                    }
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Uploads cameraBitmap as a multipart avatar together with the stored user id and password,
     * and handles the reply in callbacks.
     */
    public void headModify(String path) {
        mXutilsDialog.show();
        LogUtil.i(TAG, "u_id  :  " + Setting.getCurrentUserId());
        LogUtil.i(TAG, "path  :  " + path);
        LogUtil.i(TAG, "avatar  :  " + new File(path));
        RequestParams params = new RequestParams();
        params.addBodyParameter("u_id", Setting.getCurrentUserId());
        params.addBodyParameter("u_password", Setting.getCurrentUserPwd());
        InputStream inStream = null;
        ByteArrayOutputStream outStream = null;
        try {
            // The bitmap is JPEG-encoded in memory and copied in 1024-byte chunks into a byte
            // array, so its exact length can be passed with the part.
            inStream = Bitmap2InputStream(cameraBitmap);
            outStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }
            byte[] content_byte = outStream.toByteArray();
            InputStream is2 = new ByteArrayInputStream(content_byte);
            // The part is named avatar and is sent with file name /test.jpg and type image/jpeg,
            // whatever the crop file is called.
            params.addBodyParameter("avatar", is2, content_byte.length, "/test.jpg", "image/jpeg");
            HttpxUtils httpxUtils = new HttpxUtils();
            httpxUtils.httpPost(params, Constants.HeadPortrait);
            httpxUtils.setHttpCallBack(new HttpxUtils.HttpCallBack() {
                @Override
                public void callSuccessBack(String result) {
                    LogUtil.i(TAG, "json  :  " + result);
                    MyAvatarInfo Info = GsonTools.changeGsonToBean(result, MyAvatarInfo.class);
                    // On success the old image is cleared from the loader's cache only if an
                    // avatar URL was already stored, and the new URL from the reply then replaces
                    // it in Setting.
                    if (Info.getCode() == Constants.SUCCESSFUL_CODE) {
                        if (StringUtils.isNotBlank(Setting.getCurrentUserAvatar())) {
                            xutilsImageLoader.clearCache(Setting.getCurrentUserAvatar());//首先去除原来的图
                            MineFragment.myInfoTag = true;
                        }
                        Setting.setCurrentUserAvatar(Info.getAvatar());
                        LogUtil.i(TAG, "getAvatar  :  " + Setting.getCurrentUserAvatar());
                    }
                    mXutilsDialog.dismiss();
                    // The server message is shown whether or not the code signals success, and the
                    // dialog's button does nothing extra.
                    ShowMsgDialog showMsgDialog = new ShowMsgDialog(mContext, Info.getMsg(), new ShowMsgDialog.KnowChannelListent() {
                        @Override
                        public void setKnowBack() {

                        }
                    });
                    showMsgDialog.show();

                }
                @Override
                public void callFailureBack() {
                    mXutilsDialog.dismiss();
                    ToastUtil.TextToast(mContext, "网络连接超时");
                }
            });
            is2.close();
        } catch (Exception e) {
            mXutilsDialog.dismiss();
            ToastUtil.TextToast(mContext, "头像上传失败");
        } finally {
            try {
                outStream.close();
                inStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Quality 100 keeps the JPEG at full quality, and the whole encoded image is held in memory as
     * a byte array.
     */
    public InputStream Bitmap2InputStream(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return new ByteArrayInputStream(baos.toByteArray());
    }

    /**
     * The parameters are final so the success callback can store exactly the submitted values in
     * Setting.
     */
    private void RequestMyInfo(final String nickname, final String username, final String email, final String qq, final String address) {
        mXutilsDialog.show();
        RequestParams params = new RequestParams();
        params.addBodyParameter("u_id", Setting.getCurrentUserId());
        params.addBodyParameter("u_password", Setting.getCurrentUserPwd());
        params.addBodyParameter("nickname", nickname);
        params.addBodyParameter("username", username);
        params.addBodyParameter("email", email);
        params.addBodyParameter("qq", qq);
        params.addBodyParameter("address", address);
        HttpxUtils httpxUtils = new HttpxUtils();
        httpxUtils.httpPost(params, Constants.AmendUserInfo);
        httpxUtils.setHttpCallBack(new HttpxUtils.HttpCallBack() {
            @Override
            public void callSuccessBack(String result) {
                LogUtil.i(TAG, "修改成功：" + result);
                CodeInfo codeInfo = GsonTools.changeGsonToBean(result, CodeInfo.class);
                // A success code stores the values and closes the screen. Any other code shows the
                // server message and closes the screen once the user acknowledges it.
                if (codeInfo.getCode() == Constants.SUCCESSFUL_CODE) {
                    Setting.setCurrentUserNickName(nickname);
                    Setting.setCurrentUserName(username);
                    Setting.setCurrentUserEmail(email);
                    Setting.setCurrentUserQQ(qq);
                    Setting.setCurrentUserAddress(address);
                    MineFragment.myInfoTag = true;
                    finish();
                } else {
                    ShowMsgDialog showMsgDialog = new ShowMsgDialog(mContext, codeInfo.getMsg(), new ShowMsgDialog.KnowChannelListent() {
                        @Override
                        public void setKnowBack() {
                            finish();
                        }
                    });
                    showMsgDialog.show();
                }
                // Dismissed after either branch, even after finish has been requested.
                mXutilsDialog.dismiss();
            }
            @Override
            public void callFailureBack() {
                // A network failure only hides the progress dialog; the screen stays open with the
                // typed values and shows no message.
                mXutilsDialog.dismiss();
            }
        });
    }

    public String getRealFilePath(Uri uri) {
        if (null == uri) return null;
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null) data = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = this.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                // The cursor is closed whether or not a row was found.
                cursor.close();
            }
        }
        return data;
    }
}
