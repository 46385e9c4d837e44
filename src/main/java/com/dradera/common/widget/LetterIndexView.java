package com.dradera.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Letter index beside a list; the list's adapter maps a letter to the row where its section
 * starts.
 */
public class LetterIndexView extends View {

    /**
     * Finds the first row of a letter's section.
     */
    public interface Indexer {
        int getPositionForSection(String section);
    }

    public LetterIndexView(Context context) {
        super(context);
    }

    public LetterIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
