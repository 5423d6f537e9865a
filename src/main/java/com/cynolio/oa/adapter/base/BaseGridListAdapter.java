/*
 * Adds nothing to BaseListAdapter except that the list control passed in must be a GridView.
 */
package com.cynolio.oa.adapter.base;

import android.content.Context;
import android.widget.GridView;

import com.cynolio.oa.model.base.ModelInterface;

import java.util.List;

/**
 * 网格适配器的父类：与 BaseListAdapter 相同，列表控件是 GridView
 */
public abstract class BaseGridListAdapter extends BaseListAdapter {

    public BaseGridListAdapter(Context context, List<ModelInterface> list, GridView gridView) {
        super(context, list, gridView);
    }
}
