/*
 * Hosts four tabs whose fragments, tab views, icons and texts sit in parallel arrays indexed 0 to
 * 3 in the same order. select() hides the shown fragment, shows or adds the chosen one and
 * recolours every tab. current holds the shown index and starts at -1, so the first call always
 * goes through. After the first tab is shown, the user is logged in to the call SDK with the phone
 * and full name from LoginController.
 */
package com.cynolio.oa.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynolio.oa.R;
import com.cynolio.oa.activity.base.BaseActivity;
import com.cynolio.oa.activity.fragment.ContactListFragment;
import com.cynolio.oa.activity.fragment.MineFragment;
import com.cynolio.oa.activity.fragment.NoticeFragment;
import com.cynolio.oa.activity.fragment.WorkFragment;
import com.cynolio.oa.application.OA;
import com.cynolio.oa.controller.LoginController;
import com.cynolio.oa.factroy.theme.BaseOATheme;
import com.yuntongxun.plugin.common.SDKCoreHelper;

/**
 * 主界面：消息、工作、通讯录、我的四个标签，图标取自当前主题
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The three id arrays, fragments, icons and iconsSelected must keep the same order, because
     * index i of each belongs to the same tab.
     */
    private static final int[] TAB_IDS = {R.id.layout_main_notice, R.id.layout_main_work, R.id.layout_main_contact, R.id.layout_main_mine};
    private static final int[] ICON_IDS = {R.id.iv_main_notice, R.id.iv_main_work, R.id.iv_main_contact, R.id.iv_main_mine};
    private static final int[] TEXT_IDS = {R.id.tv_main_notice, R.id.tv_main_work, R.id.tv_main_contact, R.id.tv_main_mine};

    private final Fragment[] fragments = {new NoticeFragment(), new WorkFragment(), new ContactListFragment(), new MineFragment()};
    private int[] icons;
    private int[] iconsSelected;
    private int selectedColor;
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //标签页每次重建，不恢复旧的fragment
        super.onCreate(null);
        setContentView(R.layout.activity_main);
        BaseOATheme theme = OA.getInstance().getThemeProvider().produce();
        icons = new int[]{theme.getMessage(), theme.getWork(), theme.getContact(), theme.getMine()};
        iconsSelected = new int[]{theme.getMessageSe(), theme.getWorkSe(), theme.getContactSe(), theme.getMineSe()};
        // Resolved once here, so the icons and selectedColor stay fixed for the life of the
        // activity.
        selectedColor = getResources().getColor(theme.getMainItemColor());
        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        select(0);
        //以本人手机号和姓名登录云通讯，设置里退出登录时注销
        SDKCoreHelper.login(LoginController.getPhone(), LoginController.getfullname());
    }

    @Override
    public void onClick(View v) {
        // Matches the clicked view against TAB_IDS; a view that is not in the array changes
        // nothing.
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (v.getId() == TAB_IDS[i]) {
                select(i);
            }
        }
    }

    /**
     * 显示第index个标签，首次显示时才加入fragment
     */
    private void select(int index) {
        if (index == current) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            ft.hide(fragments[current]);
        }
        if (fragments[index].isAdded()) {
            ft.show(fragments[index]);
        } else {
            ft.add(R.id.layout_main_content, fragments[index]);
        }
        // commitNow applies the transaction at once. isAdded() is therefore already true when this
        // tab is chosen again, and the fragment is shown rather than added a second time.
        ft.commitNow();
        current = index;
        for (int i = 0; i < TAB_IDS.length; i++) {
            ((ImageView) findViewById(ICON_IDS[i])).setImageResource(i == index ? iconsSelected[i] : icons[i]);
            ((TextView) findViewById(TEXT_IDS[i])).setTextColor(i == index ? selectedColor : 0xFF888888);
        }
    }
}
