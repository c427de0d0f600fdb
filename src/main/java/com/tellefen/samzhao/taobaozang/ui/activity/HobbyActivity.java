/*
 * Lets the user pick up to five hobby tags and post them to the server. Tags can come from a row
 * of recommended tags or be typed in, and they show as removable chips in a separate flow layout.
 * onCreate finds the views, loads the saved tags from Setting into liststr, starts the
 * recommendation request and draws the chips. Every change to liststr rebuilds the comma-joined
 * hobbyTags string and redraws the whole chip row through addPitchOn. Commit posts hobbyTags with
 * the stored user id and password. On a success code it saves the list back to Setting, sets
 * HomeFragment.isRefresh and closes.
 */
package com.tellefen.samzhao.taobaozang.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tellefen.samzhao.taobaozang.Constants;
import com.tellefen.samzhao.taobaozang.R;
import com.tellefen.samzhao.taobaozang.Setting;
import com.tellefen.samzhao.taobaozang.base.BaseActivity;
import com.tellefen.samzhao.taobaozang.entity.HobbyRecommendInfo;
import com.tellefen.samzhao.taobaozang.ui.fragment.HomeFragment;
import com.tellefen.samzhao.taobaozang.util.GsonTools;
import com.tellefen.samzhao.taobaozang.util.HttpxUtils;
import com.tellefen.samzhao.taobaozang.util.LogUtil;
import com.tellefen.samzhao.taobaozang.util.ToastUtil;
import com.tellefen.samzhao.taobaozang.view.CustomProgressDialog;
import com.tellefen.samzhao.taobaozang.view.FlowLayout;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity itself handles clicks on the back area and the commit button through onClick.
 * Chips, recommended tags and the custom button use their own anonymous listeners.
 */
public class HobbyActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = HobbyActivity.class.getName();

    private Context mContext = null;

    LayoutInflater mInflater;
    private RelativeLayout Relative_back;
    private TextView commit_tv;
    private FlowLayout hobby_pitch_on_fl,hobby_fl;
    private TextView textView;
    /**
     * Holds the selected tags in display order and is the single source for the chips and for
     * hobbyTags. Adding a recommended tag refuses a sixth, and the custom button is hidden at
     * five.
     */
    private List<String> liststr = new ArrayList<>();
    /**
     * Comma-joined form of liststr, for example ["reading","music"] gives "reading,music". It
     * stays "" when nothing is selected, and it is the value sent on commit.
     */
    private String hobbyTags = "";
    /**
     * Filled from the recommendation response; addViewRecommend turns each entry into a clickable
     * tag.
     */
    private List<String> recommendTags = new ArrayList<String>();
    /**
     * One progress dialog shared by both requests; each request shows it and both of its callbacks
     * dismiss it.
     */
    private CustomProgressDialog mXutilsDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hobby);

        mContext = this;

        // The dialog must exist before initData, because initData starts the recommendation
        // request that shows it.
        mXutilsDialog = CustomProgressDialog.createDialog(mContext);

        // Order matters: views must be looked up before initData draws chips into them and before
        // addListener attaches handlers.
        initView();
        initData();
        addListener();

    }

    private void initView() {
        Relative_back = (RelativeLayout) findViewById(R.id.Relative_back);
        commit_tv = (TextView) findViewById(R.id.Hobby_commit_tv);

        hobby_pitch_on_fl = (FlowLayout) findViewById(R.id.hobby_pitch_on_fl);
        hobby_fl = (FlowLayout) findViewById(R.id.hobby_fl);
    }

    private void initData() {
        mInflater = LayoutInflater.from(mContext);

        /** 此处获取已保存的、已选中的爱好标签  **/
            if(!Setting.getCurrentUserHobbyTags().isEmpty() && !(Setting.getCurrentUserHobbyTags().size() == 0)) {
                // Saved tags replace the empty starting list only when some exist; otherwise
                // liststr stays empty and hobbyTags stays "".
                liststr = Setting.getCurrentUserHobbyTags();

                hobbyTags = "";
                // The first tag is assigned directly and each later one is prefixed with a comma,
                // so there is no leading comma. For example, "a" then "b" gives "a,b".
                for (String s : liststr) {
                    LogUtil.i(TAG, "  输入 liststr  :" + s);
                    if (hobbyTags.equals("")) {
                        hobbyTags = s;
                    } else {
                        hobbyTags = hobbyTags + "," + s;
                    }
                }
                LogUtil.i(TAG, " hobbyTags:   " + hobbyTags);
            }

        /** 此处联网请求推荐的 "兴趣爱好标签" **/
        RequestRecommendHobby();

        /** 展示已选中的标签 **/
        addPitchOn();
    }
        /**
         * 自动布局 加控件
         */
        void addPitchOn() {
            // The chip row is cleared and rebuilt from liststr on every call. Every add or remove
            // path therefore ends by calling this method again instead of editing single views.
            hobby_pitch_on_fl.removeAllViews();
            if(liststr != null) {
                for (final String str:liststr) {
                    // The chip is inflated against the flow layout for its params but not
                    // attached, so it is added explicitly once its text is set.
                    final LinearLayout ll = (LinearLayout) mInflater.inflate(R.layout.hobby_pitch_on_item, hobby_pitch_on_fl, false);
                    ll.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT));
                    // These params replace the ones set just above and give a 10-pixel margin on
                    // every side.
                    ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(10, 10, 10, 10);
                    ll.setLayoutParams(layoutParams);
                    TextView tv = (TextView) ll.findViewById(R.id.hobby_pitch_on_tv);
                    tv.setText(str);
                    hobby_pitch_on_fl.addView(ll);
                    /** 每删除一项后，需要重新获取字符串  **/
                    ImageView imageView = (ImageView) ll.findViewById(R.id.hobby_pitch_on_cancel);
                    // The cancel icon drops this chip's string from liststr, rebuilds hobbyTags
                    // and redraws the row.
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // remove(Object) drops only the first equal string, so two identical
                            // custom tags need two clicks.
                            liststr.remove(str);
                            hobbyTags = "";
                            for (String s : liststr) {
                                LogUtil.i(TAG, "  输入 liststr  :" + s);
                                if (hobbyTags.equals("")) {
                                    hobbyTags = s;
                                } else {
                                    hobbyTags = hobbyTags + "," + s;
                                }
                            }
                            LogUtil.i(TAG, " hobbyTags:   " + hobbyTags);

                            hobby_pitch_on_fl.removeView(v);
                            // The redraw rebuilds the row from the updated list, so the removed
                            // chip does not come back.
                            addPitchOn();
                        }
                    });

                }
                // The custom button appears only while fewer than five tags are selected. With
                // four tags it is shown; adding a fifth redraws the row without it.
                if(liststr.size() < 5) {
                    textView = new TextView(mContext);
                    textView.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT));
                    textView.setText("自定义");
                    textView.setBackgroundResource(R.drawable.selectot_hobby_tv);
                    textView.setPadding(40, 15, 40, 15);
                    ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(10, 10, 10, 10);
                    textView.setLayoutParams(layoutParams);
                    textView.setTextColor(getResources().getColor(R.color.item_title));
                    hobby_pitch_on_fl.addView(textView);

                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A fresh dialog view is inflated per click, and its EditText supplies
                            // the typed tag.
                            final View myDialogView = LayoutInflater.from(mContext).inflate(R.layout.tttttt, null);
                            myDialogView.findFocus();
                            final EditText et = (EditText) myDialogView.findViewById(R.id.editText_ttttt);
                            new android.app.AlertDialog.Builder(mContext).setView(myDialogView)
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            String input = et.getText().toString();
                                            // Only an exactly empty string is rejected. Input is
                                            // not trimmed, and duplicates of existing tags are
                                            // accepted.
                                            if(input.equals("")) {
                                                Toast.makeText(getApplicationContext(),"内容不能为空！"+input,Toast.LENGTH_LONG).show();
                                            }else{
                                                LogUtil.i(TAG, "接收自定义输入后 input:   "+ input);
                                                LogUtil.i(TAG, "  输入前 liststr长度  :" + liststr.size());
                                                // The typed tag is appended, then hobbyTags is
                                                // rebuilt and the chips are redrawn.
                                                liststr.add(input);
                                                LogUtil.i(TAG, "  输入后 liststr长度  :" + liststr.size());
                                                hobbyTags = "";
                                                for (String s : liststr) {
                                                    LogUtil.i(TAG, "  输入 liststr  :" + s);
                                                    if (hobbyTags.equals("")) {
                                                        hobbyTags = s;
                                                    } else {
                                                        hobbyTags = hobbyTags + "," + s;
                                                    }
                                                }
                                                LogUtil.i(TAG, " hobbyTags:   " + hobbyTags);

                                                addPitchOn();
                                            }

                                        }
                                    })
                                    .setNegativeButton("取消", null).show();
                        }
                    });
                }
            }else {

                // Reached only when liststr is null; only the custom button is drawn, with the
                // same look and dialog as above.
                textView = new TextView(mContext);
                textView.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT));
                textView.setText("自定义");
                textView.setBackgroundResource(R.drawable.selectot_hobby_tv);
                textView.setPadding(40, 15, 40, 15);
                ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(10, 10, 10, 10);
                textView.setLayoutParams(layoutParams);
                textView.setTextColor(getResources().getColor(R.color.item_title));
                hobby_pitch_on_fl.addView(textView);

                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final View myDialogView = LayoutInflater.from(mContext).inflate(R.layout.tttttt, null);
                        myDialogView.findFocus();
                        final EditText et = (EditText) myDialogView.findViewById(R.id.editText_ttttt);
                        new AlertDialog.Builder(mContext).setView(myDialogView)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        String input = et.getText().toString();
                                        if(input.equals("")) {
                                            Toast.makeText(getApplicationContext(),"内容不能为空！"+input,Toast.LENGTH_LONG).show();
                                        }else{

                                            liststr.add(input);

                                            addPitchOn();
                                        }

                                    }
                                })
                                .setNegativeButton("取消", null).show();
                    }
                });
            }

        }
        /**
         * Appends one styled, clickable TextView to hobby_fl per recommended tag. The layout is
         * not cleared first, so each call adds to what is already there. Only a successful
         * recommendation response calls it.
         */
        void addViewRecommend() {
            if(recommendTags != null) {
                for (final String str:recommendTags) {
                    TextView text = new TextView(mContext);
                    text.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT));
                    text.setText(str);
                    text.setBackgroundResource(R.drawable.selectot_hobby_tv);
                    text.setPadding(40, 15, 40, 15);
                    ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(10, 10, 10, 10);
                    text.setLayoutParams(layoutParams);
                    text.setTextColor(getResources().getColor(R.color.item_title));
                    hobby_fl.addView(text);

                    text.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LogUtil.i(TAG, "选中兴趣标签的文字：" + str);
                            // Clicking a tag that is already selected does nothing.
                            if(liststr.contains(str)) {
                                return;//已选中的标签不重复添加
                            }
                            // At five selected tags a toast is shown instead of adding. Below five
                            // the tag is appended, hobbyTags is rebuilt and the chips are redrawn.
                            if(liststr.size() <5) {
                                liststr.add(str);

                                hobbyTags = "";
                                for (String s : liststr) {
                                    LogUtil.i(TAG, "  输入 liststr  :" + s);
                                    if (hobbyTags.equals("")) {
                                        hobbyTags = s;
                                    } else {
                                        hobbyTags = hobbyTags + "," + s;
                                    }
                                }
                                LogUtil.i(TAG, " hobbyTags:   " + hobbyTags);

                                addPitchOn();
                            }else {
                                ToastUtil.TextToast(mContext,"个人爱好标签不能超过5个");
                            }

                        }
                    });
                }

            }

    }


    private void addListener() {
        // Back and commit share the activity's onClick, which tells them apart by view id.
        Relative_back.setOnClickListener(this);
        commit_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Relative_back:
                finish();
                break;

            case R.id.Hobby_commit_tv:
                // Sends the current hobbyTags, which is "" when every chip has been removed.
                RequestSettingHobby(hobbyTags);
                break;
            default:
                break;
        }
    }

    /** 请求 ： 兴趣爱好标签接口  **/
    private void RequestRecommendHobby() {
        // The recommendation request carries no body parameters; the dialog is shown before
        // posting.
        mXutilsDialog.show();
        RequestParams params = new RequestParams();
        HttpxUtils httpxUtils = new HttpxUtils();
        httpxUtils.httpPost(params, Constants.HobbyRecommendList);

        httpxUtils.setHttpCallBack(new HttpxUtils.HttpCallBack() {
            @Override
            public void callSuccessBack(String json) {
                LogUtil.i(TAG, "推荐标签获取成功：" + json);
                // Only a success code copies each result's tag name, in response order, into
                // recommendTags and draws them. Any other code draws nothing but still dismisses
                // the dialog.
                HobbyRecommendInfo Info = GsonTools.changeGsonToBean(json, HobbyRecommendInfo.class);
                if(Info.getCode() == Constants.SUCCESSFUL_CODE) {
                    for( int i = 0; i< Info.getResult().size();i++) {
                        recommendTags.add(Info.getResult().get(i).getTagname());
                    }
                    addViewRecommend();
                }
                mXutilsDialog.dismiss();
            }
            @Override
            public void callFailureBack() {
                mXutilsDialog.dismiss();
            }
        });
    }

    /** 提交选中的兴趣爱好  接口 **/
    private void RequestSettingHobby(String hobbytag) {
        mXutilsDialog.show();
        RequestParams params = new RequestParams();
        HttpxUtils httpxUtils = new HttpxUtils();
        // Credentials come from Setting: the stored id and the stored password, which
        // LogInActivity saves as the MD5 hash it sent at login.
        params.addBodyParameter("u_id", Setting.getCurrentUserId());
        params.addBodyParameter("u_password", Setting.getCurrentUserPwd());
        // Concatenating with "" turns a null argument into the text "null".
        params.addBodyParameter("hobbytag", hobbytag+"");
        httpxUtils.httpPost(params, Constants.SettingHobby);
        LogUtil.i(TAG, "提交标签 str ：" + hobbytag);
        httpxUtils.setHttpCallBack(new HttpxUtils.HttpCallBack() {
            @Override
            public void callSuccessBack(String json) {
                LogUtil.i(TAG, "设置标签成功：" + json);
                // HobbyRecommendInfo is reused here only to read the response code.
                HobbyRecommendInfo Info = GsonTools.changeGsonToBean(json, HobbyRecommendInfo.class);
                if(Info.getCode() == Constants.SUCCESSFUL_CODE) {
                    // The selection is saved to Setting only after the server accepts it, and the
                    // static refresh flag is set before closing.
                    Setting.setCurrentUserHobbyTags(liststr);
                    HomeFragment.isRefresh = true;
                    finish();
                }
                // finish() does not end this callback, so the dialog is still dismissed on the
                // success path.
                mXutilsDialog.dismiss();
            }
            @Override
            public void callFailureBack() {
                mXutilsDialog.dismiss();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // TextUtils.join gives the same form as the manual loops: ["a","b"] gives "a,b" and an
        // empty list gives "".
        hobbyTags = TextUtils.join(",", liststr);//按已选中的标签重建提交的字符串
    }


}
