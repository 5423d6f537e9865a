/*
 * Lists pending applications for the user's organisation and opens a detail page for the one
 * tapped. The list is fetched again 100 ms after every onResume, so it refreshes after the user
 * returns from that page. Each successful response replaces modelList and hands it to the adapter,
 * while a failed response closes the page. The item click reads modelList by position, so the
 * field and the adapter must hold the same list.
 */
package com.cynolio.oa.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.cynolio.oa.R;
import com.cynolio.oa.activity.base.BaseActivity;
import com.cynolio.oa.adapter.UncheckedListAdapter;
import com.cynolio.oa.application.OA;
import com.cynolio.oa.model.UncheckedListModel;
import com.cynolio.oa.model.base.BaseModel;
import com.cynolio.oa.model.base.RootModel;
import com.cynolio.oa.utils.JsonUtil;
import com.cynolio.oa.utils.VolleyListenerInterface;
import com.cynolio.oa.utils.VolleyRequestUtil;
import com.cynolio.oa.view.getmore.GetMoreListView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 未审核列表
 */
public class UncheckedListActivity extends BaseActivity {
    private LinearLayout backImage;
    private ListView lv;

    private GetMoreListView lvGetMore;
    private int currentPage = 0;
    private android.os.Handler handler;
    private PtrFrameLayout ptr;
    private UncheckedListAdapter adapter;
    /**
     * Starts empty and is replaced, not refilled, on each successful load.
     */
    private List<UncheckedListModel> modelList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_unchecked_list);
        initView();
    }

    private void initView() {
        backImage = (LinearLayout) findViewById(R.id.activity_unchecked_list_back);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        lv = (ListView) findViewById(R.id.lv_act_oaunchecked);
        adapter = new UncheckedListAdapter(this, modelList,lv);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(UncheckedListActivity.this,UncheckedOperationActivity.class);
                // Every extra is built as a string with "" +, so numbers arrive in decimal form
                // and a null field arrives as the text "null".
                String id = "" + modelList.get(i).getId();
                intent.putExtra("id",id);
                intent.putExtra("name","" + modelList.get(i).getUsername());
                intent.putExtra("phone","" + modelList.get(i).getAccount());
                intent.putExtra("reason","" + modelList.get(i).getIntroduction());
                intent.putExtra("userid","" + modelList.get(i).getUserid());
                intent.putExtra("orgid","" + modelList.get(i).getOrgid());
                intent.putExtra("avatar","" + modelList.get(i).getPicture());
                startActivity(intent);
            }
        });
    }

    /**
     * Posts the fixed orgtype value with the current user's id and organisation id to the
     * unchecked endpoint, behind a progress dialog that a tap outside cannot close.
     */
    private void getData(){
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage(getResources().getString(R.string.get_data));
        dialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("orgtype", "appezw");
        // A logged-in user is required here, because a null user model would throw at this call.
        params.put("userid",""+ OA.getInstance().getOaUser().getUserModel().getUserId());
        /** 传该用户所属组织 **/
        params.put("orgid", "" + OA.getInstance().getOaUser().getUserModel().getUserOrgId());

        VolleyRequestUtil.RequestPost(this, OA.getInstance().getOaNetConnection().getUnchecked(), "待审核", params,
                new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMyError(VolleyError error) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // On error, the page stays open and keeps showing the previous list.
                        Toast.makeText(UncheckedListActivity.this, getResources().getString(R.string.json_error_notice), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onMySuccess(String result) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        JsonUtil jsonUtil = new JsonUtil();
                        RootModel rootModel = jsonUtil.setUncheckedModel(result);
                        if (rootModel.getIsSucceed()) {
                            // A new list is built instead of clearing the old one and is then
                            // given to the adapter, so the positions read in the click handler
                            // match the rows shown.
                            modelList = null;
                            modelList = new ArrayList<>();
                            for (BaseModel baseModel : rootModel.getRows()) {
                                modelList.add((UncheckedListModel) baseModel);
                            }
                            adapter.setModelList(modelList);
                        } else {
                            // A response not marked as succeeded closes the page instead of
                            // showing an error.
                            finish();
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new Handler created on the main thread runs getData 100 ms after the resume finishes,
        // so the list reloads whenever this page comes back into view.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getData();
            }
        }, 100);

    }
}
