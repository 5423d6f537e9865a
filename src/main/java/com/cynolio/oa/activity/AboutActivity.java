/*
 * Shows the about screen: a back icon closes the activity, a text view shows the version returned
 * by GeneralUtil, and tapping the introduction row opens a web page. That page's address comes
 * from the shared network settings object held by OA. The contact view is looked up but given no
 * behaviour here.
 */
package com.cynolio.oa.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynolio.oa.R;
import com.cynolio.oa.activity.base.BaseActivity;
import com.cynolio.oa.application.OA;
import com.cynolio.oa.utils.GeneralUtil;

public class AboutActivity extends BaseActivity {

    private ImageView ivBack;
    private TextView tvVersionName;
    private TextView tvContact;
    private LinearLayout llIntroduct;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_about);
        initView();
    }


    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_about_back);
        tvVersionName = (TextView) findViewById(R.id.tvVersionName);
        tvContact = (TextView) findViewById(R.id.tvContact);
        llIntroduct = (LinearLayout) findViewById(R.id.llIntroduct);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Concatenating with an empty string turns whatever getVersion returns into text, whatever
        // its type; a null result would show as the word null.
        tvVersionName.setText(""+ GeneralUtil.getVersion());
        llIntroduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The URL is read at tap time, not at screen creation, so it reflects the network
                // settings current when the row is pressed.
                GeneralUtil.startUrlActivity(AboutActivity.this, OA.getInstance().getOaNetConnection().getGywm());
            }
        });
    }


}
