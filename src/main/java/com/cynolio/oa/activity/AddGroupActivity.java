/*
 * Lets the user pick contacts, either to create a new group or to add members to an existing one.
 * On creation it requests the member list from the server, sorts it by first letter and shows it
 * in a list with an alphabet side bar. A search mode swaps that list for one filtered by name.
 * Rows toggle a checked flag stored on each MemberModel, and the search list copies its flags back
 * to the full list by id. The Add button joins the checked ids with commas and sends them. If the
 * intent carries fromWeb, they are added to the given groupId and RESULT_OK is returned; otherwise
 * at least four must be checked and a new group is created.
 */
package com.cynolio.oa.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.apkfuns.logutils.LogUtils;
import com.cynolio.oa.R;
import com.cynolio.oa.activity.base.BaseActivity;
import com.cynolio.oa.adapter.AddGroupSearchAdapter;
import com.cynolio.oa.adapter.SideBarAdapter;
import com.cynolio.oa.application.OA;
import com.cynolio.oa.model.MemberModel;
import com.cynolio.oa.model.base.BaseModel;
import com.cynolio.oa.model.base.RootModel;
import com.cynolio.oa.utils.JsonUtil;
import com.cynolio.oa.utils.VolleyListenerInterface;
import com.cynolio.oa.utils.VolleyRequestUtil;
import com.cynolio.oa.view.MySideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddGroupActivity extends BaseActivity {


    private LinearLayout llBack;
    private TextView tvAdd;//添加按钮

    private ListView listView;
    private SideBarAdapter adapter;
    /**
     * Full contact list from the server; the checked flags on its elements are what the Add button
     * and createGroup read.
     */
    private List<MemberModel> models = new ArrayList<>();

    private MySideBar sideBar;
    private TextView tvMask;

    //添加搜索专用组件
    private LinearLayout llSearchText;
    private LinearLayout llSearchEdit;
    private EditText etSearch;
    private ListView lvAddGroupSearch;
    private RelativeLayout rlAddGroupData;
    private ImageView ivSearchNo;
    /**
     * Either the same list object as models (after opening or clearing search) or a fresh filtered
     * list holding the same MemberModel objects.
     */
    private List<MemberModel> searchModels = new ArrayList<>();
    private AddGroupSearchAdapter searchAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_add_group);
        initView();
    }

    private void initView() {
        llBack = (LinearLayout) findViewById(R.id.activity_addGroup_back);
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        tvAdd = (TextView) findViewById(R.id.tv_addGroup_add);

        //添加搜索专用组件
        llSearchText = (LinearLayout) findViewById(R.id.ll_add_group_search_text);
        llSearchEdit = (LinearLayout) findViewById(R.id.ll_add_group_search_edit);
        lvAddGroupSearch = (ListView) findViewById(R.id.lv_add_group_search);
        rlAddGroupData = (RelativeLayout) findViewById(R.id.rl_add_group_data);
        // Starts in browse mode: the search bar is only a tap target, while the edit box and
        // result list stay hidden.
        llSearchText.setVisibility(View.VISIBLE);
        llSearchEdit.setVisibility(View.GONE);
        lvAddGroupSearch.setVisibility(View.GONE);
        rlAddGroupData.setVisibility(View.VISIBLE);
        etSearch = (EditText) findViewById(R.id.et_add_group_search);
        ivSearchNo = (ImageView) findViewById(R.id.iv_add_group_search_no);


        llSearchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets to the full list only when leaving browse mode; if the edit box is
                // already open, the current filter is kept.
                if(llSearchEdit.getVisibility() == View.GONE){
                    // Assigns the reference, not a copy, so until the user types the search list
                    // and models are one list.
                    searchModels = models;
                    searchAdapter.setModelList(searchModels);
                }
                llSearchText.setVisibility(View.GONE);
                llSearchEdit.setVisibility(View.VISIBLE);
                lvAddGroupSearch.setVisibility(View.VISIBLE);
                rlAddGroupData.setVisibility(View.GONE);
                etSearch.requestFocus();
            }
        });
        ivSearchNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires onTextChanged with an empty string, which matches every
                // name; the next line then replaces that filtered copy with models itself.
                etSearch.setText("");
                searchModels = models;
                searchAdapter.setModelList(searchModels);
                llSearchText.setVisibility(View.VISIBLE);
                llSearchEdit.setVisibility(View.GONE);
                lvAddGroupSearch.setVisibility(View.GONE);
                rlAddGroupData.setVisibility(View.VISIBLE);
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Rebuilds the results from scratch on each change, using a case-sensitive
                // substring test, so typing "王" keeps every name containing that character. Each
                // name must be non-null for contains.
                searchModels = null;
                searchModels = new ArrayList<>();
                for (int count = 0; count < models.size(); count++) {
                    String contact = models.get(count).getName();
                    LogUtils.d(contact);
                    if (contact.contains(charSequence)) {
                        searchModels.add(models.get(count));
                    }
                }
                searchAdapter.setModelList(searchModels);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });






        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checked ids 3, 7 and 9 give "3,7,9," and count 3; the trailing comma is trimmed
                // below.
                String userids = "";
                int count = 0;
                for (int i = 0; i <models.size() ; i++) {
                     if(models.get(i).isChecked()){
                         userids = userids + models.get(i).getId()+",";
                         count ++;
                     }
                }
                // The guard leaves the string empty when nothing is checked instead of trimming
                // it.
                if(userids.length()>0){
                    userids = userids.substring(0, userids.length() -1);
                }
                // Only the presence of fromWeb is tested, not its value. This path has no minimum
                // count, so an empty id list can be sent.
                if(getIntent().getStringExtra("fromWeb") != null){
                    String groupId = getIntent().getStringExtra("groupId");
                    addMember(userids,groupId);
                }else{
                    // Fewer than four selections only shows a toast, and no request is made.
                    if(count>=4){
                        createGroup();
                    }else{
                        Toast.makeText(AddGroupActivity.this, "分组至少选择四个人!", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
        listView = (ListView) findViewById(R.id.lv_add_group);

        tvMask = (TextView) findViewById(R.id.tvMask);
        sideBar = (MySideBar) findViewById(R.id.sb_add_group);

        // The adapter is built over the list as it is now (empty). The search bar click handler
        // registered above uses searchAdapter, but it only runs after initView has finished, so
        // the adapter exists by then.
        searchAdapter = new AddGroupSearchAdapter(this, searchModels);
        lvAddGroupSearch.setAdapter(searchAdapter);
        lvAddGroupSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's tag is the adapter's Holder; the checkbox is toggled directly, and its
                // new state is stored on the entry at this position in the current search list.
                AddGroupSearchAdapter.Holder holder = (AddGroupSearchAdapter.Holder) view.getTag();
                holder.cb.toggle();
                searchModels.get(position).setChecked(holder.cb.isChecked());
                // Copies every search entry's flag to the models entry with the same id, so the
                // full list and the Add button see the choice; the cost is models size times
                // result size per tap.
                for (int i = 0; i<models.size(); i++){
                    for (int j = 0; j<searchModels.size(); j++){
                        if(models.get(i).getId().equals(searchModels.get(j).getId())){
                            models.get(i).setChecked(searchModels.get(j).isChecked());
                        }
                    }
                }
            }
        });



        //加载竖状List
        adapter = new SideBarAdapter(this, models);
        listView.setAdapter(adapter);
        sideBar.setListView(listView);
        //点击选择人员
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes models directly because the adapter was built on that same
                // list.
                SideBarAdapter.Holder holder = (SideBarAdapter.Holder) view.getTag();
                holder.checkBox.toggle();
                models.get(i).setChecked(holder.checkBox.isChecked());
            }
        });

        // While a finger is on the side bar, tvMask shows the touched letter; it is hidden on
        // release.
        sideBar.setOnTouchChangedListener(new MySideBar.OnTouchChangedListener() {
            @Override
            public void onTouchDown(char word) {
                tvMask.setText(word + "");
                tvMask.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTouchUp() {
                tvMask.setVisibility(View.GONE);
            }
        });
        // Runs last because its success callback calls adapter.setModelList, so the adapter must
        // already exist.
        loadData();//联系人load
    }

    private void sortModels(){
        // Collections.sort is stable, so members with the same first letter keep the order the
        // server sent; letters compare by character code through String.compareTo.
        Collections.sort(models, new Comparator<MemberModel>() {
            @Override
            public int compare(MemberModel memberModel, MemberModel t1) {
                return memberModel.getFirstLetter().compareTo(t1.getFirstLetter());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void loadData(){
        // Clearing first keeps a repeated load from duplicating members.
        models.clear();//清除集合
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage(getResources().getString(R.string.get_data));
        dialog.show();
        Map<String, String> params = new HashMap<>();
        VolleyRequestUtil.RequestPost(this, OA.getInstance().getOaNetConnection().getAddGroupMember(),"联系人", params, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMyError(VolleyError error) {
                // Dismisses only a dialog that is still showing, so a dialog closed by other means
                // is left alone.
                if(dialog.isShowing()){
                    dialog.dismiss();
                }
                Toast.makeText(AddGroupActivity.this, ""+error.getMessage(), Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onMySuccess(String result) {
                if(dialog.isShowing()){
                    dialog.dismiss();
                }
                JsonUtil jsonUtil = new JsonUtil();
                RootModel rootModel = jsonUtil.setMemberModel(result);
                // Rows are added only on success; on failure the list stays empty but is still
                // sorted and pushed to the adapter. Each row is cast to MemberModel.
                if (rootModel.getIsSucceed()) {
                    for (BaseModel mModel : rootModel.getRows()) {
                        models.add((MemberModel) mModel);
                    }
                }
                //排序
                sortModels();
                adapter.setModelList(models);//刷新adapter数据
            }
        });

    }


    /**
     * Shows no progress dialog. On success it returns RESULT_OK to the caller and closes; on error
     * it shows a toast and the screen stays open.
     */
    private void addMember(String ids,String groupId) {
        Map<String, String> params = new HashMap<>();
        params.put("userids", ids);
        params.put("groupid", groupId);
        VolleyRequestUtil.RequestPost(this, OA.getInstance().getOaNetConnection().getAddGroup(),"增加分组人员", params, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMyError(VolleyError error) {
                Toast.makeText(AddGroupActivity.this, ""+error.getMessage(), Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onMySuccess(String result) {
                AddGroupActivity.this.setResult(Activity.RESULT_OK);
                finish();
            }
        });
    }

    /**
     * Sends the checked ids together with a generated group name. It relies on the Add button
     * having checked that at least four members are selected.
     */
    private void createGroup() {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage(getResources().getString(R.string.get_data));
        dialog.show();
        String userids = "";
        String name = "";
        int j = 0;
        for (int i = 0; i <models.size() ; i++) {
            if(models.get(i).isChecked()){
                userids = userids + models.get(i).getId()+",";
                // j runs from 0 to 4, so at most five names are used; with A to F checked the name
                // becomes "A、B、C、D、E...".
                if(j<=4){
                    name = name + models.get(i).getName() + "、";
                    j++;
                }
            }
        }
        // With at least four selected, neither string is empty, so trimming the last separator
        // cannot go out of range.
        userids = userids.substring(0, userids.length() -1);
        name = name.substring(0, name.length() - 1);
        name = name + "...";
        Map<String, String> params = new HashMap<>();
        params.put("userids", userids);
        params.put("name", name);
        VolleyRequestUtil.RequestPost(this, OA.getInstance().getOaNetConnection().getAddGroup(),"增加分组", params, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMyError(VolleyError error) {
                if(dialog.isShowing()){
                    dialog.dismiss();
                }
                Toast.makeText(AddGroupActivity.this, ""+error.getMessage(), Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onMySuccess(String result) {
                if(dialog.isShowing()){
                    dialog.dismiss();
                }
                // Closes without setting a result code, unlike addMember.
                finish();
            }
        });

    }

}
