/*
 * Asks the user to confirm a deletion in a dialog without a title bar, and reports a confirmation
 * through AffirmListent. onCreate inflates the layout, widens the title to five sixths of the
 * screen width and routes both buttons to onClick. Confirm calls back and then closes; cancel only
 * closes.
 */
package com.tellefen.samzhao.taobaozang.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellefen.samzhao.taobaozang.R;
import com.tellefen.samzhao.taobaozang.util.ScreenUtil;

@SuppressWarnings("unused")
public class DeleteAffirmDialog extends Dialog implements View.OnClickListener{
	private Context mContext;
	private AffirmListent affirmListent;
	private Button affirm_btn;
	private Button cancel_btn;
	private TextView title_tv;
	public DeleteAffirmDialog(Context context,AffirmListent affirmListent) {
		super(context);
		this.mContext=context;
		if(affirmListent!=null){
			this.affirmListent=affirmListent;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws, so this call
		// comes first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.dialog_delete_affirm);
		initView();
		setListent();
	}
	void initView(){
		affirm_btn=(Button) findViewById(R.id.dialog_delete_affirm_btn);
		cancel_btn=(Button) findViewById(R.id.dialog_delete_cancel_btn);
		title_tv=(TextView) findViewById(R.id.dialog_delete_title_tv);
		
		// Multiplying before dividing keeps integer maths from collapsing: a width of 1080 gives
		// 1080*5/6 = 900, whereas 5/6 alone would be 0.
		LayoutParams mParams=new LinearLayout.LayoutParams(ScreenUtil.getWidth(mContext)*5/6, LayoutParams.WRAP_CONTENT);
		title_tv.setLayoutParams(mParams);
		// Padding is in pixels, not dp.
		title_tv.setPadding(0, 30, 0, 30);
	}
	void setListent(){
		affirm_btn.setOnClickListener(this);
		cancel_btn.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.dialog_delete_affirm_btn:
			affirmListent.setAffirmBack();
			dismiss();
			break;
		case R.id.dialog_delete_cancel_btn:
			dismiss();
			break;
		}
	}
	public interface AffirmListent{
    	void setAffirmBack();
    }
}
