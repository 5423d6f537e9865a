/*
 * Backs an alphabetically sectioned member picker: each row shows a checkbox, an avatar, a name,
 * and a letter header that appears only on the first row of each letter group. Headers are decided
 * by comparing a row's first letter with the previous row's, so modelList must already be sorted
 * by first letter for each letter to get a single header. getPositionForSection lets a side index
 * jump to the first member of a letter. Rows are recycled through a Holder kept in the view tag.
 */
package com.cynolio.oa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.cynolio.oa.R;
import com.cynolio.oa.model.MemberModel;
import com.cynolio.oa.utils.GeneralUtil;
import com.cynolio.oa.view.CircleImageView;

import java.util.List;

public class SideBarAdapter extends BaseAdapter implements SectionIndexer {
    private static final String TAG = "SideBarAdapter";
    private LayoutInflater layoutInflater;
    private List<MemberModel> modelList;
    private Context context;

    public SideBarAdapter(Context context, List<MemberModel> modelList) {
        this.context = context;
        this.modelList = modelList;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return modelList.size();
    }

    @Override
    public MemberModel getItem(int position) {
        return modelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            // Inflated against parent without attaching, so the row's layout params are resolved
            // for the list.
            convertView = layoutInflater.inflate(R.layout.item_add_group, parent,
                    false);
            holder = new Holder();
            holder.sectionTv = (TextView) convertView
                    .findViewById(R.id.tvSectionCityItem);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.check_item_add_group);
            holder.circleImageView = (CircleImageView) convertView.findViewById(R.id.iv_item_add_group_icon);
            holder.tvIcon = (TextView) convertView.findViewById(R.id.tv_item_add_group_icon);
            holder.name = (TextView) convertView.findViewById(R.id.tv_item_add_group);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Check state is rewritten on every call so a recycled row does not keep another member's
        // state.
        holder.checkBox.setChecked(modelList.get(position).isChecked());
        setSectionTv(position, holder, modelList.get(position).getFirstLetter());
        setItem(holder, modelList.get(position));
        return convertView;
    }

    //设置条目信息
    private void setItem(Holder holder, MemberModel memberModel) {
        String dbName = "";
        // Same avatar text rule as the search adapter: ABCD gives CD, and names of two characters
        // or fewer are used whole.
        if (memberModel.getName().length() > 2) {
            dbName = memberModel.getName().substring(memberModel.getName().length() - 2);
        } else {
            dbName = memberModel.getName();
        }
        GeneralUtil.setImage(memberModel.getIcon(), holder.tvIcon,
                holder.circleImageView, dbName);
        holder.name.setText(memberModel.getName());
    }

    /**
     * firstzim is the row's first-letter label; # stays as is and anything else is reduced to its
     * first character in upper case.
     */
    private void setSectionTv(int position, Holder holder, String firstzim) {
        char firstChar;
        if (firstzim.equals("#")) {
            firstChar = '#';
        } else {
            firstChar = firstzim.toUpperCase().charAt(0);
        }
        if (position == 0) {
            holder.sectionTv.setVisibility(View.VISIBLE);
            holder.sectionTv.setText(("" + firstChar).toUpperCase());
        } else {
            String preLabel = modelList.get(position - 1).getFirstLetter();
            char preCell;
            if (preLabel.equals("#")) {
                preCell = '#';
            } else {
                preCell = preLabel.toUpperCase().charAt(0);
            }
            // For labels a, A, b on rows 0 to 2, rows 0 and 2 show A and B while row 1 hides its
            // header; GONE is set explicitly because a recycled row may still show an old header.
            if (firstChar != preCell) {
                holder.sectionTv.setVisibility(View.VISIBLE);
                holder.sectionTv.setText(("" + firstChar).toUpperCase());
            } else {
                holder.sectionTv.setVisibility(View.GONE);
            }
        }
    }

    public final class Holder {
        TextView name;
        TextView sectionTv;
        CircleImageView circleImageView;
        public CheckBox checkBox;
        TextView tvIcon;
    }

    @Override
    public Object[] getSections() {
        return new Object[0];
    }

    /**
     * Scans from the top for the first member whose upper-cased first letter equals section as a
     * character code, so 66 (B) finds the first B member; with no match it returns 0, the first
     * row.
     */
    @Override
    public int getPositionForSection(int section) {
        char firstChar;
        for (int i = 0; i < modelList.size(); i++) {
            String firstzim = modelList.get(i).getFirstLetter();
            firstChar = firstzim.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    public void setModelList(List<MemberModel> modelList) {
        this.modelList = modelList;
        notifyDataSetChanged();
    }
}
