/*
 * Shows the contacts as an expandable list, one group per organisation with its users as children,
 * loaded by a POST request when the activity starts. onCreate registers the running instance in a
 * static field, wires the views, then calls loadData. For the all-contacts origin, loadData
 * fetches the data; the success callback rebuilds groupList and childList and hands them to the
 * adapter. A "fromWeb" extra of "true" turns the screen into a picker: tapping a user returns that
 * user as JSON to the caller instead of opening the profile screen. The search screen receives the
 * same flag.
 */
package com.cynolio.oa.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.alibaba.fastjson.JSONObject;
import com.cynolio.oa.R;
import com.cynolio.oa.activity.base.BaseActivity;
import com.cynolio.oa.adapter.ExpandableAdapter;
import com.cynolio.oa.application.OA;
import com.cynolio.oa.model.OrgModel;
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

public class OrgListActivity extends BaseActivity{
    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null whenever no instance
     * is alive. With several instances it points at the newest, and the first one destroyed clears
     * it.
     */
    public static OrgListActivity instance;
    private LinearLayout backImage;
    private RelativeLayout layoutSearch;
    private TextView title;
    private ExpandableListView listView;
    private ExpandableAdapter adapter;
    /**
     * groupList and childList are parallel: group i's users sit at childList index i. Every
     * successful load replaces both fields with new lists, so the adapter must be handed the new
     * references.
     */
    private List<String> groupList = new ArrayList<>();
    private List<List<UserListModel>> childList = new ArrayList<>();
    /**
     * Scratch list for one organisation while childList is built; each pass assigns a fresh list,
     * so the lists already added to childList are not shared.
     */
    private List<UserListModel> tempList = new ArrayList<>();

    /**
     * Values for the ORIGIN intent extra.
     */
    public static final int ORIGIN_ALL = 101;
    public static final int ORIGIN_ORG = 102;
    public static final String ORIGIN = "origin";

    /**
     * Sent as the "type" parameter of the contact request.
     */
    public static final String TYPE_ALL = "all";
    public static final String TYPE_ORG = "org";
    public static final String TYPE_RECENT = "recent";

    public static OrgListActivity getInstance(){
        return instance;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_org_list);
        instance = this;
        initView();
        loadData();
    }

    private void initView(){
        backImage = (LinearLayout) findViewById(R.id.activity_contact_list_back);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title = (TextView) findViewById(R.id.activity_contact_list_title);
        layoutSearch = (RelativeLayout) findViewById(R.id.layout_activity_contactList_search);
        layoutSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the picker flag on to search only when it is exactly "true"; any other
                // value opens search in normal mode.
                if(getIntent().getStringExtra("fromWeb") != null && getIntent().getStringExtra("fromWeb").equals("true")){
                    Intent intent = new Intent(OrgListActivity.this,SearchActivity.class);
                    intent.putExtra("fromWeb","true");
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(OrgListActivity.this,SearchActivity.class);
                    startActivity(intent);
                }
            }
        });
        listView = (ExpandableListView) findViewById(R.id.elv_orgList);
        adapter = new ExpandableAdapter(this,groupList,childList);
        listView.setAdapter(adapter);
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Picker mode sends the chosen user back to the caller as an ordered JSON string
                // under "userjson" and closes the screen. Each field is prefixed with "", so a
                // null value becomes the text "null" rather than being dropped from the JSON.
                if(getIntent().getStringExtra("fromWeb") != null && getIntent().getStringExtra("fromWeb").equals("true")){
                    Intent intent = new Intent();
                    UserListModel model = childList.get(groupPosition).get(childPosition);
                    String json = new JSONObject(true).fluentPut("name", ""+model.getName())
                            .fluentPut("userid", ""+model.getUserid())
                            .fluentPut("orgname", ""+model.getOrgname())
                            .fluentPut("icon", ""+model.getPicture()).toJSONString();
                    intent.putExtra("userjson",json);
                    setResult(RESULT_OK,intent);
                    finish();
                }else{
                    // Normal mode puts the user model, as a Serializable, inside a Bundle stored
                    // under the "model" extra, so the receiving screen must read the bundle first.
                    Intent intent = new Intent(OrgListActivity.this,PersonalInformationActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("model", childList.get(groupPosition).get(childPosition));
                    intent.putExtra("model",bundle);
                    startActivity(intent);
                }

                // Returning false leaves the click unconsumed in both branches.
                return false;
            }
        });
    }

    private void loadData(){
        // Data is only fetched for the all-contacts origin, in web mode or not; otherwise the
        // lists stay empty.
        if(getIntent().getIntExtra(ORIGIN,ORIGIN_ALL) == ORIGIN_ALL){
            // getIntExtra falls back to ORIGIN_ALL, so an intent without the extra also loads all
            // contacts.
            title.setText(getResources().getString(R.string.text_contactList_all));
            getOrgList(this,TYPE_ALL,getResources().getString(R.string.get_data),adapter);
        }
    }

    /**
     * Shows a progress dialog that a touch outside cannot cancel, posts the type parameter to the
     * contact URL, and dismisses the dialog in both callbacks. The adapter argument is the one
     * updated on success.
     */
    private void getOrgList(final Context context, String type, String dialogContent, final ExpandableAdapter adapter){
        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage(dialogContent);
        dialog.show();

        Map<String, String> params = new HashMap<String, String>();
        params.put("type", type);
        VolleyRequestUtil volleyRequestUtil = new VolleyRequestUtil();
        volleyRequestUtil.RequestPost(context, OA.getInstance().getOaNetConnection().getContact(), "联系人",
                params, new VolleyListenerInterface(context, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

                    @Override
                    public void onMySuccess(String result) {
                        if(dialog.isShowing()){
                            dialog.dismiss();
                        }
                        JsonUtil jsonUtil = new JsonUtil();
                        RootModel rootModel = jsonUtil.setOrgModel(result);
                        // When the response reports failure, nothing is rebuilt and no message is
                        // shown, so the previous lists stay on screen.
                        if(rootModel.getIsSucceed()){
                            // New lists are assigned instead of clearing the old ones, so the
                            // fields no longer point at the lists the adapter was built with.
                            // setModelList below is what makes the adapter see the new data, and
                            // the child-click handler reads these same fields.
                            groupList = null;
                            childList = null;
                            groupList = new ArrayList<>();
                            childList = new ArrayList<>();
                            // Each row is cast to OrgModel and each user to UserListModel, so an
                            // element of another type throws ClassCastException. The "" prefix
                            // turns a null organisation name into the label "null".
                            for(BaseModel model:rootModel.getRows()){
                                groupList.add(""+((OrgModel) model).getOrgname());
                                tempList = null;
                                tempList = new ArrayList<>();
                                for(BaseModel baseModel:((OrgModel) model).getUserlist()){
                                    tempList.add((UserListModel) baseModel);
                                }
                                childList.add(tempList);
                            }
                            adapter.setModelList(groupList,childList);
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        if(dialog.isShowing()){
                            dialog.dismiss();
                        }
                        // Any network or server error gets the same generic JSON-error message.
                        Toast.makeText(context,context.getResources().getString(R.string.json_error_notice),Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }
}
