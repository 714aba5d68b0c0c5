// Stand-in for the TitleBar library (com.hjq.bar, not served): a back item, the title (android:text)
// and a right item, whose clicks reach the listener.
package com.hjq.bar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TitleBar extends LinearLayout {
    private OnTitleBarListener listener;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        addItem("返回", 0);
        // Reads the title as raw attribute text, so a string resource reference appears as written
        // instead of being resolved.
        addItem(attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text"), 1);
        addItem("", 0);
    }

    private void addItem(String text, float weight) {
        TextView item = new TextView(getContext());
        item.setText(text);
        item.setGravity(Gravity.CENTER);
        item.setPadding(32, 0, 32, 0);
        item.setOnClickListener(v -> {
            if (listener == null) {
                return;
            }
            int index = indexOfChild(v);
            if (index == 0) {
                listener.onLeftClick(v);
            } else if (index == 1) {
                listener.onTitleClick(v);
            } else {
                listener.onRightClick(v);
            }
        });
        addView(item, new LayoutParams(weight == 0 ? LayoutParams.WRAP_CONTENT : 0, LayoutParams.MATCH_PARENT, weight));
    }

    public void setOnTitleBarListener(OnTitleBarListener listener) {
        this.listener = listener;
    }
}
