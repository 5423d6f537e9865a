/*
 * Recent-contacts tab: three fixed entries open all contacts, the organisation contact list and
 * groups, and a list below shows recent contacts fetched from the server. initView binds the
 * entries and the adapter and then calls initData, which asks getContactList for the type recent.
 * On success the fragment replaces modelList with a new list and hands it to the adapter. The item
 * click handler reads that same field, so a click resolves against the most recently loaded list.
 * A noLogin reply sends the user to the login screen.
 */
package com.cynolio.oa.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.cynolio.oa.R;
import com.cynolio.oa.activity.ContactListActivity;
import com.cynolio.oa.activity.GroupActivity;
import com.cynolio.oa.activity.LoginActivity;
import com.cynolio.oa.activity.PersonalInformationActivity;
import com.cynolio.oa.activity.base.BaseActivity;
import com.cynolio.oa.adapter.RecentContactListAdapter;
import com.cynolio.oa.application.OA;
import com.cynolio.oa.model.RecentUserModel;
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

/**
 * 最近联系人
 */
public class ContactListFragment extends BaseFragment {
    private ImageView iconAll;
    private ImageView iconOrg;
    private RelativeLayout rellayoutAll;
    private RelativeLayout rellayoutOrg;
    private RelativeLayout rellayoutGroup;
    private LinearLayout layoutAll;
    private LinearLayout layoutOrg;
    private LinearLayout layoutGroup;
    private ListView recentList;
    private RecentContactListAdapter adapter;
    /**
     * Starts empty and is given to the adapter at construction; each successful load replaces it
     * with a new list instead of filling this one.
     */
    private List<RecentUserModel> modelList=new ArrayList<>();

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        iconAll=(ImageView) view.findViewById(R.id.icon_contactList_all);
        iconOrg=(ImageView) view.findViewById(R.id.icon_contactList_org);
        getResources().getDrawable(R.mipmap.all);
        getResources().getDrawable(R.mipmap.org);
        rellayoutAll=(RelativeLayout)view.findViewById(R.id.rellayout_contactList_all);
        rellayoutOrg=(RelativeLayout)view.findViewById(R.id.rellayout_contactList_org);
        rellayoutGroup=(RelativeLayout)view.findViewById(R.id.rellayout_contactList_group);
        rellayoutAll.setBackgroundResource(GeneralUtil.getRandomRes());
        rellayoutOrg.setBackgroundResource(GeneralUtil.getRandomRes());
        rellayoutGroup.setBackgroundResource(GeneralUtil.getRandomRes());
        layoutAll=(LinearLayout)view.findViewById(R.id.layout_contactList_all);
        layoutOrg=(LinearLayout)view.findViewById(R.id.layout_contactList_org);
        layoutGroup=(LinearLayout)view.findViewById(R.id.layout_contactList_group);
        //所有人
        layoutAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The all-contacts entry opens a URL page through GeneralUtil.startUrlActivity
                // rather than a native screen, and the label string is passed along with it.
                GeneralUtil.startUrlActivity((BaseActivity) getActivity(), OA.getInstance().getOaNetConnection().getAllContact(), true, getResources().getString(R.string.text_contactList_all));
            }
        });
        //通讯录
        layoutOrg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(), ContactListActivity.class);
                // The ORIGIN extra is set to ORIGIN_ORG for ContactListActivity to read.
                intent.putExtra(ContactListActivity.ORIGIN,ContactListActivity.ORIGIN_ORG);
                startActivity(intent);
            }
        });
        //群组
        layoutGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(), GroupActivity.class);
                startActivity(intent);
            }
        });
        recentList=(ListView)view.findViewById(R.id.listView_contactList_recent);
        adapter=new RecentContactListAdapter(getContext(),modelList,recentList);
        recentList.setAdapter(adapter);
        recentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), PersonalInformationActivity.class);
                // position indexes modelList directly, so modelList must hold the same rows the
                // adapter shows; the user id is turned into a String by the "" + prefix before it
                // is sent as the ID extra.
                intent.putExtra(PersonalInformationActivity.ID, "" + modelList.get(position).getUserid());
                startActivity(intent);
            }
        });
        while (!isAdded()){

        }
        // initData starts a load on every view creation, so coming back to a recreated view
        // fetches the recent list again.
        initData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_contact_list;
    }

    @Override
    protected String getTitle() {
        return getResources().getString(R.string.text_top_bar_contactList);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initData(){
        // The adapter field passed here is the one the success callback updates.
        getContactList(getContext(),"recent",adapter);
    }

    /**
     * Posts type to the contact endpoint and fills adapter from the reply; context is used for the
     * request and the error toast, so it must be non-null when this is called.
     */
    public void getContactList(final Context context, String type, final RecentContactListAdapter adapter){
        Map<String,String> params=new HashMap<>();
        //请求类型，最近联系人recent
        params.put("type",type);
        VolleyRequestUtil volleyRequestUtil=new VolleyRequestUtil();
        volleyRequestUtil.RequestPost(context, OA.getInstance().getOaNetConnection().getContact(), "联系人列表", params, new VolleyListenerInterface(context, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMyError(VolleyError error) {
                Toast.makeText(context, context.getResources().getString(R.string.json_error_notice), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onMySuccess(String result) {
                JsonUtil jsonUtil = new JsonUtil();
                // Every row must be a RecentUserModel, because each one is cast to that type
                // below.
                RootModel rootModel=jsonUtil.setRecentContactModel(result);
                if (rootModel.getIsSucceed()){
                    // A fresh list replaces the old one, so repeated loads never add duplicates,
                    // e.g. a reply with three rows leaves exactly three entries.
                    modelList=new ArrayList<>();
                    for (BaseModel model:rootModel.getRows()){
                        modelList.add((RecentUserModel)model);
                    }
                    adapter.setModelList(modelList);
                }
                else if (rootModel.getMessage().equals("noLogin")){
                    if (ContactListFragment.this.isAdded()){
                        Toast.makeText(context, getResources().getString(R.string.login_error_noLogin), Toast.LENGTH_SHORT).show();
                        Intent intent=new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    }
                }
                else{
                    if (ContactListFragment.this.isAdded()){
                        Toast.makeText(context, "失败," + rootModel.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }
}
