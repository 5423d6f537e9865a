package com.cynolio.oa.adapter.layout;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynolio.oa.R;
import com.cynolio.oa.adapter.base.BaseLinearLayout;
import com.cynolio.oa.model.UserListModel;
import com.cynolio.oa.utils.GeneralUtil;
import com.cynolio.oa.view.CircleImageView;

public class ContactListItemLayout extends BaseLinearLayout {

    private Context context;
    private LinearLayout layout;
    private CircleImageView avatar;
    private TextView name;
    private TextView origin;
    private TextView textAvatar;

    public ContactListItemLayout(Context context) {
        super(context, R.layout.contact_item);
        this.context = context;
        initView();
    }

    private void initView() {
        layout = (LinearLayout) findViewById(R.id.layout_contact);
        avatar = (CircleImageView) findViewById(R.id.image_contact_avatar);
        name = (TextView) findViewById(R.id.text_contact_name);
        origin = (TextView) findViewById(R.id.text_contact_origin);
        textAvatar = (TextView) findViewById(R.id.text_contact_avatar);
    }

    public void setModel(UserListModel model) {
        origin.setText("" + model.getOrgname());
        name.setText("" + model.getName());
        origin.setText("" + model.getOrgname());
        String picName;
        if(model.getName().length() > 2) {
            picName = model.getName().substring(model.getName().length() - 2);
        } else {
            picName = model.getName();
        }
        GeneralUtil.setImage(model.getPicture(), textAvatar, avatar, picName);
    }
}
