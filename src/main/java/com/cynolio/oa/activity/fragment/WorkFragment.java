/*
 * Loads the work menu with a GET to the work item address into a grid that starts empty. On
 * success the rows become GridModel items. The returned ip is stored on the current user as the
 * base address and also handed to the adapter with the items.
 */
package com.cynolio.oa.activity.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.cynolio.oa.R;
import com.cynolio.oa.activity.base.BaseActivity;
import com.cynolio.oa.adapter.GridListAdapter;
import com.cynolio.oa.application.OA;
import com.cynolio.oa.model.GridModel;
import com.cynolio.oa.model.base.BaseModel;
import com.cynolio.oa.model.base.RootModel;
import com.cynolio.oa.utils.JsonUtil;
import com.cynolio.oa.utils.VolleyListenerInterface;
import com.cynolio.oa.utils.VolleyRequestUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作：服务器给出的应用九宫格，内网应用以返回的ip为基地址
 */
public class WorkFragment extends BaseFragment {

    private GridListAdapter adapter;

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        GridView gridView = (GridView) view.findViewById(R.id.gv_fragment_work);
        adapter = new GridListAdapter((BaseActivity) getActivity(), new ArrayList<GridModel>(), gridView);
        gridView.setAdapter(adapter);
        // The request starts as soon as the view is built, so the grid stays empty until the
        // answer arrives. Each newly built view makes a new request.
        initData();
    }

    private void initData() {
        VolleyRequestUtil.RequestGet(getContext(), OA.getInstance().getOaNetConnection().getWorkItem(), "工作菜单",
                new VolleyListenerInterface(getContext(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        RootModel rootModel = new JsonUtil().setGridModel(result);
                        if (rootModel.getIsSucceed()) {
                            List<GridModel> modelList = new ArrayList<>();
                            for (BaseModel model : rootModel.getRows()) {
                                // Every row is cast to GridModel. When the success flag is false,
                                // the grid stays empty and no message is shown.
                                modelList.add((GridModel) model);
                            }
                            //网格化等内网应用的基地址，消息页的网格化也用它
                            String ip = rootModel.getNewPrimaryKeys().getIp();
                            OA.getInstance().getOaUser().setWghBaseUrl(ip);
                            adapter.GridSetModelList(modelList, ip);
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        // The application context lets the toast show whether or not the fragment
                        // is still attached when the error arrives.
                        Toast.makeText(OA.getContext(), R.string.json_error_notice, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_work;
    }

    @Override
    protected String getTitle() {
        return getResources().getString(R.string.text_top_bar_work);
    }
}
