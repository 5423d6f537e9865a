/*
 * Shows UncheckedListModel rows in a ListView, each drawn by an UncheckedListItemLayout that takes
 * the whole model. The base class is handed an empty list, while getItem and getCount read this
 * class's own modelList, which setModelList swaps by reference before requesting a redraw.
 */
package com.cynolio.oa.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cynolio.oa.adapter.base.AdapterInterface;
import com.cynolio.oa.adapter.base.BaseListAdapter;
import com.cynolio.oa.adapter.layout.UncheckedListItemLayout;
import com.cynolio.oa.model.UncheckedListModel;
import com.cynolio.oa.model.base.ModelInterface;

import java.util.ArrayList;
import java.util.List;

public class UncheckedListAdapter extends BaseListAdapter implements AdapterInterface<ModelInterface> {
    private List<UncheckedListModel> modelList = new ArrayList<>();

    public UncheckedListAdapter(Context context, List<UncheckedListModel> modelList, ListView lv) {
        super(context, new ArrayList<ModelInterface>(), lv);
        this.modelList = modelList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UncheckedListItemLayout cl = getConvertView(convertView);
        UncheckedListModel model = getItem(position);
        cl.setModel(model);
        return cl;
    }

    /**
     * Only a recycled view that is already an UncheckedListItemLayout is reused; null or any other
     * view type leads to a new layout built with the base class's context.
     */
    private UncheckedListItemLayout getConvertView(View convertView) {
        if(convertView != null && convertView instanceof UncheckedListItemLayout)
            return (UncheckedListItemLayout) convertView;
        else
            return new UncheckedListItemLayout(getContext());
    }

    @Override
    public UncheckedListModel getItem(int position) {
        return this.modelList.get(position);
    }

    @Override
    public int getCount() {
        return this.modelList.size();
    }

    public void setModelList(List<UncheckedListModel> modelList) {
        this.modelList = modelList;
        notifyDataSetChanged();
    }
}
