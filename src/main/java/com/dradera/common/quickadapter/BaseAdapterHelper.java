package com.dradera.common.quickadapter;

import android.content.Context;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * view holder模式的辅助类.
 */
public class BaseAdapterHelper {

    /**
     * 按id缓存的子View.
     */
    @SuppressWarnings("unchecked")
	private final SparseArray<View> views;

    private final Context context;
    /**
     * 存储布局 {@link View}.
     */
    private View convertView;
    
    private int layoutId;

    private int position;

    protected BaseAdapterHelper(Context context, ViewGroup parent, int layoutId, int position) {
        this.context = context;
        this.position = position;
        this.views = new SparseArray<View>();
        
        this.layoutId = layoutId;
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The helper is stored on the view under a resource id used as the tag key. get() reads it
        // back with the same key, so both must change together.
        convertView.setTag(com.dradera.common.ResourceIds.StringIds.app_name, this);
    }

    public static BaseAdapterHelper create(Context context, ViewGroup parent, int layoutId) {
        // A position of -1 marks a helper made without one; getPosition throws for it.
        BaseAdapterHelper existingHelper = new BaseAdapterHelper(context, parent, layoutId, -1);
        return existingHelper;
    }

    public static BaseAdapterHelper get(Context context, View convertView, ViewGroup parent,
            int layoutId, int position) {
        if (convertView == null) {
            return new BaseAdapterHelper(context, parent, layoutId, position);
        }
        // Assumes convertView was built by this class; any other view has no tag here and fails on
        // the next line. layoutId is ignored when reusing a view.
        BaseAdapterHelper existingHelper = (BaseAdapterHelper) convertView.getTag(com.dradera.common.ResourceIds.StringIds.app_name);
        existingHelper.position = position;
        return existingHelper;
    }

    /**
     * Retrieve a view by its id.
     * @param viewId      The view id.
     * @return The view.
     */
    public <T extends View> T getView(int viewId) {
        return findView(viewId);
    }

    /**
     * Will set the text of a TextView.
     * 设置TextView的文件.
     * @param viewId      The view id.
     * @param text   The text to put in the text view.
     * @return The BaseAdapterHelper for chaining.
     */
    public BaseAdapterHelper setText3(int viewId, CharSequence text) {
    	// Null or empty text leaves the previous text in place, so a recycled row keeps its old
    	// value.
    	if (!TextUtils.isEmpty(text)) {
	        TextView view = findView(viewId);
	        view.setText(text);
    	}
        return this;
    }
    
    public BaseAdapterHelper setText2(int viewId, @StringRes int resId) {
        TextView view = findView(viewId);
        view.setText(resId);
        return this;
    }

    public BaseAdapterHelper setImageResource2(int viewId, int imageResId) {
    	// Ids of zero or below are skipped, leaving the previous image in place.
    	if (imageResId > 0) {
    		ImageView view = findView(viewId);
            view.setImageResource(imageResId);
    	}
        return this;
    }
    
    public BaseAdapterHelper setBackgroundResource2(int viewId, int resId) {
        View view = findView(viewId);
        view.setBackgroundResource(resId);
        return this;
    }
    
    public BaseAdapterHelper setTextColor2(int viewId, int textColor) {
        TextView view = findView(viewId);
        view.setTextColor(textColor);
        return this;
    }
    
    public BaseAdapterHelper setVisible(int viewId, boolean visible) {
    	// False maps to GONE, not INVISIBLE, so the view also gives up its space.
    	return setVisibility2(viewId, visible ? View.VISIBLE : View.GONE);
    }

	public BaseAdapterHelper setVisibility2(int viewId, int visible) {
		findView(viewId).setVisibility(visible);
		return this;
	}
	
    public BaseAdapterHelper setSelected2(int viewId, boolean isSelected) {
    	findView(viewId).setSelected(isSelected);
		return this;
	}

	public BaseAdapterHelper setEnabled2(int viewId, boolean enabled) {
		findView(viewId).setEnabled(enabled);
		return this;
	}
	
	public BaseAdapterHelper setOnClickListener2(int viewId, View.OnClickListener  listener) {
		findView(viewId).setOnClickListener(listener);
		return this;
	}

    /**
     * @return The convertView of this BaseAdapterHelper.
     */
    public View getConvertView() {
        return convertView;
    }

    /**
     * @return The position of the view in the adapter.
     */
    public int getPosition() {
        if (position == -1) {
            throw new IllegalStateException(
                    "Use BaseAdapterHelper constructor "
                            + "with position if you need to retrieve the position."
            );
        }
        return position;
    }

    /**
     * Retrieve a view and cache it in the local set if need.
     *
     * @param viewId The id of the view to retrieve.
     * @param <T>    The type of the view to retrieve.
     * @return The view.
     */
    @SuppressWarnings("unchecked")
	public <T extends View> T findView(int viewId) {
        // A missing id stores null, so it is looked up again on every call.
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked. Asking for the wrong view type fails with ClassCastException at
        // the caller.
        return (T) view;
    }
    
    /**
     * Separate from the View tag and never read in this class.
     */
    Object tag;

	public void setTag(Object tag) {
		this.tag = tag;
	}
}
