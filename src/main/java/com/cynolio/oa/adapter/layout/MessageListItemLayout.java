/*
 * Fills one message row from a DBModel. "msn" rows show the sender's picture or name, and other
 * types show a fixed icon chosen by type. The title, text, time and an unread marker follow.
 */
package com.cynolio.oa.adapter.layout;

import android.content.Context;
import android.widget.TextView;

import com.cynolio.oa.R;
import com.cynolio.oa.adapter.base.BaseLinearLayout;
import com.cynolio.oa.db.DBModel;
import com.cynolio.oa.utils.GeneralUtil;
import com.cynolio.oa.view.CircleImageView;

/**
 * 消息列表的一行：按类型显示图标，标题、内容、时间与未读数
 */
public class MessageListItemLayout extends BaseLinearLayout {

    private CircleImageView icon;
    private TextView tvIcon;
    private TextView title;
    private TextView text;
    private TextView time;
    private TextView count;

    public MessageListItemLayout(Context context) {
        super(context, R.layout.message_item);
        icon = (CircleImageView) findViewById(R.id.image_message_icon);
        tvIcon = (TextView) findViewById(R.id.tv_message_icon);
        title = (TextView) findViewById(R.id.text_message_title);
        text = (TextView) findViewById(R.id.text_message_text);
        time = (TextView) findViewById(R.id.text_message_time);
        count = (TextView) findViewById(R.id.text_message_count);
    }

    public void setModel(DBModel model) {
        boolean msn = "msn".equals(model.getType());
        if (msn) {
            //即时消息显示发送人头像，无头像时显示名字后两个字
            String name = model.getUsername() == null ? "" : model.getUsername();
            // The fallback text is the last two characters of the name; for example, a
            // three-character name shows its final two. A null name gives empty text.
            GeneralUtil.setImage(model.getIcon(), tvIcon, icon, name.length() > 2 ? name.substring(name.length() - 2) : name);
        } else {
            tvIcon.setVisibility(GONE);
            icon.setVisibility(VISIBLE);
            icon.setImageResource(getIconRes(model.getType()));
        }
        title.setText(model.getTitle());
        text.setText(model.getText());
        // time is stored as a number string, and text that is not a number throws
        // NumberFormatException here.
        time.setText(GeneralUtil.convertFromDateToYear(Long.parseLong(model.getTime())));
        //即时消息未读显示红点，通知显示未读数
        boolean unread = msn ? model.getRead() == 0 : !"0".equals(model.getCount());
        // For "msn" the marker is an empty dot shown while the message is unread. Other types show
        // the count: count "3" shows 3, while "0" hides the marker but keeps its space, since it
        // becomes INVISIBLE.
        count.setVisibility(unread ? VISIBLE : INVISIBLE);
        count.setText(msn ? "" : model.getCount());
    }

    private int getIconRes(String type) {
        switch (type) {
            case "notice":
                return R.mipmap.sp;
            case "wgh":
                return R.mipmap.wgh;
            case "xtgg":
                return R.mipmap.oa_gg;
            // Any other type gets this default icon.
            default:
                return R.mipmap.oa_rw;
        }
    }
}
