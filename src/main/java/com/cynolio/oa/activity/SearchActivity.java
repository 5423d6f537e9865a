/*
 * Sends the trimmed keyword as a POST to the contact address with type "search" and shows the rows
 * in a ContactListAdapter. A tapped row normally opens PersonalInformationActivity with its model.
 * When the "fromWeb" extra is "true", it instead builds the userjson that OrgListActivity would
 * return, sets it as OrgListActivity's result and closes both screens, so the activity that
 * started OrgListActivity for a result receives the pick.
 */
package com.cynolio.oa.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.alibaba.fastjson.JSONObject;
import com.cynolio.oa.R;
import com.cynolio.oa.activity.base.BaseActivity;
import com.cynolio.oa.adapter.ContactListAdapter;
import com.cynolio.oa.application.OA;
import com.cynolio.oa.model.UserListModel;
import com.cynolio.oa.model.base.BaseModel;
import com.cynolio.oa.model.base.RootModel;
import com.cynolio.oa.utils.JsonUtil;
import com.cynolio.oa.utils.VolleyListenerInterface;
import com.cynolio.oa.utils.VolleyRequestUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 联系人搜索：关键字发往联系人接口（type=search），点击结果打开个人信息；
 * "fromWeb" 为 "true" 时把所选人员的 userjson 作为组织架构页（OrgListActivity）的结果返回，并关闭两页
 */
public class SearchActivity extends BaseActivity {

    private EditText etKeyword;
    private ListView listView;
    private ContactListAdapter adapter;
    /**
     * Must be the same list the adapter shows, because item clicks read rows from it by position.
     * search replaces the field and hands the new list to the adapter at the same time.
     */
    private List<UserListModel> modelList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initView();
    }

    private void initView() {
        findViewById(R.id.activity_search_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        etKeyword = (EditText) findViewById(R.id.et_search_keyword);
        findViewById(R.id.tv_search_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search(etKeyword.getText().toString().trim());
            }
        });

        listView = (ListView) findViewById(R.id.lv_search);
        adapter = new ContactListAdapter(this, modelList, listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                UserListModel model = modelList.get(position);
                // For a web pick the JSON uses an ordered JSONObject, which keeps the keys in the
                // order they are put. The "" + prefix turns each value into text, so a null field
                // becomes "null".
                if ("true".equals(getIntent().getStringExtra("fromWeb"))) {
                    // 与 OrgListActivity 选人时相同的 userjson
                    String json = new JSONObject(true).fluentPut("name", "" + model.getName())
                            .fluentPut("userid", "" + model.getUserid())
                            .fluentPut("orgname", "" + model.getOrgname())
                            .fluentPut("icon", "" + model.getPicture()).toJSONString();
                    // With no live OrgListActivity no result is delivered, and only this screen
                    // closes.
                    OrgListActivity orgListActivity = OrgListActivity.getInstance();
                    if (orgListActivity != null) {
                        Intent intent = new Intent();
                        intent.putExtra("userjson", json);
                        // The result is set on OrgListActivity rather than here, since that
                        // activity was started for a result. Finishing it delivers userjson to its
                        // caller.
                        orgListActivity.setResult(RESULT_OK, intent);
                        orgListActivity.finish();
                    }
                    finish();
                } else {
                    Intent intent = new Intent(SearchActivity.this, PersonalInformationActivity.class);
                    // The model travels inside a Bundle stored under "model". The receiver must
                    // read that Bundle first and then the serializable "model" inside it.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("model", model);
                    intent.putExtra("model", bundle);
                    startActivity(intent);
                }
            }
        });
    }

    private void search(String keyword) {
        // 关键字为空时不发请求
        if (keyword.length() == 0) {
            Toast.makeText(this, getResources().getString(R.string.contacts_search_keyword_null), Toast.LENGTH_SHORT).show();
            return;
        }
        // The dialog cannot be closed by touching outside it. Both callbacks dismiss it, checking
        // isShowing first.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage(getResources().getString(R.string.get_data));
        dialog.show();

        Map<String, String> params = new HashMap<>();
        params.put("type", "search");
        params.put("keyword", keyword);
        VolleyRequestUtil.RequestPost(this, OA.getInstance().getOaNetConnection().getContact(), "搜索", params,
                new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMyError(VolleyError error) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        Toast.makeText(SearchActivity.this, getResources().getString(R.string.json_error_notice), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onMySuccess(String result) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // When the success flag is false, the previous results stay on screen and
                        // no message is shown.
                        RootModel rootModel = new JsonUtil().setSearchModel(result);
                        if (rootModel.getIsSucceed()) {
                            // A new list is built instead of calling clear(), and the field is
                            // reassigned so item clicks see the same rows as the adapter. Each row
                            // is cast to UserListModel.
                            modelList = new ArrayList<>();
                            for (BaseModel model : rootModel.getRows()) {
                                modelList.add((UserListModel) model);
                            }
                            adapter.setModelList(modelList);
                        }
                    }
                });
    }
}
