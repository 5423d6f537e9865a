/*
 * Feeds an ExpandableListView from two parallel lists: groupList holds the group titles and
 * childList.get(i) holds the people of group i. Groups use the platform's one-line layout, and
 * children reuse ContactListItemLayout rows.
 */
package com.cynolio.oa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.cynolio.oa.adapter.layout.ContactListItemLayout;
import com.cynolio.oa.model.UserListModel;

import java.util.List;

/**
 * 组织架构：组织为组，组内人员为子项（contact_item）
 */
public class ExpandableAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<String> groupList;
    /**
     * Must hold one inner list per group, in the same order as groupList; if childList is shorter,
     * getChildrenCount throws.
     */
    private List<List<UserListModel>> childList;

    public ExpandableAdapter(Context context, List<String> groupList, List<List<UserListModel>> childList) {
        this.context = context;
        this.groupList = groupList;
        this.childList = childList;
    }

    /**
     * Both lists are kept by reference, not copied, and the view is refreshed.
     */
    public void setModelList(List<String> groupList, List<List<UserListModel>> childList) {
        this.groupList = groupList;
        this.childList = childList;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childList.get(groupPosition).size();
    }

    @Override
    public String getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public UserListModel getChild(int groupPosition, int childPosition) {
        return childList.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Ids are positions only, matching hasStableIds returning false. For example, the second
     * person of any group has id 1.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(getGroup(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A recycled view is reused only if it is already a ContactListItemLayout; otherwise a new
        // row is built.
        ContactListItemLayout item = convertView instanceof ContactListItemLayout
                ? (ContactListItemLayout) convertView : new ContactListItemLayout(context);
        item.setModel(getChild(groupPosition, childPosition));
        return item;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children must be selectable for the list's child click listeners to fire.
        return true;
    }
}
