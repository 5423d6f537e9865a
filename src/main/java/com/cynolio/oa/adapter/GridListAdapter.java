/*
 * Fills a GridView with GridModel cells, each drawn by a GridListItemLayout, and can pass those
 * cells a base URL. As in the list adapters, the base class gets an empty list and getItem and
 * getCount read this class's own modelList. The two GridSetModelList overloads swap the list and
 * set baseUrl, and getView forwards baseUrl only when it is not empty.
 */
package com.cynolio.oa.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.cynolio.oa.activity.base.BaseActivity;
import com.cynolio.oa.adapter.base.AdapterInterface;
import com.cynolio.oa.adapter.base.BaseGridListAdapter;
import com.cynolio.oa.adapter.layout.GridListItemLayout;
import com.cynolio.oa.model.GridModel;
import com.cynolio.oa.model.base.ModelInterface;

import java.util.ArrayList;
import java.util.List;

public class GridListAdapter extends BaseGridListAdapter implements AdapterInterface<ModelInterface> {
    private List<GridModel> modelList = new ArrayList<>();
    private String baseUrl = "";
    private BaseActivity context;
    public GridListAdapter(BaseActivity context, List<GridModel> modelList, GridView gv) {
        super(context, new ArrayList<ModelInterface>(), gv);
        this.context = context;
        this.modelList = modelList;
        this.baseUrl = "";
    }

    /**
     * Clears baseUrl, so later getView calls no longer push a base URL to the cells.
     */
    public void GridSetModelList(List<GridModel> modelList) {
        this.modelList = modelList;
        notifyDataSetChanged();
        this.baseUrl = "";
    }
    public void GridSetModelList(List<GridModel> modelList,String baseUrl) {
        this.modelList = modelList;
        notifyDataSetChanged();
        this.baseUrl = baseUrl;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridListItemLayout cl = getConvertView(convertView);
        GridModel model = getItem(position);
        cl.setModel(model);
        // Null and empty both mean no base URL; the cell's own setting is then left alone.
        if(baseUrl != null && !baseUrl.equals("")){
            cl.setBaseUrl(baseUrl);
        }
        return cl;
    }

    /**
     * New cells are built with the activity passed to the constructor rather than the base class's
     * context.
     */
    private GridListItemLayout getConvertView(View convertView) {
        if(convertView != null && convertView instanceof GridListItemLayout)
            return (GridListItemLayout) convertView;
        else
            return new GridListItemLayout(context);
    }

    @Override
    public GridModel getItem(int position) {
        return this.modelList.get(position);
    }

    @Override
    public int getCount() {
        return this.modelList.size();
    }
}
