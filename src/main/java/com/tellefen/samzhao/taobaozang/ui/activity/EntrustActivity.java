/*
 * Collects an entrust request (product name and description, contact fields) with up to eight
 * pictures and posts it as a multipart form. onCreate prepares the progress dialog and the photo
 * directory, binds the views, builds the picture grid and wires the back and commit buttons. The
 * add tile in the grid opens a chooser; the camera or gallery result comes back through
 * onActivityResult, which appends a URI to listUri and rebuilds the grid. The commit button checks
 * the required fields, then RequestMyInfo turns each URI into a file or stream part and posts
 * everything. On a success code the form is cleared and a dialog offers to finish the screen.
 */
package com.tellefen.samzhao.taobaozang.ui.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.tellefen.samzhao.taobaozang.Constants;
import com.tellefen.samzhao.taobaozang.R;
import com.tellefen.samzhao.taobaozang.Setting;
import com.tellefen.samzhao.taobaozang.base.BaseActivity;
import com.tellefen.samzhao.taobaozang.entity.CodeInfo;
import com.tellefen.samzhao.taobaozang.ui.fragment.EntrustRecordFragment;
import com.tellefen.samzhao.taobaozang.util.ClickUtils;
import com.tellefen.samzhao.taobaozang.util.GsonTools;
import com.tellefen.samzhao.taobaozang.util.HttpxUtils;
import com.tellefen.samzhao.taobaozang.util.LogUtil;
import com.tellefen.samzhao.taobaozang.util.ScreenUtil;
import com.tellefen.samzhao.taobaozang.util.StringUtils;
import com.tellefen.samzhao.taobaozang.util.ToastUtil;
import com.tellefen.samzhao.taobaozang.view.CustomProgressDialog;
import com.tellefen.samzhao.taobaozang.view.DeleteAffirmDialog;
import com.tellefen.samzhao.taobaozang.view.FlowLayout;
import com.tellefen.samzhao.taobaozang.view.HeadChannelDialog;
import com.tellefen.samzhao.taobaozang.view.ShowMsgDialog;
import com.lidroid.xutils.http.RequestParams;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class EntrustActivity extends BaseActivity implements View.OnClickListener {
    private final static String TAG = "EntrustActivity";
    /**
     * Request codes that let onActivityResult tell a camera result from a gallery pick; each must
     * differ from the other.
     */
    private final static int FL_PHOTO_REQUEST_TAKEPHOTO = 4;
    private final static int FL_PHOTO_REQUEST_GALLERY = 5;

    private Context mContext = null;
    private RelativeLayout Relative_back;
    private Button commit_tv;
    private List<String> listString = new ArrayList<String>();
    /**
     * The selected pictures in grid order, and the only source of the upload parts. The grid shows
     * an add tile only while it holds fewer than 8 entries, and delete, camera and gallery all
     * change it before the grid is rebuilt.
     */
    private List<Uri> listUri = new ArrayList<Uri>();
    private FlowLayout fl;
    private ImageView party_creat_add_iv;
    /**
     * Set just before the camera launches and read again when its result arrives, so it must not
     * be overwritten between those two points.
     */
    private Uri pictureUri;
    private String S_proname,S_prodesc,S_username,S_phone,S_qq,S_emsil,S_address;
    private EditText proname_et,prodesc_et,username_et,phone_et,qq_et,emsil_et,address_et;
    /**
     * Created once and not cancelable, so the user can't leave it open over a running upload; each
     * of the two HTTP callbacks dismisses it.
     */
    private CustomProgressDialog mXutilsDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entrust);

        mContext = this;
        mXutilsDialog = CustomProgressDialog.createDialog(mContext);
        mXutilsDialog.setCancelable(false);

        // The photo directory must exist before the camera is asked to write into it through the
        // URI from setAddPicName.
        fileCreate();
        initView();
        // Needs fl from initView, so it must run after the views are bound; with an empty list it
        // shows just the add tile.
        setPictureFlowLayout();
        addListener();
    }

    void initView() {
        Relative_back = (RelativeLayout) findViewById(R.id.Relative_back);
        commit_tv = (Button) findViewById(R.id.entrust_commit_tv);
        fl = (FlowLayout) findViewById(R.id.fl);
        proname_et = (EditText) findViewById(R.id.entrust_proname_et);
        prodesc_et = (EditText) findViewById(R.id.entrust_prodesc_et);
        username_et = (EditText) findViewById(R.id.entrust_username_et);
        phone_et = (EditText) findViewById(R.id.entrust_phone_et);
        qq_et = (EditText) findViewById(R.id.entrust_qq_et);
        emsil_et = (EditText) findViewById(R.id.entrust_emsil_et);
        address_et = (EditText) findViewById(R.id.entrust_address_et);
    }

    private void addListener() {
        Relative_back.setOnClickListener(this);
        commit_tv.setOnClickListener(this);
    }

    /**
     * Rebuilds the whole grid from listUri each time rather than patching it, so it is called
     * after every add or delete. Each picture tile and the add tile are squares a quarter of the
     * screen width less 10 pixels; on a 1080-pixel-wide screen that is (1080 - 10) / 4 = 267
     * pixels.
     */
    void setPictureFlowLayout(){
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        fl.removeAllViews();
        if (listUri!=null){
            for (final Uri uri:listUri){
                // Inflating with fl as parent but attachToRoot false gives the view layout params
                // without adding it; it is added below only when the URI is not null.
                final ImageView item_bg_image_iv= (ImageView) mInflater.inflate(R.layout.entrust_picture_item, fl, false);
                item_bg_image_iv.setLayoutParams(new ViewGroup.MarginLayoutParams((ScreenUtil.getWidth(mContext)-10)/4,(ScreenUtil.getWidth(mContext)-10)/4));
                item_bg_image_iv.setPadding(10, 10, 10, 10);
                item_bg_image_iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                LogUtil.i(TAG,"listUri的长度："+listUri.size());
                LogUtil.i(TAG,"返回图片的uri："+uri);
                if (uri!=null){
                    Glide.with(mContext)
                            .load(uri)
                            .into(item_bg_image_iv);
                    fl.addView(item_bg_image_iv);
                }
                // Each tile's listener captures its own URI, so the delete confirmation removes
                // exactly that entry (the first equal one if the same URI was added twice) and
                // then redraws the grid.
                item_bg_image_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        DeleteAffirmDialog deleteDialog = new DeleteAffirmDialog(mContext, new DeleteAffirmDialog.AffirmListent() {
                            @Override
                            public void setAffirmBack() {
                                listUri.remove(uri);
                                fl.removeView(v);
                                setPictureFlowLayout();
                            }
                        });
                        deleteDialog.show();
                    }
                });
            }

            // Caps the selection at 8 pictures: with 8 entries no add tile is drawn, so no new
            // camera or gallery request can start.
            if (listUri.size()<8){
                party_creat_add_iv = new ImageView(mContext);
                party_creat_add_iv.setLayoutParams(new ViewGroup.MarginLayoutParams((ScreenUtil.getWidth(mContext)-10)/4,(ScreenUtil.getWidth(mContext)-10)/4));
                party_creat_add_iv.setPadding(10, 10, 10, 10);
                party_creat_add_iv.setScaleType(ImageView.ScaleType.FIT_XY);
                party_creat_add_iv.setImageResource(R.mipmap.icon_add_picture);
                fl.addView(party_creat_add_iv);
                party_creat_add_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HeadChannelDialog headChannelDialog = new HeadChannelDialog(EntrustActivity.this, new HeadChannelDialog.HeadChannelListent() {
                            @Override
                            public void setCameraBack() {
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                    // pictureUri carries the target URI across the camera round
                                    // trip. onActivityResult adds whatever it holds when the
                                    // result comes back.
                                    pictureUri = setAddPicName();
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, pictureUri);
                                }
                                startActivityForResult(intent, FL_PHOTO_REQUEST_TAKEPHOTO);
                            }

                            @Override
                            public void setAlbumBack() {
                                Intent i = new Intent(
                                        Intent.ACTION_PICK,
                                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                                startActivityForResult(i, FL_PHOTO_REQUEST_GALLERY);
                            }
                        });
                        headChannelDialog.show();
                        headChannelDialog.setTitleText("选择图片");
                    }
                });
            }
        }else {
            party_creat_add_iv = new ImageView(mContext);
            party_creat_add_iv.setLayoutParams(new ViewGroup.MarginLayoutParams((ScreenUtil.getWidth(mContext)-10)/4,(ScreenUtil.getWidth(mContext)-10)/4));
            party_creat_add_iv.setPadding(10, 10, 10, 10);
            party_creat_add_iv.setScaleType(ImageView.ScaleType.FIT_XY);
            party_creat_add_iv.setImageResource(R.mipmap.icon_add_picture);
            fl.addView(party_creat_add_iv);
            party_creat_add_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HeadChannelDialog headChannelDialog = new HeadChannelDialog(EntrustActivity.this, new HeadChannelDialog.HeadChannelListent() {
                        @Override
                        public void setCameraBack() {
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                pictureUri = setAddPicName();
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, pictureUri);
                            }
                            startActivityForResult(intent, FL_PHOTO_REQUEST_TAKEPHOTO);
                        }

                        @Override
                        public void setAlbumBack() {
                            Intent i = new Intent(
                                    Intent.ACTION_PICK,
                                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                            startActivityForResult(i, FL_PHOTO_REQUEST_GALLERY);
                        }
                    });
                    headChannelDialog.show();
                    headChannelDialog.setTitleText("上传图片");
                }
            });
        }
    }

    /**
     * Names the next photo after the current list size, so with three pictures it proposes
     * party3.png in the entrust directory.
     */
    private String getPhotoFileName() {
        if (listUri != null) {
            return "party" + listUri.size() + ".png";
        } else {
            return "party0.png";
        }
    }

    /**
     * Only creates the directory when external storage is mounted; otherwise the camera is
     * launched without an output file.
     */
    public void fileCreate() {
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            File file = new File(Environment.getExternalStorageDirectory()
                    + "/TaoBaoZang/entrust");
            if (!file.exists()) {
                file.mkdirs();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.i(TAG,"@@@@@@@@@  ------------  onActivityResult  data:"+data);
        // Both branches append to listUri and redraw the grid; the camera branch checks
        // resultCode, while the gallery branch relies only on data carrying a URI.
        switch (requestCode) {
            case FL_PHOTO_REQUEST_TAKEPHOTO:
                // When storage is mounted, nothing is read from data. The file was written to the
                // pictureUri chosen before launch.
                if (resultCode == RESULT_OK) {
                    if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        LogUtil.i(TAG,"@@@@@@@@@  ------------    拍照   有SD卡");
                    } else if (data != null && data.getExtras() != null) {
                        LogUtil.i(TAG,"@@@@@@@@@  ------------    拍照   data!=null");
                        // Without an output file the camera puts a thumbnail in the "data" extra.
                        // The added entry is the URI of the image inserted from it.
                        String inserted = MediaStore.Images.Media.insertImage(getContentResolver(),
                                (Bitmap) data.getExtras().get("data"), "title", "description");
                        pictureUri = inserted != null ? Uri.parse(inserted) : null;
                        LogUtil.i(TAG,"@@@@@@@@@  ------------    拍照   无SD卡");
                    }else {
                        LogUtil.i(TAG,"@@@@@@@@@  ------------    拍照   data=null");
                        pictureUri = null;
                    }
                    // pictureUri keeps its previous value between requests. A mounted result
                    // therefore adds the URI set at launch time.
                    if (pictureUri != null) {
                        LogUtil.i(TAG,"@@@@@@@@@  ------------    拍照   pictureUri!=null");
                        listUri.add(pictureUri);
                        // An out-of-memory error while rebuilding the grid is caught so the result
                        // handling finishes; the URI stays in listUri either way.
                        try {
                            setPictureFlowLayout();
                        }catch (OutOfMemoryError err){
                            System.gc();
                        }
                    } else {
                        LogUtil.i(TAG,"@@@@@@@@@  ------------    拍照   pictureUri=null");
                    }
                }

                break;
            case FL_PHOTO_REQUEST_GALLERY:
                LogUtil.i(TAG,"@@@@@@@@@  ------------    从相册返回  data ："+data);
                // The gallery branch never reads resultCode; a pick that returns no data or no URI
                // adds nothing.
                if (data != null && data.getData() != null) {
                    LogUtil.i(TAG,"@@@@@@@@@  ------------    从相册返回  data != null " + data);
                    if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        LogUtil.i(TAG,"@@@@@@@@@  ------------    从相册返回  有sd卡 ");
                        String sdpath = Environment.getExternalStorageDirectory() + "/";
                        LogUtil.i(TAG,"@@@@@@@@@  ------------    从相册返回  有sd卡 sdpath="+sdpath);
                        pictureUri = data.getData();
                        LogUtil.i(TAG,"@@@@@@@@@  ------------    从相册返回  有sd卡 pictureUri="+pictureUri);
                    } else {
                        // A gallery pick returns the picked image's URI and usually no extras.
                        if (data.getExtras() != null)
                            MediaStore.Images.Media.insertImage(getContentResolver(),
                                    (Bitmap) data.getExtras().get("data"), "title", "description");
                        pictureUri = data.getData();
                    }
                    // In both storage states the added entry is the picked URI itself, so the
                    // gallery file is uploaded rather than a copy.
                    listUri.add(pictureUri);
                    setPictureFlowLayout();
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // Picks a file name for a new photo; if the default one is taken, falls back to an unused partN.png
    private Uri setAddPicName() {
        // Starts from the size-based name. Only if that URI is already in the list does it scan
        // party0 to party7, and because each unused name overwrites uri, the last free index wins.
        // With party0 and party2 selected, the default party2.png is taken and the scan ends on
        // party7.png.
        Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/TaoBaoZang/entrust", getPhotoFileName()));
        for (Uri uri_p : listUri) {
            if (uri_p.equals(uri)) {
                for (int i = 0; i < 8; i++) {
                    Uri uri_m = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/TaoBaoZang/entrust", "party" + i + ".png"));
                    boolean state = false;
                    // A name counts as free only when no selected URI equals it, compared as file
                    // URIs built from the same directory.
                    for (Uri uri_n : listUri) {
                        if (uri_m.equals(uri_n)) {
                            state = true;
                        }
                    }
                    if (!state) {
                        uri = uri_m;
                    }
                }
            }
        }
        return uri;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Relative_back:
                finish();
                break;
            case R.id.entrust_commit_tv:
                 // All fields are read before the fast-click check; the description alone keeps
                 // its surrounding whitespace.
                 S_proname = proname_et.getText().toString().trim();
                 S_prodesc = prodesc_et.getText().toString();
                 S_username = username_et.getText().toString().trim();
                 S_phone = phone_et.getText().toString().trim();
                 S_qq = qq_et.getText().toString().trim();
                 S_emsil = emsil_et.getText().toString().trim();
                 S_address = address_et.getText().toString().trim();

                if (ClickUtils.isFastClick()){
                    ToastUtil.TextToast(mContext,"亲，慢点", Toast.LENGTH_SHORT);
                } else {
                    // Product name, user name and phone are required; the other fields may be
                    // blank and are still sent as empty values.
                    if (StringUtils.isNotBlank(S_proname)&&StringUtils.isNotBlank(S_username)&&StringUtils.isNotBlank(S_phone)){
                        RequestMyInfo(S_proname,S_prodesc,S_username,S_phone,S_qq,S_emsil,S_address,listUri);

                    } else {
                        ShowMsgDialog showMsgDialog = new ShowMsgDialog(mContext, "请输入必填内容", new ShowMsgDialog.KnowChannelListent() {
                            @Override
                            public void setKnowBack() {

                            }
                        });
                        showMsgDialog.show();
                    }
                }

                break;
            default:break;
        }
    }

    /**
     * Builds one multipart body from the text fields and one part per picture, then posts it to
     * Constants.EntrustAdd. The progress dialog opens first and closes in both callbacks.
     */
    private void RequestMyInfo(String proname, String prodesc, String username,
                               String phone,String qq,String email,String address,List<Uri> listUri) {
        mXutilsDialog.show();

        RequestParams params = new RequestParams();
        // Credentials are added only when a current user id exists; otherwise the request goes
        // without u_id or u_password.
        if (Setting.getCurrentUserId() != null) {
            params.addBodyParameter("u_id", Setting.getCurrentUserId());
            params.addBodyParameter("u_password", Setting.getCurrentUserPwd());
        }
        params.addBodyParameter("entrust_proname",proname);
        params.addBodyParameter("entrust_prodesc",prodesc);
        params.addBodyParameter("entrust_username",username);
        params.addBodyParameter("entrust_phone",phone);
        params.addBodyParameter("entrust_qq",qq);
        params.addBodyParameter("entrust_email",email);
        params.addBodyParameter("entrust_address",address);

        // Part names are 1-based and follow list order, so the first picture is piclist_pro_1 and
        // the eighth is piclist_pro_8.
        for (int i=0;i<listUri.size();i++){
            // The path can be null when the URI has an unknown scheme or the provider has no DATA
            // column. The picture is then read through the content resolver, its length unknown.
            String path = getRealFilePath(listUri.get(i));
            if (path != null) {
                params.addBodyParameter("piclist_pro_"+(i+1),new File(path));
            } else {
                try {
                    params.addBodyParameter("piclist_pro_"+(i+1), getContentResolver().openInputStream(listUri.get(i)),
                            -1, "piclist_pro_"+(i+1)+".png", "application/octet-stream");
                } catch (FileNotFoundException e) {
                }
            }
            LogUtil.i(TAG, "path"+i+":" + path);
            LogUtil.i(TAG, "uri"+i+":" + listUri.get(i));
        }

        HttpxUtils httpxUtils = new HttpxUtils();
        httpxUtils.httpPost(params, Constants.EntrustAdd);
        // The callback decides what the user sees: success codes clear the form, and any other
        // code or a failure only closes the progress dialog.
        httpxUtils.setHttpCallBack(new HttpxUtils.HttpCallBack() {
            @Override
            public void callSuccessBack(String data) {
                LogUtil.i(TAG, "添加成功：" + data);
                CodeInfo Info = GsonTools.changeGsonToBean(data, CodeInfo.class);
                // Only a response whose code equals Constants.SUCCESSFUL_CODE clears the form;
                // other codes leave the entered text in place.
                if (Info.getCode() == Constants.SUCCESSFUL_CODE) {
                    proname_et.setText("");
                    prodesc_et.setText("");
                    username_et.setText("");
                    phone_et.setText("");
                    qq_et.setText("");
                    emsil_et.setText("");
                    address_et.setText("");
                    // A static flag shared with EntrustRecordFragment, raised only after a
                    // successful submission.
                    EntrustRecordFragment.state = true;
                    // Finishing is left to the dialog's acknowledge callback, so the screen stays
                    // open until the user confirms.
                    ShowMsgDialog showMsgDialog = new ShowMsgDialog(mContext, "提交成功，工作人员会尽快与你联系!", new ShowMsgDialog.KnowChannelListent() {
                        @Override
                        public void setKnowBack() {
                            finish();
                        }
                    });
                    showMsgDialog.show();
                }
                mXutilsDialog.dismiss();
            }

            @Override
            public void callFailureBack() {
                mXutilsDialog.dismiss();
            }
        });
    }

    /**
     * Maps a URI to a file path: a URI with no scheme or the file scheme gives its path, a content
     * URI gives the DATA column of the first row, and any other scheme, an empty cursor or a
     * missing column gives null.
     */
    public String getRealFilePath( Uri uri ) {
        if ( null == uri ) return null;
        final String scheme = uri.getScheme();
        String data = null;
        if ( scheme == null )
            data = uri.getPath();
        else if ( ContentResolver.SCHEME_FILE.equals( scheme ) ) {
            data = uri.getPath();
        } else if ( ContentResolver.SCHEME_CONTENT.equals( scheme ) ) {
            // The cursor is closed only when the query returned one; a null cursor leaves data
            // null.
            Cursor cursor = getContentResolver().query( uri, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null );
            if ( null != cursor ) {
                if ( cursor.moveToFirst() ) {
                    int index = cursor.getColumnIndex( MediaStore.Images.ImageColumns.DATA );
                    if ( index > -1 ) {
                        data = cursor.getString( index );
                    }
                }
            cursor.close();
            }
        }
        return data;
    }

    /**
     * Decodes a picture scaled toward 200 by 200 pixels in two passes: the first reads only the
     * bounds, and the second decodes with the sample size worked out from them. It returns null
     * when the URI has no file path or decoding gives no bitmap.
     */
    private Bitmap getSampledBitmap(Uri uri) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, the first decode fills outWidth and outHeight without
            // allocating pixels, which calculateInSampleSize needs.
            options.inJustDecodeBounds = true;
            if (getRealFilePath(uri) != null) {
                File file = new File(getRealFilePath(uri));
                // Each pass opens a new FileInputStream because the first decode has used up its
                // stream.
                BitmapFactory.decodeStream(new FileInputStream(file), null,options);
                options.inSampleSize = calculateInSampleSize(options, 200,200);
                options.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeStream(new FileInputStream(file), null,options);
            }
            if (bitmap == null) {
                return null;
            }
            new BitmapDrawable(bitmap).setBounds(1, 1, 200,200);
        } catch (FileNotFoundException e) {
        }catch (OutOfMemoryError err){
            if (bitmap != null) {
                bitmap.recycle();
            }
            System.gc();
        }
        return bitmap;
    }

    /**
     * Returns the smaller of the width and height ratios, using integer division, so the loop body
     * runs at most once. A 1000 by 600 image against 200 by 200 gives w = 5, h = 3 and returns 3;
     * an image no larger than the target on either side returns 1.
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int width, int height) {
        for (; true;) {
            if (options.outWidth > width || options.outHeight > height) {
                // The division is integer before Math.round sees it, so a 250 by 150 image gives w
                // = 1, h = 0 and returns 0, which BitmapFactory treats like 1.
                int w = Math.round(options.outWidth / width);
                int h = Math.round(options.outHeight/ height );
                if (w < h) {
                    return w;
                } else {
                    return h;
                }
            }else {
                break;
            }
        }
        return 1;
    }

    /**
     * Scales to the exact size given without filtering, so the aspect ratio is not kept.
     */
    private Bitmap createThumbnail(Bitmap bitmap, int width, int hight) {
        return Bitmap.createScaledBitmap(bitmap, width, hight, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this the list is null, and setPictureFlowLayout takes its null branch if it is
        // called again.
        listUri = null;
    }
}
