// Stand-in for the maker's view SDK (not served by any registry): a title bar whose children come
// from the layout in this order: back word, title, menu word (optional).
package com.youyi.yyviewsdklibrary.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TitleBarView extends LinearLayout {

    private onItemClickListener mListener;

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            final int index = i;
            getChildAt(i).setOnClickListener(view -> {
                if (mListener == null) {
                    return;
                }
                if (index == 0) {
                    mListener.onBackClick(view);
                } else if (index == 1) {
                    mListener.onTitleClick(view);
                } else {
                    mListener.onMenuClick(view);
                }
            });
        }
    }

    public void setTitle(String title) {
        ((TextView) getChildAt(1)).setText(title);
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        mListener = listener;
    }

    public interface onItemClickListener {
        void onBackClick(View view);

        void onMenuClick(View view);

        void onTitleClick(View view);
    }
}
