/*
 * Builds a title bar as a RelativeLayout holding a left button, a centered single-line title and a
 * right button. All three children are created and styled in the XML constructor from the
 * TopBarTitle styleable attributes. Icons get explicit bounds because they are attached with
 * setCompoundDrawables. After inflation, callers change text and icons through the setters. Clicks
 * reach the one shared TopBarSetOnClickListent only after setLeft(true) or setRight(true) has
 * attached a button listener. The callback itself may be set before or after that, since it is
 * looked up at click time.
 */
package com.tellefen.samzhao.taobaozang.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellefen.samzhao.taobaozang.R;

/**
 * TopBarTitle
 * @description 自定义View（标题栏）
 */
@SuppressLint("NewApi")
public class TopBarTitle extends RelativeLayout {

    /**
     * The one callback shared by both buttons; it is read at click time, so it may stay null until
     * set.
     */
    private TopBarSetOnClickListent topBarSetOnClickListent;

    /**
     * setLeftBack runs on a left-button click and setRightBack on a right-button click, each only
     * once setLeft(true) or setRight(true) has been called.
     */
    public interface TopBarSetOnClickListent {

        public void setLeftBack();

        public void setRightBack();

    }

    public void setTopBarSetOnClickListent(TopBarSetOnClickListent topBarSetOnClickListent) {
        // A null argument is ignored, so once set the callback can be replaced but never cleared.
        if (topBarSetOnClickListent != null) {
            this.topBarSetOnClickListent = topBarSetOnClickListent;
        }
    }

    private int leftTextColor;

    private Drawable leftBackground;

    private String leftText;

    private Drawable leftTextDrawable;

    private float leftTextSize;

    private int rightTextColor;

    private Drawable rightBackground;

    private String rightText;

    private Drawable rightTextDrawable;

    private float rightTextSize;

    private int titleText_Color;

    private float titleTextSize;

    private String titleText;

    private Drawable titleBackground;

    private Button leftBtn;

    private Button rightBtn;

    private TextView title;

    private LayoutParams leftParams;

    private LayoutParams rightParams;

    private LayoutParams titleParams;

    /**
     * Neither this nor the one-argument constructor creates the child views, so leftBtn, rightBtn
     * and title stay null and every setter below needs an instance built by the XML constructor.
     */
    public TopBarTitle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TopBarTitle(Context context) {
        super(context);
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public TopBarTitle(final Context context, AttributeSet attrs) {
        super(context, attrs);

        // Reads only the attributes declared in the TopBarTitle styleable; ta.recycle runs only
        // after every value has been copied into fields, and the array must not be read after
        // that.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TopBarTitle);
        /**
         * LeftText
         */
        leftTextColor = ta.getColor(R.styleable.TopBarTitle_leftTextColor, 0xFFFFFF);

        leftBackground = ta.getDrawable(R.styleable.TopBarTitle_leftBackground);

        leftText = ta.getString(R.styleable.TopBarTitle_leftText);

        leftTextDrawable = ta.getDrawable(R.styleable.TopBarTitle_leftTextDrawable);

        if (leftTextDrawable != null) {

            // setCompoundDrawables uses a drawable's current bounds, which start empty, so they
            // are set to its minimum size; without this the icon would not be drawn.
            leftTextDrawable.setBounds(0, 0, leftTextDrawable.getMinimumWidth(), leftTextDrawable.getMinimumHeight());

        }
        // getDimension returns pixels and they are applied as pixels; the defaults are 16dp and 20dp.
        leftTextSize = ta.getDimension(R.styleable.TopBarTitle_leftTextSize, 16 * getResources().getDisplayMetrics().density);

        /**
         * RightText
         */
        rightTextColor = ta.getColor(R.styleable.TopBarTitle_rightTextColor, 0xFFFFFF);

        rightBackground = ta.getDrawable(R.styleable.TopBarTitle_rightBackground);

        rightText = ta.getString(R.styleable.TopBarTitle_rightText);

        rightTextDrawable = ta.getDrawable(R.styleable.TopBarTitle_rightTextDrawable);
        if (rightTextDrawable != null) {

            rightTextDrawable.setBounds(0, 0, rightTextDrawable.getMinimumWidth(), rightTextDrawable.getMinimumHeight());

        }
        rightTextSize = ta.getDimension(R.styleable.TopBarTitle_rightTextSize, 16 * getResources().getDisplayMetrics().density);

        /**
         * TitleText
         */
        titleText_Color = ta.getColor(R.styleable.TopBarTitle_titleTextColor, 0xFFFFFF);
        titleTextSize = ta.getDimension(R.styleable.TopBarTitle_titleTextSize, 20 * getResources().getDisplayMetrics().density);
        titleText = ta.getString(R.styleable.TopBarTitle_titleText);
        titleBackground = ta.getDrawable(R.styleable.TopBarTitle_titleBackground);

        ta.recycle();

        leftBtn = new Button(context);
        rightBtn = new Button(context);
        title = new TextView(context);

        // Children are added as left button, right button, then title; each fills the bar's height
        // and wraps its width.
        leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        leftParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        addView(leftBtn, leftParams);

        rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        rightParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        addView(rightBtn, rightParams);

        /**
         * WRAP_CONTENT
         */
        titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        // These margins are in pixels, 100 on each side of the centered title; with single-line
        // mode and end ellipsizing, a long title is cut with an ellipsis instead of wrapping.
        titleParams.leftMargin = 100;
        titleParams.rightMargin = 100;
        title.setSingleLine(true);
        title.setEllipsize(TextUtils.TruncateAt.END);
        addView(title, titleParams);

        /**
         * settext
         */
        rightBtn.setTextColor(rightTextColor);
        // When no rightBackground attribute is given, passing null removes the Button's default
        // background; the same holds for the title and left button below.
        rightBtn.setBackgroundDrawable(rightBackground);
        rightBtn.setText(rightText);

        if (rightTextDrawable != null) {

            // The right icon goes after the text, the left icon below goes before it.
            rightBtn.setCompoundDrawables(null, null, rightTextDrawable, null);

        }
        // The unit here must match the one getDimension produced; on a 2x screen, 16dp from XML
        // becomes 32 px and displays as 32 px, that is 16dp.
        rightBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTextSize);
        rightBtn.setGravity(Gravity.CENTER);

        title.setTextColor(titleText_Color);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        title.setText(titleText);
        title.setBackgroundDrawable(titleBackground);
        title.setGravity(Gravity.CENTER);

        leftBtn.setTextColor(leftTextColor);
        leftBtn.setBackgroundDrawable(leftBackground);
        leftBtn.setText(leftText);

        if (leftTextDrawable != null) {

            leftBtn.setCompoundDrawables(leftTextDrawable, null, null, null);

        }
        leftBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftTextSize);
        leftBtn.setGravity(Gravity.CENTER);

    }

    /**
     * Returns the cached value, which setTitleText keeps in step with the view; it is null when
     * neither XML nor the setter supplied one.
     */
    public String getTitleText() {
        return titleText;
    }

    public void setTitleText(String titleText) {

        // null is ignored and leaves both field and view unchanged; an empty string is applied.
        if (titleText != null) {
            this.titleText = titleText;
            title.setText(titleText);
        }

    }

    public void setLeftText(String leftText) {

        // Only the button is updated, so the leftText field keeps its XML value; null is ignored.
        if (leftText != null) {
            leftBtn.setText(leftText);
        }

    }

    public void setRightText(String rightText) {

        if (rightText != null) {
            rightBtn.setText(rightText);
        }

    }

    /**
     * Reads from the button rather than the rightText field, so it reflects setRightText;
     * surrounding whitespace is trimmed.
     */
    public String getRightText() {

        return rightBtn.getText().toString().trim();
    }

    public void setRightDrawable(Drawable drawable) {

        if (drawable != null) {
            // Scaled to three quarters with integer math: a 50x50 minimum size gives 50*3/4 = 37
            // px per side. A null drawable clears the right icon.
            drawable.setBounds(0, 0, drawable.getMinimumWidth() * 3 / 4, drawable.getMinimumHeight() * 3 / 4);
            rightBtn.setCompoundDrawables(null, null, drawable, null);
        } else {
            rightBtn.setCompoundDrawables(null, null, null, null);
        }
    }

    public void setLeftDrawable(Drawable drawable) {

        if (drawable != null) {

            // Unlike the right icon, the left one keeps its full minimum size; null removes it.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            leftBtn.setCompoundDrawables(drawable, null, null, null);

        } else {
            leftBtn.setCompoundDrawables(null, null, null, null);
        }

    }

    /**
     * Only true attaches a listener; false leaves any earlier listener in place.
     */
    public void setLeft(boolean isLeft) {

        if (isLeft) {

            leftBtn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    // Checked at click time, so a click before a callback is set does nothing.
                    if (topBarSetOnClickListent != null) {
                        topBarSetOnClickListent.setLeftBack();

                    }

                }
            });
        }
    }

    public void setRight(boolean isRight) {

        if (isRight) {
            rightBtn.setClickable(true);
            rightBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    if (topBarSetOnClickListent != null) {

                        topBarSetOnClickListent.setRightBack();
                    }
                }
            });
        } else {
            // setOnClickListener makes the button clickable in the true branch; false only turns
            // clicks off, and an earlier listener stays attached.
            rightBtn.setClickable(false);
        }
    }

}
