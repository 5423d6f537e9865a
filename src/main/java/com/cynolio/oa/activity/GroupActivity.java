/*
 * Lists the user's groups and lets the user add, open and delete them. Every resume calls
 * loadData, which empties models, shows the shared progress dialog and posts to the group-list
 * endpoint, then appends the reply rows and refreshes the adapter. Tapping a row opens the group
 * detail URL through GeneralUtil.startUrlActivity. A long press asks for confirmation before
 * deleteGroup posts the group id, and its success callback calls loadData again so the list
 * reflects the server. New groups are made in AddGroupActivity and appear when this activity
 * resumes.
 */
package com.cynolio.oa.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.cynolio.oa.R;
import com.cynolio.oa.activity.base.BaseActivity;
import com.cynolio.oa.adapter.GroupListAdapter;
import com.cynolio.oa.application.OA;
import com.cynolio.oa.model.GroupModel;
import com.cynolio.oa.model.base.BaseModel;
import com.cynolio.oa.model.base.RootModel;
import com.cynolio.oa.utils.GeneralUtil;
import com.cynolio.oa.utils.JsonUtil;
import com.cynolio.oa.utils.VolleyListenerInterface;
import com.cynolio.oa.utils.VolleyRequestUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupActivity extends BaseActivity {

    private LinearLayout llBack;
    private LinearLayout llAdd;

    private ListView listView;
    /**
     * One dialog instance, created on first use by either deleteGroup or loadData and shared by
     * both. After a delete, the reload shows the same dialog again and leaves dismissing it to
     * loadData's callbacks.
     */
    private ProgressDialog dialog;
    /**
     * This list is filled in place, and the adapter holds this same object, so loadData only
     * clears and appends to it and then calls notifyDataSetChanged.
     */
    private List<GroupModel> models = new ArrayList<>();
    private GroupListAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_group);
        initView();
    }

    /**
     * Reloading on every resume also picks up a group created in AddGroupActivity once the user
     * comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadData();
    }

    private void initView() {
        llBack = (LinearLayout) findViewById(R.id.activity_group_back);
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        llAdd = (LinearLayout) findViewById(R.id.activity_group_add);
        llAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(GroupActivity.this,AddGroupActivity.class);
                startActivity(intent);
            }
        });

        listView = (ListView) findViewById(R.id.lv_act_group);
        adapter = new GroupListAdapter(this,models);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The detail page is addressed by the group's id and name, passed (encoded) in the
                // query string.
                GeneralUtil.startUrlActivity(GroupActivity.this, OA.getInstance().getOaNetConnection().getGetGroupDetail()+"?groupid="+models.get(position).getId()+"&groupname="+Uri.encode(models.get(position).getGroupName()));
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long id) {
                new AlertDialog.Builder(GroupActivity.this).setMessage("删除分组?")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                deleteGroup(models.get(position).getId());
                            }
                        }).setNegativeButton("取消",null).show();
                // Returning true consumes the long press, so the ordinary item click does not fire
                // as well.
                return true;
            }
        });
    }

    /**
     * Posts the group id to the delete endpoint. The reply body is not parsed, so any response
     * that reaches onMySuccess triggers a reload, and the list then shows what the server now
     * holds.
     */
    private void deleteGroup(String id){
        if (dialog == null){
            dialog = new ProgressDialog(this);
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage(getResources().getString(R.string.get_data));
        dialog.show();

        Map<String ,String> params = new HashMap<>();
        params.put("id",id);

        VolleyRequestUtil volleyRequestUtil = new VolleyRequestUtil();
        volleyRequestUtil.RequestPost(this, OA.getInstance().getOaNetConnection().getDeleteGroup(),"删除分组",params, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMyError(VolleyError error) {
                if (dialog.isShowing()){
                    dialog.dismiss();
                }
                // Concatenating with an empty string turns a null error message into the text
                // "null" rather than passing null to makeText.
                Toast.makeText(GroupActivity.this,""+error.getMessage(),Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onMySuccess(String result) {
                // The dialog is not dismissed here, because loadData shows it again and its own
                // callbacks dismiss it.
                loadData();
            }
        });
    }

    private void loadData(){
        // The list is cleared before the request is sent, so after a failed or unsuccessful load
        // it holds no rows; the adapter is told at once, so the list view shows none either.
        models.clear();
        adapter.notifyDataSetChanged();
        if (dialog == null){
            dialog = new ProgressDialog(this);
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage(getResources().getString(R.string.get_data));
        dialog.show();

        // The group-list request is sent with an empty parameter map.
        Map<String,String> params = new HashMap<>();

        VolleyRequestUtil volleyRequestUtil = new VolleyRequestUtil();
        volleyRequestUtil.RequestPost(this, OA.getInstance().getOaNetConnection().getGroupList(),"分组列表",params, new VolleyListenerInterface(this,VolleyListenerInterface.mListener,VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMyError(VolleyError error) {
                if (dialog.isShowing()){
                    dialog.dismiss();
                }
                Toast.makeText(GroupActivity.this,""+error.getMessage(),Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onMySuccess(String result) {
                if (dialog.isShowing()){
                    dialog.dismiss();
                }
                JsonUtil jsonUtil = new JsonUtil();
                RootModel rootModel = jsonUtil.setGroupList(result);
                if (rootModel.getIsSucceed()){
                    for (BaseModel mModel : rootModel.getRows()){
                        // Each row is cast to GroupModel, so a parsed row of any other type makes
                        // the cast throw ClassCastException.
                        models.add((GroupModel) mModel);
                    }
                    // The rows were appended to the list the adapter already holds, so this call
                    // alone makes the list view show them.
                    adapter.notifyDataSetChanged();
                }

            }
        });


    }
}
