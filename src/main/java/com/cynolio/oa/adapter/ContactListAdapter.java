/*
 * Shows UserListModel rows in a ListView, each drawn by a ContactListItemLayout that takes the
 * whole model. The base class gets an empty list while this class keeps its own list and overrides
 * getItem and getCount to read it, so all row data goes through modelList, which setModelList
 * replaces by reference before asking for a redraw.
 */
package com.cynolio.oa.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cynolio.oa.adapter.base.AdapterInterface;
import com.cynolio.oa.adapter.base.BaseListAdapter;
import com.cynolio.oa.adapter.layout.ContactListItemLayout;
import com.cynolio.oa.model.UserListModel;
import com.cynolio.oa.model.base.ModelInterface;

import java.util.ArrayList;
import java.util.List;

public class ContactListAdapter extends BaseListAdapter implements AdapterInterface<ModelInterface> {
    private List<UserListModel> modelList = new ArrayList<>();

    public ContactListAdapter(Context context, List<UserListModel> modelList, ListView lv) {
        super(context, new ArrayList<ModelInterface>(), lv);
        this.modelList = modelList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactListItemLayout cl = getConvertView(convertView);
        UserListModel model = getItem(position);
        cl.setModel(model);
        return cl;
    }

    /**
     * Reuses the recycled view only when it is already a ContactListItemLayout; any other view, or
     * null, leads to a new layout built with the base class's context.
     */
    private ContactListItemLayout getConvertView(View convertView) {
        if(convertView != null && convertView instanceof ContactListItemLayout)
            return (ContactListItemLayout) convertView;
        else
            return new ContactListItemLayout(getContext());
    }

    @Override
    public UserListModel getItem(int position) {
        return this.modelList.get(position);
    }

    @Override
    public int getCount() {
        return this.modelList.size();
    }


    public void setModelList(List<UserListModel> modelList) {
        this.modelList = modelList;
        notifyDataSetChanged();
    }
}
