/*
 * Implements BaseAdapter and AdapterInterface over one list kept by reference, so the adapter and
 * its owner see the same items. Item ids are positions.
 */
package com.cynolio.oa.adapter.base;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.cynolio.oa.model.base.ModelInterface;

import java.util.Collection;
import java.util.List;

/**
 * 列表适配器的父类：保存上下文与列表控件（ListView 或 GridView），并在自己的模型列表上实现 AdapterInterface
 */
public abstract class BaseListAdapter extends BaseAdapter implements AdapterInterface<ModelInterface> {

    private Context context;
    private AbsListView listView;
    private List<ModelInterface> list;

    public BaseListAdapter(Context context, List<ModelInterface> list, AbsListView listView) {
        this.context = context;
        this.list = list;
        this.listView = listView;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void bind(View vg) {
        // Replaces the stored list control and attaches this adapter to it; vg must be an
        // AbsListView or the cast fails.
        listView = (AbsListView) vg;
        listView.setAdapter(this);
    }

    /**
     * add, addAll and clear change the list without calling notifyDataSetChanged, so callers must
     * refresh the view themselves.
     */
    @Override
    public void add(ModelInterface object) {
        list.add(object);
    }

    @Override
    public void addAll(Collection<? extends ModelInterface> collection) {
        list.addAll(collection);
    }

    @Override
    public int getModelCount() {
        return list.size();
    }

    @Override
    public ModelInterface get(int index) {
        return list.get(index);
    }

    @Override
    public void clear() {
        list.clear();
    }

    @Override
    public void dispose() {
        // Each model is disposed before the list is emptied, so none stays reachable through the
        // adapter.
        for (ModelInterface model : list) {
            model.dispose();
        }
        list.clear();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
