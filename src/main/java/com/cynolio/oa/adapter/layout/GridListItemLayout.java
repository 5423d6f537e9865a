package com.cynolio.oa.adapter.layout;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.android.volley.VolleyError;
import com.apkfuns.logutils.LogUtils;
import com.cynolio.oa.R;
import com.cynolio.oa.activity.base.BaseActivity;
import com.cynolio.oa.adapter.base.BaseLinearLayout;
import com.cynolio.oa.application.OA;
import com.cynolio.oa.factroy.theme.BaseOATheme;
import com.cynolio.oa.factroy.theme.ThemeProvider;
import com.cynolio.oa.model.GridModel;
import com.cynolio.oa.model.base.RootModel;
import com.cynolio.oa.utils.GeneralUtil;
import com.cynolio.oa.utils.JsonUtil;
import com.cynolio.oa.utils.MapUtil;
import com.cynolio.oa.utils.NetWorkUtils;
import com.cynolio.oa.utils.VolleyListenerInterface;
import com.cynolio.oa.utils.VolleyRequestUtil;

import java.util.HashMap;
import java.util.Map;

public class GridListItemLayout extends BaseLinearLayout {

    private static final String RZ ="oa_rz";
    private static final String KQ ="oa_kq";
    private static final String SQ ="oa_sq";
    private static final String SP ="oa_sp";
    private static final String GG ="oa_gg";
    private static final String WGH ="oa_wgh";
    private static final String WG ="oa_wg";
    private static final String YP ="oa_yp";
    private static final String QD ="oa_qd";
    private static final String RW ="oa_rw";
    private static final String XXCJ ="oa_xxcj";
    private static final String XCAJ_XXCJ ="oa_xcaj_xxcj";
    private static final String MQRZ ="oa_mqrz";
    private static final String HJZX ="oa_hjzx";
    private static final String LDT ="oa_ldt";
    private boolean guiji;

    private ImageView icon;
    private TextView textView;
    private LinearLayout layout;
    private LinearLayout layoutImage;
    private BaseActivity context;
    private ThemeProvider themeProvider;
    private BaseOATheme theme;
    private String baseUrl ;
    private String mapLoginUrl;


    public GridListItemLayout(BaseActivity context) {
        super(context, R.layout.grid_item);
        this.context = context;
        baseUrl = "";
        themeProvider = OA.getInstance().getThemeProvider();
        theme = themeProvider.produce();
        initView();
    }

    private void initView() {
        icon = (ImageView) findViewById(R.id.grid_image);
        textView = (TextView) findViewById(R.id.grid_text);
        layout = (LinearLayout) findViewById(R.id.layout_grid_item);
        layoutImage = (LinearLayout) findViewById(R.id.layout_grid_image);

    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        Log.e("baseUrl == ", baseUrl);
    }

    public void setModel(final GridModel model) {
        if (model.getUnTitle() != null) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(GeneralUtil.dip2px(getContext(), 50),
                    GeneralUtil.dip2px(getContext(), 50));
            LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(GeneralUtil.dip2px(getContext(), 35),
                    GeneralUtil.dip2px(getContext(), 35));
            layoutImage.setLayoutParams(params);
            icon.setLayoutParams(imgParams);
            Drawable drawable = getResources().getDrawable(model.getUnImgResId());
            int w = GeneralUtil.dip2px(getContext(), 50);
            int h = GeneralUtil.dip2px(getContext(), 50);
            Bitmap bitmap = GeneralUtil.drawableToBitmap(drawable, w , h);
            icon.setImageBitmap(bitmap);
            textView.setText(model.getUnTitle());
            layout.setOnClickListener(null);
            layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                      GeneralUtil.startUrlActivity(context, model.getUnUrl());
                }
            });
            return;
        } else {
            VolleyRequestUtil.RequestGet(getContext(), OA.getInstance().getOaNetConnection().getWorkItem(), "网格化",
            new VolleyListenerInterface(getContext(),
                    VolleyListenerInterface.mListener,
                    VolleyListenerInterface.mErrorListener) {
                @Override
                public void onMySuccess(String result) {
                    JsonUtil jsonUtil = new JsonUtil();
                    RootModel rootModel = jsonUtil.setGridModel(result);
                    guiji = rootModel.getNewPrimaryKeys().isGuiji();
                    if (model.getAlias().equals("oa_ldt")) {

                    }
                    if (guiji) {
                        VolleyRequestUtil.RequestPostNoSession(getContext(),baseUrl + "/nloginByPhone.ht?phone="+ OA.getInstance().getOaUser().getUserModel().getUsername(), "内网登陆",
                                null, new VolleyListenerInterface(getContext(),
                                        VolleyListenerInterface.mListener,
                                        VolleyListenerInterface.mErrorListener) {
                                    @Override
                                    public void onMySuccess(String result) {
                                        JsonUtil jsonUtil = new JsonUtil();
                                        RootModel rootModel = jsonUtil.setInModel(result);
                                        Log.e("信息 == ", rootModel.getNewPrimaryKeys()+"");
                                        if (rootModel.getNewPrimaryKeys() != null) {
                                            OA.getInstance().getOaUser().setWghSessionId(rootModel.getNewPrimaryKeys().getWghSessionid());
                                            setLocation();
                                        }
                                    }
                                    @Override
                                    public void onMyError(VolleyError error) {
                                    }

                                });
                    }
                }

                @Override
                public void onMyError(VolleyError error) {
                    Log.e("联网失败", "guiji == " + guiji);
                }
            });
            Log.e("轨迹状态 == ", guiji+"");
        }
        Drawable drawable = getResources().getDrawable(getImg(model.getAlias()));
        int w = GeneralUtil.dip2px(getContext(), 100);
        int h = GeneralUtil.dip2px(getContext(), 100);
        Bitmap bitmap = GeneralUtil.drawableToBitmap(drawable, w , h);
        icon.setImageBitmap(bitmap);
        if (model.getText().equals("西长安街信息采集")) {
            textView.setText("信息采集");
        } else {
            textView.setText(model.getText());
        }
        if (theme.isWorkBackground()) {
            GradientDrawable mGrad = (GradientDrawable) layoutImage.getBackground().mutate();
            mGrad.setColor(getColor(model.getIconCls()));
        }
        layout.setOnClickListener(null);
        layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (model.getRemark().equals("0")) {
                    String url = getUrl(model.getAlias(), baseUrl);
                    Log.e("网络", url);
                    String[] add = url.split(":");
                    String webview = add[1];
                    String[] baseUrl = add[1].split("//");
                    String base = baseUrl[1];
                    loginIn(GridListItemLayout.this.baseUrl, url);
                }else{
                    Log.e("外网用户", "w");
                    Log.e("外网用户走到了这里：", "哈哈");
                    String url = getUrl(model.getAlias());
                    Log.e("外网用户走到了这里：", "哈哈"+url);
                    GeneralUtil.startUrlActivity(context, url);
                    Log.e("外网用户走到了这里：", "END-END");
                }
            }
        });
    }

    public static AMapLocationClient mLocationClient = null;
    private boolean isOk = true;

    private void setLocation(){
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
        mLocationClient = new AMapLocationClient(OA.getInstance().getApplicationContext());
        mLocationClient.setLocationOption(getDefaultOption());
        mLocationClient.setLocationListener(mLocationListener);
        mLocationClient.startLocation();
    }

    private AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setGpsFirst(false);
        option.setHttpTimeOut(30000);
        option.setInterval(30000);
        option.setNeedAddress(true);
        option.setOnceLocation(false);
        option.setOnceLocationLatest(false);
        return option;
    }

    private Handler timeHandler = new Handler();

    private Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                timeHandler.postDelayed(this, 5000);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

    };

    private String provider = null;

    private Map<String, Double> map = new HashMap<>();
    private double longitude = 0.0;
    private double latitude = 0.0;

    public AMapLocationListener mLocationListener = new AMapLocationListener() {

        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation != null) {
                Map<String, Double> map = new HashMap<>();
                map.put("longitude", MapUtil.getLongitude(aMapLocation));
                map.put("latitude", MapUtil.getLatitude(aMapLocation));
                Log.e("发送定位的坐标", MapUtil.getLongitude(aMapLocation) +"    "+MapUtil.getLatitude(aMapLocation));
                sendLocation(map);
            } else {
                LogUtils.d("定位失败");
            }
        }
    };

    private void sendLocation(Map<String, Double> map) {
        if (isOk) {
            sendGPS(map);
        }
    }

    private void sendGPS(Map map) {
        Map<String, String> mapGPS = new HashMap<>();
        if (map != null) {
            mapGPS.put("type", "" + NetWorkUtils.getAPNType(context));
            mapGPS.put("longitude", "" + map.get("longitude"));
            mapGPS.put("lattitude", "" + map.get("latitude"));
            LogUtils.d(mapGPS.toString());
            Log.e("经纬度", "jingwei du == " + mapGPS.toString());
            upLoadMap(mapGPS);
        }
    }

    private void upLoadMap(Map map) {
        VolleyRequestUtil.RequestPostWghSession(OA.getInstance().getApplicationContext(),
                baseUrl +"/dispute/trace/save.ht", "发送定位", map,
                new VolleyListenerInterface(getContext(),
                        VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        Log.e("请求定位的地址", "url == " + baseUrl +"/dispute/trace/save.ht");
                        Log.e("发送成功的回调", "result == " + result);
                        JSONObject jStr = JSONObject.parseObject(result);
                        boolean isSuccess = (boolean) jStr.get("isSucceed");
                        Log.e("上报ok2", isSuccess +"  " + map.toString());
                        isOk = true;
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        LogUtils.d(error.getMessage());
                    }
        });
    }

    private void loginIn(String baseUrl, final String url) {
        Map<String, String> mapLogin = new HashMap<>();
        String base = baseUrl;
        if (!baseUrl.endsWith("/")) {
            base = baseUrl + "/";
        }
        final String finalBaseUrl = base;
        VolleyRequestUtil.RequestPostNoSession(getContext(),finalBaseUrl + "nloginByPhone.ht?phone="+ OA.getInstance().getOaUser().getUserModel().getUsername(), "内网登陆",
                mapLogin, new VolleyListenerInterface(getContext(),
                        VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        Log.e("从内网登录时的url", " == " + finalBaseUrl);
                        mapLoginUrl = finalBaseUrl + "nloginByPhone.ht?phone="+ OA.getInstance().getOaUser().getUserModel().getUsername();
                        JsonUtil jsonUtil = new JsonUtil();
                        RootModel rootModel = jsonUtil.setInModel(result);
                        if (rootModel.getIsSucceed()) {
                            String[] add = url.split(":");
                            String webview = add[1];
                            String[] baseUrl = add[1].split("//");
                            String base = baseUrl[1];
                            OA.getInstance().getOaUser().setWghSessionId(rootModel.getNewPrimaryKeys().getWghSessionid());
                            GeneralUtil.startUrlActivity(context, url, OA.getInstance().getOaUser().getWghSessionId(), base, mapLoginUrl);
                        }
                    }
                    @Override
                    public void onMyError(VolleyError error) {
                    }

                });
    }


    private String getUrl(String alias) {

        Log.e("========方块块片段2", alias.trim());
        switch (alias.trim()) {
            case RZ:
                Log.e("========方块块片段2", "default 日志");
                String rzUrl = OA.getInstance().getOaNetConnection().getWorkRz() + OA.getInstance().getOaUser().getUserModel().getAccount();
                Log.e("========方块块片段2", "url=" + rzUrl);
                return rzUrl;
            case KQ:
                return OA.getInstance().getOaNetConnection().getWorkKq();
            case SQ:
                return OA.getInstance().getOaNetConnection().getWorkSq() + OA.getInstance().getOaUser().getToken();
            case SP:
                return OA.getInstance().getOaNetConnection().getWorkSp() + OA.getInstance().getOaUser().getUserModel().getAccount();
            case GG:
                return OA.getInstance().getOaNetConnection().getWorkGg();
            case WGH:
                return OA.getInstance().getOaNetConnection().getWorkWgh();
            case YP:
                return  OA.getInstance().getOaNetConnection().getWorkYp();
            case QD:
                return  OA.getInstance().getOaNetConnection().getWorkQd();
            case RW:
                return  OA.getInstance().getOaNetConnection().getWorkRw() + OA.getInstance().getOaUser().getToken();
            case XXCJ:
                return  OA.getInstance().getOaNetConnection().getWorkXxcj();
            case XCAJ_XXCJ:
                return OA.getInstance().getOaNetConnection().getWorkXcajXxcj();
            case MQRZ:
                return  OA.getInstance().getOaNetConnection().getWorkMqrz();
            case HJZX:
                return OA.getInstance().getOaNetConnection().getWorkHjzx();
            case LDT:
                return OA.getInstance().getOaNetConnection().getWorkLdt();
            default:
                Log.e("========方块块片段2", "default 方块块片段2");
                return OA.getInstance().getOaNetConnection().getWorkWgh();
        }
    }

    private String getUrl(String alias, String baseUrl) {

        Log.e("========方块块片段", alias.trim());
        switch (alias.trim()) {
            case RZ:
                Log.e("========方块块片段1", "日志");
                return OA.getInstance().getOaNetConnection().getWorkRz(baseUrl);
            case KQ:
                return OA.getInstance().getOaNetConnection().getWorkKq(baseUrl);
            case SQ:
                String sqUrl = OA.getInstance().getOaNetConnection().getWorkSq(baseUrl);
                Log.e("========方块块片段申请URL：", sqUrl);
                return sqUrl;
            case SP:
                return OA.getInstance().getOaNetConnection().getWorkSp(baseUrl);
            case GG:
                return OA.getInstance().getOaNetConnection().getWorkGg(baseUrl);
            case WGH:
                return OA.getInstance().getOaNetConnection().getWorkWGH1(baseUrl);
            case YP:
                return  OA.getInstance().getOaNetConnection().getWorkYp(baseUrl);
            case QD:
                return  OA.getInstance().getOaNetConnection().getWorkQd(baseUrl);
            case RW:
                return  OA.getInstance().getOaNetConnection().getWorkRw(baseUrl);
            case XXCJ:
                return  OA.getInstance().getOaNetConnection().getWorkXxcj(baseUrl);
            case XCAJ_XXCJ:
                return OA.getInstance().getOaNetConnection().getWorkXcajXxcj(baseUrl);
            case MQRZ:
                return  OA.getInstance().getOaNetConnection().getWorkMqrz(baseUrl);
            case HJZX:
                return OA.getInstance().getOaNetConnection().getWorkHjzx(baseUrl);
            case LDT:
                return OA.getInstance().getOaNetConnection().getWorkLdt(baseUrl);
            default:
                Log.e("========方块块片段1", "default");
                return OA.getInstance().getOaNetConnection().getWorkWgh(baseUrl);

        }
    }

    private int getImg(String alias) {
        switch (alias) {
            case RZ:
                return theme.getOa_rz();
            case KQ:
                return theme.getOa_kq();
            case SQ:
                return theme.getOa_sq();
            case SP:
                return theme.getOa_sp();
            case GG:
                return theme.getOa_gg();
            case WGH:
                return theme.getOa_wgh();
            case WG:
                return theme.getOa_wgh();
            case YP:
                return  theme.getOa_yp();
            case QD:
                return  theme.getOa_qd();
            case RW:
                return  theme.getOa_rw();
            case XXCJ:
                return  theme.getOa_xxcj();
            case XCAJ_XXCJ:
                return theme.getOa_xcaj_xxcj();
            case MQRZ:
                return  theme.getOa_mqrz();
            case HJZX:
                return theme.getOa_hjzx();
            case LDT:
                return theme.getOa_ldt();
            default:
                return theme.getOa_rz();
        }
    }

    private int getColor(String color) {
        if (color.trim().toString().isEmpty() || color.trim().toString() == "") {
            return getResources().getColor(R.color.color_sp);
        } else {
            return Color.parseColor(color);
        }

    }

}
