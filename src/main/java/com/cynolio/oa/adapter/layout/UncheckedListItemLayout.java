/*
 * Shows one account awaiting review: the user name, the account in the phone view, the
 * introduction as the reason, and the picture or a text avatar built from the name.
 */
package com.cynolio.oa.adapter.layout;

import android.content.Context;
import android.widget.TextView;

import com.cynolio.oa.R;
import com.cynolio.oa.adapter.base.BaseLinearLayout;
import com.cynolio.oa.model.UncheckedListModel;
import com.cynolio.oa.utils.GeneralUtil;
import com.cynolio.oa.view.CircleImageView;

/**
 * 待审核列表的一行：头像、姓名、手机号、申请说明
 */
public class UncheckedListItemLayout extends BaseLinearLayout {

    private CircleImageView avatar;
    private TextView textAvatar;
    private TextView name;
    private TextView phone;
    private TextView reason;

    public UncheckedListItemLayout(Context context) {
        super(context, R.layout.item_unchecked_list);
        avatar = (CircleImageView) findViewById(R.id.iv_item_unchecked_avatar);
        textAvatar = (TextView) findViewById(R.id.tv_item_unchecked_avatar);
        name = (TextView) findViewById(R.id.tv_item_unchecked_name);
        phone = (TextView) findViewById(R.id.tv_item_unchecked_phone);
        reason = (TextView) findViewById(R.id.tv_item_unchecked_reason);
    }

    public void setModel(UncheckedListModel model) {
        // Each field goes through "" +, so a null becomes the text "null". The avatar text is the
        // last two characters of the name, or the whole name when it has two characters or fewer.
        String userName = "" + model.getUsername();
        name.setText(userName);
        phone.setText("" + model.getAccount());
        reason.setText("" + model.getIntroduction());
        GeneralUtil.setImage(model.getPicture(), textAvatar, avatar,
                userName.length() > 2 ? userName.substring(userName.length() - 2) : userName);
    }
}
