package com.cynolio.oa.activity.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.cynolio.oa.R;
import com.cynolio.oa.activity.base.BaseActivity;
import com.cynolio.oa.adapter.MessageListAdapter;
import com.cynolio.oa.application.OA;
import com.cynolio.oa.db.DBManager;
import com.cynolio.oa.db.DBModel;
import com.cynolio.oa.model.base.RootModel;
import com.cynolio.oa.utils.GeneralUtil;
import com.cynolio.oa.utils.JsonUtil;
import com.cynolio.oa.utils.VolleyListenerInterface;
import com.cynolio.oa.utils.VolleyRequestUtil;
import com.cynolio.oa.view.CircleImageView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通知Fragment，包括功能的通知和数据库的消息
 */

public class NoticeFragment extends BaseFragment {


    public static final int RECEIVED = 100000;
    /**
     * 当前Fragment的静态实例
     */
    private static NoticeFragment noticeFragment = new NoticeFragment();

    /**
     * 列表布局
     */
    private ListView msgListView;

    /**
     * 消息列表适配器
     */
    private MessageListAdapter adapter;

    /**
     * 消息的ArrayList
     */
    private List<DBModel> modelList = new ArrayList<>();


    private CircleImageView circleShenpi;
    private TextView tvShenpi;
    private TextView title;
    private TextView text;
    private TextView time;
    private TextView count;
    private LinearLayout layoutFragmentNoticeShenpi;

    private CircleImageView circleWgh;
    private TextView tvWgh;
    private TextView wghTitle;
    private TextView wghText;
    private TextView wghTime;
    private TextView wghCount;
    private LinearLayout layoutFragmentNoticeWgh;


    private CircleImageView circleRw;
    private TextView tvRw;
    private TextView rwTitle;
    private TextView rwText;
    private TextView rwTime;
    private TextView rwCount;
    private LinearLayout layoutFragmentNoticeRw;


    private CircleImageView circleRwbl;
    private TextView tvRwbl;
    private TextView rwblTitle;
    private TextView rwblText;
    private TextView rwblTime;
    private TextView rwblCount;
    private LinearLayout layoutFragmentNoticeRwbl;


    private CircleImageView circleRwwc;
    private TextView tvRwwc;
    private TextView rwwcTitle;
    private TextView rwwcText;
    private TextView rwwcTime;
    private TextView rwwcCount;
    private LinearLayout layoutFragmentNoticeRwwc;

    private ImageView ivNodata;
    private LinearLayout llMsg;
    private DBModel shenpiModel,rwModel,rwblModel,rwwcModel,wghModel,xtggModel;

    public static NoticeFragment getNoticeFragment() {
        return noticeFragment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        noticeFragment = this;
        //这三个引用分别是审批的头像,类型
        circleShenpi = (CircleImageView) view.findViewById(R.id.image_shenpi_icon);
        tvShenpi = (TextView) view.findViewById(R.id.tv_shenpi_icon);
        title = (TextView) view.findViewById(R.id.text_shenpi_title);
        //审批的消息
        text = (TextView) view.findViewById(R.id.text_shenpi_text);
        //标记接收的时间
        time = (TextView) view.findViewById(R.id.text_shenpi_time);
        //标记的消息数目
        count = (TextView) view.findViewById(R.id.text_shenpi_count);
        ivNodata= (ImageView) view.findViewById(R.id.iv_nodata);
        llMsg= (LinearLayout) view.findViewById(R.id.ll_msg);

        circleWgh = (CircleImageView) view.findViewById(R.id.image_wgh_icon);
        tvWgh = (TextView) view.findViewById(R.id.tv_wgh_icon);
        wghTitle = (TextView) view.findViewById(R.id.text_wgh_title);
        wghText = (TextView) view.findViewById(R.id.text_wgh_text);
        wghTime = (TextView) view.findViewById(R.id.text_wgh_time);
        wghCount = (TextView) view.findViewById(R.id.text_wgh_count);


        circleRw = (CircleImageView) view.findViewById(R.id.image_rw_icon);
        tvRw = (TextView) view.findViewById(R.id.tv_rw_icon);
        rwTitle = (TextView) view.findViewById(R.id.text_rw_title);
        rwText = (TextView) view.findViewById(R.id.text_rw_text);
        rwTime = (TextView) view.findViewById(R.id.text_rw_time);
        rwCount = (TextView) view.findViewById(R.id.text_rw_count);


        circleRwbl = (CircleImageView) view.findViewById(R.id.image_rwbl_icon);
        tvRwbl = (TextView) view.findViewById(R.id.tv_rwbl_icon);
        rwblTitle = (TextView) view.findViewById(R.id.text_rwbl_title);
        rwblText = (TextView) view.findViewById(R.id.text_rwbl_text);
        rwblTime = (TextView) view.findViewById(R.id.text_rwbl_time);
        rwblCount = (TextView) view.findViewById(R.id.text_rwbl_count);


        circleRwwc = (CircleImageView) view.findViewById(R.id.image_rwwc_icon);
        tvRwwc = (TextView) view.findViewById(R.id.tv_rwwc_icon);
        rwwcTitle = (TextView) view.findViewById(R.id.text_rwwc_title);
        rwwcText = (TextView) view.findViewById(R.id.text_rwwc_text);
        rwwcTime = (TextView) view.findViewById(R.id.text_rwwc_time);
        rwwcCount = (TextView) view.findViewById(R.id.text_rwwc_count);


        layoutFragmentNoticeShenpi = (LinearLayout) view.findViewById(R.id.layout_shenpi);
        layoutFragmentNoticeWgh = (LinearLayout) view.findViewById(R.id.layout_wgh);
        layoutFragmentNoticeRw = (LinearLayout) view.findViewById(R.id.layout_rw);
        layoutFragmentNoticeRwbl = (LinearLayout) view.findViewById(R.id.layout_rwbl);
        layoutFragmentNoticeRwwc = (LinearLayout) view.findViewById(R.id.layout_rwwc);
        //初始默认布局状态是gone
        layoutFragmentNoticeShenpi.setVisibility(View.GONE);
        layoutFragmentNoticeWgh.setVisibility(View.GONE);
        layoutFragmentNoticeRw.setVisibility(View.GONE);
        layoutFragmentNoticeRwbl.setVisibility(View.GONE);
        layoutFragmentNoticeRwwc.setVisibility(View.GONE);

        //设置每个小布局的图标
        circleShenpi.setImageResource(R.mipmap.sp);
        circleWgh.setImageResource(R.mipmap.wgh);
        circleRw.setImageResource(R.mipmap.oa_rw);
        circleRwbl.setImageResource(R.mipmap.oa_rw);
        circleRwwc.setImageResource(R.mipmap.oa_rw);

        //设置每个布局背景随机
        tvShenpi.setBackgroundResource(GeneralUtil.getRandomRes());
        tvWgh.setBackgroundResource(GeneralUtil.getRandomRes());
        tvRw.setBackgroundResource(GeneralUtil.getRandomRes());
        tvRwbl.setBackgroundResource(GeneralUtil.getRandomRes());
        tvRwwc.setBackgroundResource(GeneralUtil.getRandomRes());

        // 初始化消息列表的适配器类
        msgListView = (ListView) view.findViewById(R.id.fragment_notice_list);
        adapter = new MessageListAdapter(getContext(), modelList, msgListView);
        msgListView.setAdapter(adapter);
        msgListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int i, long l) {
                if (modelList.get(i).getType().equals("msn")) {
                    new AlertDialog.Builder(getContext()).setTitle("删除数据?").setMessage("确定删除该条数据吗？").setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            DBManager dbManager = new DBManager(getContext());
                            dbManager.delete(modelList.get(i));
                            modelList.remove(i);
                            adapter.setModelList(modelList);
                        }
                    }).setNegativeButton("否", null).show();
                }
                return true;
            }
        });
        //列表点击事件
        msgListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                if (modelList.get(i).getType().equals("msn")) {
                    String mStr = modelList.get(i).getJsonStr();
                    try {
                        mStr = URLEncoder.encode(mStr, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    GeneralUtil.startUrlActivity((BaseActivity) getActivity(), OA.getInstance().getOaNetConnection().getXiaoxixq() + "?data=" + mStr + "&isread=" + modelList.get(i).getRead());
                    DBManager dbManager =new DBManager(getContext());
                    modelList.get(i).setRead(1);
                    dbManager.update(modelList.get(i));
                    adapter.setModelList(modelList);
                } else if(modelList.get(i).getType().equals("notice")){
                    //审批点击，更新已读通知
                    handleAction(shenpiModel, OA.getInstance().getOaNetConnection().getMsgSp());
                }else if(modelList.get(i).getType().equals("wgh")){
                    //进网格化点击，更新已读通知
                    handleAction(wghModel, OA.getInstance().getOaNetConnection().getMsgWgh());
                }else if(modelList.get(i).getType().equals("renwu")){
                    //任务点击，更新已读通知
                    handleAction(rwModel, OA.getInstance().getOaNetConnection().getMsgRw());
                }else if(modelList.get(i).getType().equals("renwubanli")){
                    //任务办理点击，更新已读通知
                    handleAction(rwblModel, OA.getInstance().getOaNetConnection().getMsgRwbl());
                }else if(modelList.get(i).getType().equals("renwuwancheng")){
                    //任务完成点击，更新已读通知
                    handleAction(rwwcModel, OA.getInstance().getOaNetConnection().getMsgRwwc());
                }else if(modelList.get(i).getType().equals("xtgg")){
                    //系统公告点击，更新已读通知
                    handleAction(xtggModel, OA.getInstance().getOaNetConnection().getMsgXtgg());
                }
            }
        });

        layoutFragmentNoticeShenpi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                count.setVisibility(View.INVISIBLE);
                //清空未读数量
                DBManager dbManager = new DBManager(getContext());
                shenpiModel.setCount("0");
                dbManager.updateType(shenpiModel);
                GeneralUtil.startUrlActivity((BaseActivity) getActivity(), OA.getInstance().getOaNetConnection().getMsgSp());
            }
        });


        layoutFragmentNoticeWgh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //网格化要有session才能登陆
                String url=OA.getInstance().getOaNetConnection().getMsgWgh(OA.getInstance().getOaUser().getWghBaseUrl());
                String[] parts = url.split(":");
                String http = parts[1];
                parts = parts[1].split("//");
                String webviewBase =parts[1];
                if (OA.getInstance().getOaUser().getWghSessionId() == null || OA.getInstance().getOaUser().getWghSessionId().equals("")) {
                    loginIn(OA.getInstance().getOaUser().getWghBaseUrl(), url);
                } else {
                    //点击后，更新未读信息
                    DBManager dbManager = new DBManager(getContext());
                    wghModel.setCount("0");
                    dbManager.updateType(wghModel);
                    GeneralUtil.startUrlActivity((BaseActivity) getActivity(), url, OA.getInstance().getOaUser().getWghSessionId(),webviewBase);
                }
            }
        });

        layoutFragmentNoticeRw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //清空未读数量
                DBManager dbManager = new DBManager(getContext());
                rwModel.setCount("0");
                dbManager.updateType(rwModel);
               if(rwModel.getTaskid() != null)
                   GeneralUtil.startUrlActivity((BaseActivity) getActivity(), OA.getInstance().getOaNetConnection().getMsgRw());
                else
                   Toast.makeText(getActivity(),"配置中",Toast.LENGTH_SHORT).show();

            }
        });

        layoutFragmentNoticeRwbl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //清空未读数量
                DBManager dbManager = new DBManager(getContext());
                rwblModel.setCount("0");
                dbManager.updateType(rwblModel);
                if(rwblModel.getTaskid() != null)
                    GeneralUtil.startUrlActivity((BaseActivity) getActivity(), OA.getInstance().getOaNetConnection().getMsgRwbl());
                else
                    Toast.makeText(getActivity(),"配置中",Toast.LENGTH_SHORT).show();
            }
        });

        layoutFragmentNoticeRwwc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //清空未读数量
                DBManager dbManager = new DBManager(getContext());
                rwwcModel.setCount("0");
                dbManager.updateType(rwwcModel);
                if(rwwcModel.getTaskid() != null)
                    GeneralUtil.startUrlActivity((BaseActivity) getActivity(), OA.getInstance().getOaNetConnection().getMsgRwwc());
                else
                    Toast.makeText(getActivity(),"配置中",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 更新数据库中数据，更新已读消息，根据类型和url点击后跳转的界面
     * @param model
     * @param url
     */
    private void handleAction(DBModel model, String url){
        DBManager dbManager = new DBManager(getContext());
        int index= modelList.indexOf(model);
        model.setCount("0");
        dbManager.updateType(model);
        modelList.set(index,model);
        adapter.setModelList(modelList);
        GeneralUtil.startUrlActivity((BaseActivity) getActivity(), url);
    }

    /**
     * 内网登录
     *
     * @param baseUrl
     * @param url
     */
    private void loginIn(String baseUrl, final String url) {
        Map<String, String> params = new HashMap<>();
        String loginUrl = baseUrl;
        if (!loginUrl.endsWith("/")) {
            loginUrl += "/";
        }
        VolleyRequestUtil.RequestPostNoSession(getContext(), loginUrl + "nloginByPhone.ht?phone=" + OA.getInstance().getOaUser().getUserModel().getUsername(), "内网登陆", params, new VolleyListenerInterface(getContext(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                if (getActivity() == null) {
                    return;
                }
                JsonUtil jsonUtil = new JsonUtil();
                RootModel rootModel = jsonUtil.setInModel(result);
                if (rootModel.getIsSucceed()) {
                    DBManager dbManager = new DBManager(getContext());
                    wghModel.setCount("0");
                    dbManager.updateType(wghModel);

                    String[] parts = url.split(":");
                    String http = parts[1];
                    parts = parts[1].split("//");
                    String webviewBase =parts[1];
                    GeneralUtil.startUrlActivity((BaseActivity) getActivity(), url, rootModel.getNewPrimaryKeys().getWghSessionid(),webviewBase);
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_notice;
    }

    @Override
    protected String getTitle() {
        return getResources().getString(R.string.text_top_bar_notice);
    }

    public MessageListAdapter getAdapter() {
        return adapter;
    }

    private void initData() {
        DBManager dbManager = new DBManager(getContext());
        modelList.clear();
        List<DBModel> shenpiList = new ArrayList<>();
        shenpiList = dbManager.query("notice");
        List<DBModel> wghList = new ArrayList<>();
        wghList = dbManager.query("wgh");
        List<DBModel> rwList = new ArrayList<>();
        rwList = dbManager.query("renwu");
        List<DBModel> rwblList = new ArrayList<>();
        rwblList = dbManager.query("renwubanli");
        List<DBModel> rwwcList = new ArrayList<>();
        rwwcList = dbManager.query("renwuwancheng");
        List<DBModel> xtggList = new ArrayList<>();
        xtggList = dbManager.query("xtgg");
        if (shenpiList.size() > 0) {
            shenpiModel = shenpiList.get(shenpiList.size() - 1);
            modelList.add(shenpiModel);
        }else{
            shenpiModel = null;
        }
        if (wghList.size() > 0) {
            wghModel = wghList.get(wghList.size() - 1);
            modelList.add(wghModel);
        }else{
            wghModel = null;
        }

        if (xtggList.size() > 0) {
            xtggModel = xtggList.get(xtggList.size() - 1);
            modelList.add(xtggModel);
        }else{
            xtggModel = null;
        }

        if (rwList.size() > 0) {
            rwModel = rwList.get(rwList.size() - 1);
            modelList.add(rwModel);
        }else{
            rwModel = null;
        }
        if (rwblList.size() > 0) {
            rwblModel = rwblList.get(rwblList.size() - 1);
            modelList.add(rwblModel);
        }else{
            rwblModel = null;
        }
        if (rwwcList.size() > 0) {
            rwwcModel = rwwcList.get(rwwcList.size() - 1);
            modelList.add(rwwcModel);
        }else{
            rwwcModel = null;
        }

        modelList.addAll(dbManager.query());
    }

    /**
     * 设置是否显示圆圈 是否有数据
     *
     * @param isHave
     */
    private void setNoData(boolean isHave) {
        if (isHave) {
            ivNodata.setVisibility(View.GONE);
            llMsg.setVisibility(View.VISIBLE);
        } else {
            ivNodata.setVisibility(View.VISIBLE);
            llMsg.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isAdded()) {
            initData();
            adapter.setModelList(modelList);
        }
    }

    /**
     * 判断所有小项的可见性，给出信息无数据的圆圈显示
     */
    public void setNoDataVisible(){
        if(layoutFragmentNoticeShenpi.getVisibility() == View.GONE
                && layoutFragmentNoticeWgh.getVisibility() == View.GONE
                && layoutFragmentNoticeRw.getVisibility() == View.GONE
                && layoutFragmentNoticeRwbl.getVisibility() == View.GONE
                && layoutFragmentNoticeRwwc.getVisibility() == View.GONE
                && modelList.size()<=0){
            setNoData(false);
        } else{
            setNoData(true);
        }
    }

    /**
     * 获取审批消息是否有信息
     */
    public void setSP(DBModel shenpiModel){

        if(shenpiModel == null) {
            layoutFragmentNoticeShenpi.setVisibility(View.GONE);
        } else {
            if (shenpiModel.getCount() == "0" ||shenpiModel.getCount().equals("0")) {
                count.setVisibility(View.INVISIBLE);
            } else {
                count.setVisibility(View.VISIBLE);
            }
            layoutFragmentNoticeShenpi.setVisibility(View.VISIBLE);
            count.setText("");
            text.setText(shenpiModel.getText());
            Date currnet = new Date();
            GeneralUtil.convertFromDateToYear(currnet.getTime());
            new Date().getTime();
            GeneralUtil.convertFromDateToMonth(currnet.getTime());
            GeneralUtil.convertFromDateToDay(currnet.getTime());
            GeneralUtil.convertFromDateToHour(currnet.getTime());
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM HH:mm");

            String date = simpleDateFormat.format(new Date(Long.parseLong(shenpiModel.getTime())));
            time.setText(date);
            title.setText("审批");
        }
    }
    /**
     * 获取网格化消息是否有信息
     */
    public void setWgh(DBModel wghModel){
        if(wghModel == null) {
            layoutFragmentNoticeWgh.setVisibility(View.GONE);
        } else {
            //红点显示
            if (wghModel.getCount() == "0" ||wghModel.getCount().equals("0")) {
                wghCount.setVisibility(View.INVISIBLE);
            } else {
                wghCount.setVisibility(View.VISIBLE);
            }
            layoutFragmentNoticeWgh.setVisibility(View.VISIBLE);
            wghCount.setText("");
            wghText.setText(wghModel.getText());
            wghTime.setText(GeneralUtil.convertFromDateToYear(Long.valueOf(wghModel.getTime())));
            wghTitle.setText("网格化");
        }
    }
    /**
     * 获取任务是否有信息
     */
    public void setRw(DBModel rwModel){
        if(rwModel == null) {
            layoutFragmentNoticeRw.setVisibility(View.GONE);
        } else {
            //红点显示
            if (rwModel.getCount() == "0" ||rwModel.getCount().equals("0")) {
                rwCount.setVisibility(View.INVISIBLE);
            } else {
                rwCount.setVisibility(View.VISIBLE);
            }
            layoutFragmentNoticeRw.setVisibility(View.VISIBLE);
            rwCount.setText("");
            rwText.setText(rwModel.getText());
            rwTime.setText(GeneralUtil.convertFromDateToYear(Long.valueOf(rwModel.getTime())));
            rwTitle.setText("任务");
        }
    }

    /**
     * 获取任务办理是否有信息
     */
    public void setRwbl(DBModel rwblModel){
        if(rwblModel == null) {
            layoutFragmentNoticeRwbl.setVisibility(View.GONE);
        } else {
            //红点显示
            if (rwblModel.getCount() == "0" ||rwblModel.getCount().equals("0")) {
                rwblCount.setVisibility(View.INVISIBLE);
            } else {
                rwblCount.setVisibility(View.VISIBLE);
            }
            layoutFragmentNoticeRwbl.setVisibility(View.VISIBLE);
            rwblCount.setText("");
            rwblText.setText(rwblModel.getText());
            rwblTime.setText(GeneralUtil.convertFromDateToYear(Long.valueOf(rwblModel.getTime())));
            rwblTitle.setText("任务办理");
        }
    }

    /**
     * 获取完成是否有信息
     */
    public void setRwwc(DBModel rwwcModel){
        if(rwwcModel == null) {
            layoutFragmentNoticeRwwc.setVisibility(View.GONE);
        } else {
            //红点显示
            if (rwwcModel.getCount() == "0" ||rwwcModel.getCount().equals("0")) {
                rwwcCount.setVisibility(View.INVISIBLE);
            } else {
                rwwcCount.setVisibility(View.VISIBLE);
            }
            layoutFragmentNoticeRwwc.setVisibility(View.VISIBLE);
            rwwcCount.setText("");
            rwwcText.setText(rwwcModel.getText());
            rwwcTime.setText(GeneralUtil.convertFromDateToYear(Long.valueOf(rwwcModel.getTime())));
            rwwcTitle.setText("任务完成");
        }
    }
}
