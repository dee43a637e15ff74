// Stand-in for the maker's view SDK (not served by any registry): a row with its name (the layout's
// android:text) and a detail text; a tap on the row reaches onItemClick.
package com.youyi.yyviewsdklibrary.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MyNameDetailView extends LinearLayout {

    private final TextView mDetail;

    public MyNameDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        TextView name = new TextView(context);
        name.setText(array.getText(0));
        array.recycle();
        name.setTextColor(0xFF222222);
        addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mDetail = new TextView(context);
        mDetail.setTextColor(0xFF888888);
        addView(mDetail);
    }

    public void setDetail(String detail) {
        mDetail.setText(detail);
    }

    public void setOnItemClickListener(final onItemClickListener listener) {
        setOnClickListener(view -> listener.onItemClick(view));
    }

    public interface onItemClickListener {
        void onChecked(boolean isChecked);

        void onItemClick(View view);
    }
}
