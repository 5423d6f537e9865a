/*
 * Shows one recent contact: full name, organisation, and either the picture or a text avatar built
 * from the name.
 */
package com.cynolio.oa.adapter.layout;

import android.content.Context;
import android.widget.TextView;

import com.cynolio.oa.R;
import com.cynolio.oa.adapter.base.BaseLinearLayout;
import com.cynolio.oa.model.RecentUserModel;
import com.cynolio.oa.utils.GeneralUtil;
import com.cynolio.oa.view.CircleImageView;

/**
 * 最近联系人的一行：头像、姓名、机构
 */
public class RecentContactListItemLayout extends BaseLinearLayout {

    private CircleImageView avatar;
    private TextView textAvatar;
    private TextView name;
    private TextView org;

    public RecentContactListItemLayout(Context context) {
        super(context, R.layout.recent_contact_item);
        avatar = (CircleImageView) findViewById(R.id.image_recent_avatar);
        textAvatar = (TextView) findViewById(R.id.text_recent_avatar);
        name = (TextView) findViewById(R.id.text_recent_name);
        org = (TextView) findViewById(R.id.text_recent_org);
    }

    public void setModel(RecentUserModel model) {
        // The "" + prefix turns a null name into the text "null". The avatar text is the last two
        // characters of the name, so a four-character name gives its final two, and a name of two
        // characters or fewer is used whole.
        String fullname = "" + model.getFullname();
        name.setText(fullname);
        org.setText(GeneralUtil.checkNull(model.getOrgname()));
        GeneralUtil.setImage(model.getPicture(), textAvatar, avatar,
                fullname.length() > 2 ? fullname.substring(fullname.length() - 2) : fullname);
    }
}
