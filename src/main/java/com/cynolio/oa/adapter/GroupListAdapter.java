/*
 * Lists groups, each row showing three one-character name badges, the group name and a member
 * count over a background picked by row position. Rows are recycled through a Holder kept in the
 * view tag, and subStringLast cuts each member name down to its last character for the badges.
 */
package com.cynolio.oa.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynolio.oa.R;
import com.cynolio.oa.activity.base.BaseActivity;
import com.cynolio.oa.model.GroupModel;

import java.util.ArrayList;
import java.util.List;

public class GroupListAdapter extends BaseAdapter {
    private BaseActivity context;
    private List<GroupModel> models = new ArrayList<>();

    public GroupListAdapter(BaseActivity context, List<GroupModel> models) {
        this.context = context;
        this.models = models;
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public GroupModel getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = context.getLayoutInflater().inflate(R.layout.item_act_group, null);
            holder.llGroup = (LinearLayout) convertView.findViewById(R.id.ll_item_group);
            holder.tvPic1 = (TextView) convertView.findViewById(R.id.tv_item_group_icon1);
            holder.tvPic2 = (TextView) convertView.findViewById(R.id.tv_item_group_icon2);
            holder.tvPic3 = (TextView) convertView.findViewById(R.id.tv_item_group_icon3);
            holder.tvPic4 = (TextView) convertView.findViewById(R.id.tv_item_group_icon4);
            holder.tvGroupName = (TextView) convertView.findViewById(R.id.tv_item_group_name);
            holder.tvCount = (TextView) convertView.findViewById(R.id.tv_item_group_count);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        GroupModel model = models.get(position);
        // When names are present, the first three entries feed the three badges and the fourth
        // badge shows an ellipsis.
        if (model.getNames() != null) {
            // Concatenating with an empty string turns each entry into a String before
            // subStringLast takes its last character.
            holder.tvPic1.setText(subStringLast("" + model.getNames()[0]));
            holder.tvPic2.setText(subStringLast("" + model.getNames()[1]));
            holder.tvPic3.setText(subStringLast("" + model.getNames()[2]));
            holder.tvPic4.setText("...");
        }
        // Backgrounds cycle every four rows: position 5 gives 5 % 4 = 1 and so item_group_icon2,
        // and position 8 starts again at item_group_icon1.
        switch (position % 4) {
            case 0:
                holder.llGroup.setBackground(context.getResources().getDrawable(R.mipmap.item_group_icon1));
                break;
            case 1:
                holder.llGroup.setBackground(context.getResources().getDrawable(R.mipmap.item_group_icon2));
                break;
            case 2:
                holder.llGroup.setBackground(context.getResources().getDrawable(R.mipmap.item_group_icon3));
                break;
            case 3:
                holder.llGroup.setBackground(context.getResources().getDrawable(R.mipmap.item_group_icon4));
                break;
        }
        holder.tvGroupName.setText(model.getGroupName());
        // The count is shown followed by a fixed suffix character.
        holder.tvCount.setText(model.getCount() + "人");
        return convertView;
    }

    private class Holder {
        private LinearLayout llGroup;
        private TextView tvPic1;
        private TextView tvPic2;
        private TextView tvPic3;
        private TextView tvPic4;
        private TextView tvGroupName;
        private TextView tvCount;
    }

    /**
     * Returns the last character of name, or an empty string when name is null or empty; for
     * example a name ending in X gives X.
     */
    private String subStringLast(String name) {
        String str = "";
        if (name != null && name.length() > 0) {
            str = name.substring(name.length() - 1);
        }
        return str;
    }
}
