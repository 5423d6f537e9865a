/*
 * Shows RecentUserModel rows in a ListView, each drawn by a RecentContactListItemLayout that is
 * handed the whole model. The base class receives an empty list, and getItem and getCount are
 * overridden to read this class's modelList instead, which setModelList replaces by reference
 * before asking for a redraw.
 */
package com.cynolio.oa.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cynolio.oa.adapter.base.AdapterInterface;
import com.cynolio.oa.adapter.base.BaseListAdapter;
import com.cynolio.oa.adapter.layout.RecentContactListItemLayout;
import com.cynolio.oa.model.RecentUserModel;
import com.cynolio.oa.model.base.ModelInterface;

import java.util.ArrayList;
import java.util.List;

public class RecentContactListAdapter extends BaseListAdapter implements AdapterInterface<ModelInterface> {
    private List<RecentUserModel> modelList = new ArrayList<>();

    public RecentContactListAdapter(Context context, List<RecentUserModel> modelList, ListView lv) {
        super(context, new ArrayList<ModelInterface>(), lv);
        this.modelList = modelList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecentContactListItemLayout cl = getConvertView(convertView);
        RecentUserModel model = getItem(position);
        cl.setModel(model);
        return cl;
    }

    /**
     * Keeps a recycled view only when it is a RecentContactListItemLayout; null or a view of
     * another type gets a fresh layout from the base class's context.
     */
    private RecentContactListItemLayout getConvertView(View convertView) {
        if(convertView != null && convertView instanceof RecentContactListItemLayout)
            return (RecentContactListItemLayout) convertView;
        else
            return new RecentContactListItemLayout(getContext());
    }

    @Override
    public RecentUserModel getItem(int position) {
        return this.modelList.get(position);
    }

    @Override
    public int getCount() {
        return this.modelList.size();
    }

    public void setModelList(List<RecentUserModel> modelList) {
        this.modelList = modelList;
        notifyDataSetChanged();
    }
}
