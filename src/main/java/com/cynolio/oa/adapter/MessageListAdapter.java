/*
 * Shows DBModel rows in a ListView, each drawn by a MessageListItemLayout that receives the whole
 * model. The base class is given an empty list; this class keeps its own list for getItem and
 * getCount. Replacing the list also tells the notice fragment to update its no-data display.
 */
package com.cynolio.oa.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cynolio.oa.activity.fragment.NoticeFragment;
import com.cynolio.oa.adapter.base.AdapterInterface;
import com.cynolio.oa.adapter.base.BaseListAdapter;
import com.cynolio.oa.adapter.layout.MessageListItemLayout;
import com.cynolio.oa.db.DBModel;
import com.cynolio.oa.model.base.ModelInterface;

import java.util.ArrayList;
import java.util.List;

public class MessageListAdapter extends BaseListAdapter implements AdapterInterface<ModelInterface> {
    private List<DBModel> modelList = new ArrayList<>();

    public MessageListAdapter(Context context, List<DBModel> modelList, ListView lv) {
        super(context, new ArrayList<ModelInterface>(), lv);
        this.modelList = modelList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageListItemLayout cl = getConvertView(convertView);
        DBModel model = getItem(position);
        cl.setModel(model);
        return cl;
    }

    /**
     * A recycled view is reused only if it is already a MessageListItemLayout; otherwise a new one
     * is built from the base class's context.
     */
    private MessageListItemLayout getConvertView(View convertView) {
        if(convertView != null && convertView instanceof MessageListItemLayout)
            return (MessageListItemLayout) convertView;
        else
            return new MessageListItemLayout(getContext());
    }

    @Override
    public DBModel getItem(int position) {
        return this.modelList.get(position);
    }

    @Override
    public int getCount() {
        return this.modelList.size();
    }

    public void setModelList(List<DBModel> modelList) {
        this.modelList = modelList;
        notifyDataSetChanged();
        // Runs after notifyDataSetChanged and reaches the fragment through its static
        // getNoticeFragment accessor, not through a reference held by the adapter.
        NoticeFragment.getNoticeFragment().setNoDataVisible();
    }
}
