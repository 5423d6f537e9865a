package com.cynolio.oa.view.getmore;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 可加载更多的列表（待审核列表所用的 ListView）
 */
public class GetMoreListView extends ListView {

    public GetMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
