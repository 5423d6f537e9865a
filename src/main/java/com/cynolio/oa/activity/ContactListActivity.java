/*
 * Shows a list of contacts and opens a person's detail page when a row is tapped. The intent extra
 * ORIGIN chooses what is loaded each time the activity resumes. ORIGIN_ORG sets the title and
 * posts type=org to the contact endpoint. ORIGIN_ALL, which is also the value used when the extra
 * is absent, loads nothing. Fetched rows replace modelList and are handed to the adapter, and the
 * item click reads the same list by position; a search row opens SearchActivity.
 */
package com.cynolio.oa.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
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

public class ContactListActivity extends BaseActivity {

    /**
     * initData reads this intent extra key; the two constants below are the values it handles.
     */
    public static final String ORIGIN = "origin";
    public static final int ORIGIN_ALL = 101;
    public static final int ORIGIN_ORG = 102;

    /**
     * The back control is looked up as a LinearLayout, and tapping it finishes the activity.
     */
    private LinearLayout backImage;

    private ListView listView;
    private RelativeLayout layoutSearch;
    private TextView title;

    private ContactListAdapter adapter;
    /**
     * It starts empty and is replaced, not filled in place, after each successful load; the new
     * list reaches the adapter through setModelList.
     */
    private List<UserListModel> modelList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_list);

        initView();
    }

    private void initView() {

        backImage = (LinearLayout) findViewById(R.id.activity_contact_list_back);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ContactListActivity.this.finish();
            }
        });

        listView = (ListView) findViewById(R.id.listView_contactList);
        // The adapter starts with the initial empty list and is also given the ListView.
        adapter = new ContactListAdapter(ContactListActivity.this,modelList,listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(ContactListActivity.this,PersonalInformationActivity.class);
                Bundle bundle = new Bundle();
                // The row is looked up by position in modelList, so this field must be the list
                // the adapter shows.
                bundle.putSerializable("model",modelList.get(position));
                // The Bundle itself is the extra under key model, with the UserListModel inside it
                // under the same key, so reading the contact back takes two lookups.
                intent.putExtra("model",bundle);
                startActivity(intent);
            }
        });
        listView.setAdapter(adapter);


        title = (TextView) findViewById(R.id.activity_contact_list_title);
        layoutSearch = (RelativeLayout) findViewById(R.id.layout_activity_contactList_search);
        layoutSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ContactListActivity.this, SearchActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Loading here, not in onCreate, fetches the list again every time the activity returns to the
     * foreground, for example after the detail page or search closes.
     */
    @Override
    protected void onResume() {

        initData();
        super.onResume();
    }

    private void initData() {

        // A missing extra falls back to ORIGIN_ALL. Any value other than the two constants matches
        // no case and also loads nothing.
        int origin = getIntent().getIntExtra(ORIGIN,ORIGIN_ALL);
        switch (origin){
            case ORIGIN_ORG:
                title.setText(getResources().getString(R.string.text_contactList_org));
                getContactList(this,"org",getResources().getString(R.string.get_data),adapter);
                break;

            // This path keeps the layout's default title and makes no request, so the list shows
            // whatever modelList already holds, which is empty at first.
            case ORIGIN_ALL:
                break;
        }
    }

    /**
     * It posts the type as the only parameter and, on success, rebuilds modelList from the reply
     * rows. Context and adapter come in as arguments, but the list it writes is the activity's
     * field.
     */
    private void getContactList(final Context context, String type, String dialogMsg, final ContactListAdapter adapter){
        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage(dialogMsg);
        dialog.show();

        final Map<String,String> params = new HashMap<>();
        params.put("type",type);

        VolleyRequestUtil volleyRequestUtil = new VolleyRequestUtil();
        volleyRequestUtil.RequestPost(context, OA.getInstance().getOaNetConnection().getContact(),"联系人",params, new VolleyListenerInterface(context,VolleyListenerInterface.mListener,VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMyError(VolleyError error) {
                if (dialog.isShowing()){
                    dialog.dismiss();
                }
                // A network or server error dismisses the dialog and shows a generic notice, and
                // the list keeps its previous rows.
                Toast.makeText(context,context.getResources().getString(R.string.json_error_notice),Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onMySuccess(String result) {
                if (dialog.isShowing()){
                    dialog.dismiss();
                }
                JsonUtil jsonUtil = new JsonUtil();
                RootModel rootModel = jsonUtil.setContactModel(result);
                // An unsuccessful reply leaves the current list and the adapter untouched and
                // shows no message.
                if (rootModel.getIsSucceed()) {
                    modelList = null;
                    modelList = new ArrayList<>();
                    for (BaseModel model : rootModel.getRows()){
                        // Every row is cast to UserListModel, so a parsed row of any other type
                        // makes the cast throw ClassCastException.
                        modelList.add((UserListModel) model);
                    }
                    // Handing over the new list keeps the adapter and the click handler on the
                    // same object, which the position lookup depends on.
                    adapter.setModelList(modelList);
                }
            }
        });
    }
}
