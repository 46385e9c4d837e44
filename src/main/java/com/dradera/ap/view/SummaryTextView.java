/*
 * A row that inflates a layout holding a title text, a summary text and a trailing image, then
 * fills them from XML attributes. The attribute constructors read text sizes, colours, the two
 * strings and an image visibility, and hand the strings and visibility to setBaseInfo. Each text
 * setter converts its argument through StringUtils.getString and hides its TextView when the
 * result is empty, so a row without a summary collapses to just its title.
 */
package com.dradera.ap.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradera.ap.R;
import com.dradera.ap.util.StringUtils;

/**
 * 带标题和内容描述的TextView
 */
public class SummaryTextView extends RelativeLayout {

    private TextView tv_name;

    private ImageView iv_next;

    private TextView tv_summary;

    private Context mContext;

    public SummaryTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
        initValue(context, attrs);
    }

    public SummaryTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        initValue(context, attrs);
    }

    public SummaryTextView(Context context) {
        super(context);
        // This constructor skips initValue, so the views keep what the layout file gives them
        // until a setter is called.
        init(context);
    }

    public void init(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.summary_textview, this, true);
        tv_name = (TextView) findViewById(R.id.tv_name);
        iv_next = (ImageView) findViewById(R.id.iv_next);
        tv_summary = (TextView) findViewById(R.id.tv_summary);
    }

    public void initValue(Context context, AttributeSet attrs) {
        TypedArray tay = context.obtainStyledAttributes(attrs, R.styleable.SummaryTextView);

        // Sizes default to -1 and are applied only when positive, in raw pixels, as the styled
        // dimension already is.
        int titleTextSize = tay.getDimensionPixelSize(1, -1);
        int titleTextColor = tay.getColor(2, -1);
        int summaryTextSize = tay.getDimensionPixelSize(4, -1);
        int summaryTextColor = tay.getColor(5, -1);

        if (titleTextSize > 0) {
            tv_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        }
        if (summaryTextSize > 0) {
            tv_summary.setTextSize(TypedValue.COMPLEX_UNIT_PX, summaryTextSize);
        }

        // Colours apply only when the attribute is set, so an explicit white (-1) is applied too.
        if (tay.hasValue(2)) {
            tv_name.setTextColor(titleTextColor);
        }
        if (tay.hasValue(5)) {
            tv_summary.setTextColor(summaryTextColor);
        }

        String titleText = tay.getString(0);
        String summaryText = tay.getString(3);

        // Defaults to 0, which is View.VISIBLE; the value goes to ImageView.setVisibility
        // unchanged, so 4 and 8 give INVISIBLE and GONE.
        int isVisible = tay.getInt(6, 0);

        // The strings and numbers have already been copied out, so recycling before setBaseInfo
        // loses nothing.
        tay.recycle();

        setBaseInfo(titleText, summaryText, isVisible);
    }

    public void setTitleText(Object text) {
        // mContext is set in init, so this works from every constructor.
        String textStr = StringUtils.getString(mContext, text);
        if (TextUtils.isEmpty(textStr)) {
            tv_name.setVisibility(GONE);
        } else {
            tv_name.setVisibility(VISIBLE);
            tv_name.setText(textStr);
        }
    }

    public void setSummaryText(Object text) {

        String textStr = StringUtils.getString(mContext, text);
        if (TextUtils.isEmpty(textStr)) {
            tv_summary.setVisibility(GONE);
        } else {
            tv_summary.setVisibility(VISIBLE);
            tv_summary.setText(textStr);
        }

    }

    public void setNextImageVisibility(int visible) {
        iv_next.setVisibility(visible);

    }

    public void setBaseInfo(Object title, Object summary, int visible) {
        setTitleText(title);
        setSummaryText(summary);
        setNextImageVisibility(visible);
    }

}
