/*
 * Backs a contact search list in which each row shows a checkbox, an avatar and a member name
 * taken from a list of MemberModel. Rows are recycled through a Holder stored in the view tag, so
 * getView rewrites every field from the model on each call. setModelList swaps in a new list by
 * reference and asks the list view to redraw.
 */
package com.cynolio.oa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cynolio.oa.R;
import com.cynolio.oa.model.MemberModel;
import com.cynolio.oa.utils.GeneralUtil;
import com.cynolio.oa.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索联系人
 */
public class AddGroupSearchAdapter extends BaseAdapter {
    private Context context;
    /**
     * Replaced by the list the constructor receives; that list is kept, not copied, so later
     * changes to it show up on the next redraw.
     */
    private List<MemberModel> models = new ArrayList<>();

    public AddGroupSearchAdapter(Context context, List<MemberModel> models) {
        this.models = models;
        this.context = context;
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public MemberModel getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            // Inflated with a null parent, so the layout params declared on the row's root in the
            // XML are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_add_group_search, null);
            //多选按钮
            holder.cb = (CheckBox) convertView.findViewById(R.id.check_item_add_group);
            //图标
            holder.tvIcon = (TextView) convertView.findViewById(R.id.tv_item_add_group_icon);
            holder.ivIcon = (CircleImageView) convertView.findViewById(R.id.iv_item_add_group_icon);
            //名字
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_item_add_group);
            convertView.setTag(holder);
        }
        //重新点击了返回直接使用
        else {
            holder = (Holder) convertView.getTag();
        }
        // Set on every call, because a recycled row would otherwise keep the previous member's
        // check state.
        holder.cb.setChecked(models.get(position).isChecked());
        String dbName = "";
        // The avatar text uses the last two characters of the name: ABCD gives CD, while a name of
        // two characters or fewer is used whole.
        if (models.get(position).getName().length() > 2) {
            dbName = models.get(position).getName().substring(models.get(position).getName().length() - 2);
        } else {
            dbName = models.get(position).getName();
        }
        //设置显示
        GeneralUtil.setImage(models.get(position).getIcon(), holder.tvIcon,
                holder.ivIcon, dbName);
        holder.tvName.setText(models.get(position).getName());
        return convertView;
    }

    public class Holder {
        /**
         * Public, unlike the other holder fields, so code outside the adapter that reads the tag
         * can reach the checkbox.
         */
        public CheckBox cb;
        private TextView tvIcon;
        private TextView tvName;
        private CircleImageView ivIcon;
    }

    public void setModelList(List<MemberModel> modelList) {
        this.models = modelList;
        notifyDataSetChanged();
    }
}
