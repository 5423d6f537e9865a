/*
 * Builds the absolute URLs the app requests or loads, from a base read from string resources plus
 * fixed relative paths. The constructor calls initUrl once, which fills every path field, and no
 * method reassigns them afterwards, so each getter returns the same string on every call. The
 * no-argument getters join the resource base through combineUrl. The overloads that take a base
 * point the same path at another root and add a slash only when that base lacks one. The getters
 * ending in Path, getBase and getWebViewBase return stored strings with nothing joined on.
 */
package com.cynolio.oa.application;

import com.cynolio.oa.R;

public class OANetConnection {

    /**
     * Used only in initUrl to reach the app's resources; it must be non-null when the constructor
     * runs, or the resource lookup throws.
     */
    private OA application;

    /**
     * Root that combineUrl and combineImageUrl put in front of every path; read once from the
     * base_url resource.
     */
    private String base;
    /**
     * Read from its own resource and returned as is by getWebViewBase; no getter in this class
     * joins a path onto it.
     */
    private String webViewBase;

    /**
     * Relative paths with no leading slash, because combineUrl supplies the separator: "oa/x"
     * becomes base + "/oa/x", while "/oa/x" would become base + "//oa/x".
     */
    private String login;
    private String userInfo;
    private String contact;
    private String allContact;
    private String workRz;
    private String workKq;
    private String workSq;
    private String workSp;
    private String workGg;
    private String workQd;
    private String workWgh;
    private String workYp;
    private String workRw;
    private String workRwbl;
    private String workRwwc;
    private String workXxcj;
    private String workXcajXxcj;
    private String workMqrz;
    private String workHjzx;
    private String workWGH1;
    private String workLdt;
    private String addxiaoxi;
    private String search;
    private String gywm;
    private String xiaoxixq;
    private String msgSp;
    private String msgWgh;
    private String msgXtgg;
    private String msgRw;
    private String msgRwbl;
    private String msgRwwc;

    /**
     * Bare directory prefixes that the Path getters return with no base joined on; they name a
     * directory, not a page.
     */
    private String workRzPath;
    private String workKqPath;
    private String workSqPath;
    private String workSpPath;
    private String workGgPath;
    private String workQdPath;
    private String workWghPath;
    private String workYpPath;
    private String workLdtPath;
    private String invite;
    private String help;
    private String sendLocation;
    private String workItem;
    private String addressDetail;
    private String changePwd;
    private String changePhone;

    private String notice;
    private String avatar;
    private String avatarUri;

    private String sendInviteMsg;
    private String unchecked;
    private String uncheckedOperation;


    // group
    private String groupList;
    private String addGroupMember;
    private String addGroup;
    private String deleteGroup;
    private String getGroupDetail;

    /**
     * Builds every URL eagerly, so the app's resources must be readable at construction time.
     */
    public OANetConnection(OA app) {
        application = app;
        initUrl();
    }

    /**
     * Runs once from the constructor; base and webViewBase are copied into fields here, so later
     * reads never consult the resources again.
     */
    private void initUrl() {

        this.base = application.getResources().getString(R.string.base_url);
        this.webViewBase = application.getResources().getString(R.string.webView_base_url);

        this.login = "upms/upms/login";
        this.userInfo = "upms/upms/Bkccuser/loadUserInfo.ht";
        this.contact = "oa/getmybooklist.ht";
        this.allContact = "oa/person/address.html";
        // This path, like workSq, workSp and workRw, ends in a query key and "=", so text appended
        // to the returned URL becomes that key's value. Because its "?" comes after "#", the whole
        // query sits inside the fragment, which a browser does not send to the server in the HTTP
        // request.
        this.workRz = "wechatwork/rizhi.html#/index?code=";
        this.workKq = "oa/kaoqin/kaoqin.html";
        this.workSq = "wechatwork/shenqing.html#/index?token=";
        this.workSp = "wechatwork/shenpi.html#/index?code=";
        this.workGg = "oa/gonggao/gonggao.html";
        this.workQd = "oa/qiandao/qiandao.html";
        // workWgh, workYp and workMqrz already carry a query string, so further parameters must be
        // joined with "&" rather than "?"; workWGH1 holds the same page as workWgh without the
        // query.
        this.workWgh = "oa/wanggehua/wanggehua.html?mp=true";
        this.workYp = "oa/yunpan/yunpan.html?pid=0";
        this.workRw = "wechatwork/daiban.html#/index?token=";
        // workRwbl, workRwwc, msgRw, msgRwbl and msgRwwc all hold this same page, so their getters
        // return equal URLs; workGg and msgXtgg likewise share one page.
        this.workRwbl = "oa/renwu/renwu.html";
        this.workRwwc = "oa/renwu/renwu.html";
        this.workXxcj = "oa/xxcj/xxcj.html";
        this.workXcajXxcj = "oa/xcajxxcj/xxcj.html";
        this.workMqrz = "oa/mqrz/mqrz.html?browsertype=android&mark=oa";
        this.workHjzx = "oa/hjzx/hjzx.html";
        this.workWGH1 = "oa/wanggehua/wanggehua.html";
        this.workLdt = "oa/lingdaotong.html";
        this.addxiaoxi = "oa/xiaoxi/addxiaoxi.html";
        this.search = "oa/sousuo/chaxunxq.html";
        this.xiaoxixq = "oa/xiaoxi/xiaoxixiangqing.html";
        this.gywm = "oa/gywm/gywm.html";
        this.msgSp = "oa/shenpi/daishenpi.html";
        this.msgWgh = "oa/wanggehua/wodedaiban.html";
        this.msgXtgg = "oa/gonggao/gonggao.html";
        this.msgRw = "oa/renwu/renwu.html";
        this.msgRwbl = "oa/renwu/renwu.html";
        this.msgRwwc = "oa/renwu/renwu.html";

        this.workRzPath = "oa/rizhi";
        this.workKqPath = "oa/kaoqin";
        // workSqPath and workSpPath hold the same directory, so their getters return equal
        // strings.
        this.workSqPath = "oa/shenpi";
        this.workSpPath = "oa/shenpi";
        this.workGgPath = "oa/gonggao";
        this.workQdPath = "oa/qiandao";
        this.workWghPath = "oa/wanggehua";
        this.workYpPath = "oa/yunpan";
        this.workLdtPath = "oa/lingdaotong";
        // Ends in "id=" after a fixed orgType parameter, so the invite URL is complete only once
        // an id is appended to what getInvite returns.
        this.invite = "oa/invite/oa_invite.html?orgType=appezw&id=";
        this.help = "oa/gonggao/help.html";
        this.sendLocation = "dispute/trace/save.ht";
        this.workItem = "oa/sysmolile/getResBut.ht?alias=oamenu";
        this.addressDetail = "oa/addressdetail.ht";
        this.changePwd = "upms/upms/Bkccuser/updatePwdByAccountAndPwd";
        this.changePhone = "upms/upms/Bkccuser/updateNowUserData";
        this.notice = "oa/information/informationlist.ht";

        this.avatar = "base/base/oss/upload";
        this.avatarUri = "sys/vitoperson/mobileupdate.ht";
        this.sendInviteMsg = "sys/vitoregister/sendInviteLink.ht";
        this.unchecked = "sys/vitoregister/queryEZWList.ht";
        this.uncheckedOperation = "sys/vitoregister/auditEZW.ht";

        this.groupList = "oa/di_groups/listAll.ht";
        this.addGroupMember = "oa/getmybook.ht";
        this.addGroup = "oa/di_group_user/saveMobile.ht";
        this.deleteGroup = "oa/di_groups/listAllDel.ht";
        this.getGroupDetail = "oa/xiaoxi/group.html";
    }

    /**
     * Each no-argument URL getter goes through combineUrl, so its result is always the resource
     * base, one slash, then the stored path.
     */
    public String getDeleteGroup() {
        return combineUrl(this.deleteGroup);
    }

    public String getAddGroup() {
        return combineUrl(this.addGroup);
    }

    public String getGroupList() {
        return combineUrl(this.groupList);
    }

    public String getAddGroupMember() {
        return combineUrl(this.addGroupMember);
    }

    public String getHelp() {
        return combineUrl(this.help);
    }

    public String getGywm() {
        return combineUrl(this.gywm);
    }

    public String getGetGroupDetail() {
        return combineUrl(this.getGroupDetail);
    }

    public String getSendLocation() {
        return combineUrl(this.sendLocation);
    }

    public String getUncheckedOperation() {
        return combineUrl(this.uncheckedOperation);
    }

    public String getUnchecked() {
        return combineUrl(this.unchecked);
    }

    public String getSendInviteMsg() {
        return combineUrl(this.sendInviteMsg);
    }

    public String getInvite() {
        return combineUrl(this.invite);
    }

    public String getWorkItem() {
        return combineUrl(this.workItem);
    }

    public String getWorkRw() {
        return combineUrl(this.workRw);
    }

    public String getWorkRwbl() {
        return combineUrl(this.workRwbl);
    }

    public String getWorkRwwc() {
        return combineUrl(this.workRwwc);
    }

    /**
     * Joins the given base with exactly one added slash when needed: "srv" and "srv/" both give
     * "srv/" followed by the path. An empty base yields a result that starts with "/", and a null
     * base throws NullPointerException at endsWith. Every base-taking overload below repeats this
     * same check.
     */
    public String getWorkRw(String base) {
        return !base.endsWith("/") ? base + "/" + workRw : base + workRw;
    }

    public String getWorkRwbl(String base) {
        return !base.endsWith("/") ? base + "/" + workRwbl : base + workRwbl;
    }

    public String getWorkRwwc(String base) {
        return !base.endsWith("/") ? base + "/" + workRwwc : base + workRwwc;
    }

    public String getWorkXxcj() {
        return combineUrl(this.workXxcj);
    }

    public String getWorkXxcj(String base) {
        return !base.endsWith("/") ? base + "/" + workXxcj : base + workXxcj;
    }

    public String getWorkXcajXxcj() {
        return combineUrl(this.workXcajXxcj);
    }

    public String getWorkXcajXxcj(String base) {
        return !base.endsWith("/") ? base + "/" + workXcajXxcj : base + workXcajXxcj;
    }

    public String getMsgSp() {
        return combineUrl(this.msgSp);
    }

    public String getAllContact() {
        return combineUrl(this.allContact);
    }

    public String getAddxiaoxi() {
        return combineUrl(this.addxiaoxi);
    }

    public String getXiaoxixq() {
        return combineUrl(this.xiaoxixq);
    }

    public String getSearch() {
        return combineUrl(this.search);
    }

    public String getMsgWgh() {
        return combineUrl(this.msgWgh);
    }

    public String getMsgXtgg() {
        return combineUrl(this.msgXtgg);
    }

    public String getMsgWgh(String base) {
        return !base.endsWith("/") ? base + "/" + msgWgh : base + msgWgh;
    }

    public String getMsgRw() {
        return combineUrl(this.msgRw);
    }

    public String getMsgRwbl() {
        return combineUrl(this.msgRwbl);
    }

    public String getMsgRwwc() {
        return combineUrl(this.msgRwwc);
    }

    public String getLogin() {
        return combineUrl(this.login);
    }

    public String getUserInfo() {
        return combineUrl(this.userInfo);
    }

    public String getContact() {
        return combineUrl(this.contact);
    }

    public String getWorkRz() {
        return combineUrl(this.workRz);
    }

    public String getWorkRz(String base) {
        return !base.endsWith("/") ? base + "/" + workRz : base + workRz;
    }

    public String getWorkKq() {
        return combineUrl(this.workKq);
    }

    public String getWorkKq(String base) {
        return !base.endsWith("/") ? base + "/" + workKq : base + workKq;
    }

    public String getWorkSq() {
        return combineUrl(this.workSq);
    }

    public String getWorkSq(String base) {
        return !base.endsWith("/") ? base + "/" + workSq : base + workSq;
    }

    public String getWorkSp() {
        return combineUrl(this.workSp);
    }

    public String getWorkSp(String base) {
        return !base.endsWith("/") ? base + "/" + workSp : base + workSp;
    }

    public String getWorkGg() {
        return combineUrl(this.workGg);
    }

    public String getWorkGg(String base) {
        return !base.endsWith("/") ? base + "/" + workGg : base + workGg;
    }

    public String getWorkQd() {
        return combineUrl(this.workQd);
    }

    public String getWorkQd(String base) {
        return !base.endsWith("/") ? base + "/" + workQd : base + workQd;
    }

    public String getWorkWgh() {
        return combineUrl(this.workWgh);
    }

    public String getWorkWgh(String base) {
        return !base.endsWith("/") ? base + "/" + workWgh : base + workWgh;
    }

    public String getWorkWGH1(String base) {
        return !base.endsWith("/") ? base + "/" + workWGH1 : base + workWGH1;
    }

    public String getWorkWGH1() {
        return combineUrl(this.workWGH1);
    }


    public String getWorkMqrz() {
        return combineUrl(this.workMqrz);
    }

    public String getWorkMqrz(String base) {
        return !base.endsWith("/") ? base + "/" + workMqrz : base + workMqrz;
    }

    public String getWorkHjzx() {
        return combineUrl(this.workHjzx);
    }

    public String getWorkHjzx(String base) {
        return !base.endsWith("/") ? base + "/" + workHjzx : base + workHjzx;
    }

    public String getWorkLdt() {
        return combineUrl(this.workLdt);
    }

    public String getWorkLdt(String base) {
        return !base.endsWith("/") ? base + "/" + workLdt : base + workLdt;
    }

    public String getWorkYp() {
        return combineUrl(this.workYp);
    }

    public String getWorkYp(String base) {
        return !base.endsWith("/") ? base + "/" + workYp : base + workYp;
    }

    public String getAddressDetail() {
        return combineUrl(this.addressDetail);
    }

    public String getChangePwd() {
        return combineUrl(this.changePwd);
    }

    public String getChangePhone() {
        return combineUrl(this.changePhone);
    }

    public String getNotice() {
        return combineUrl(this.notice);
    }

    /**
     * Returns the raw directory, not a URL; any base has to be added by the caller.
     */
    public String getWorkGgPath() {
        return workGgPath;
    }

    public String getWorkKqPath() {
        return workKqPath;
    }

    public String getWorkQdPath() {
        return workQdPath;
    }

    public String getWorkRzPath() {
        return workRzPath;
    }

    public String getWorkSpPath() {
        return workSpPath;
    }

    public String getWorkSqPath() {
        return workSqPath;
    }

    public String getWorkWghPath() {
        return workWghPath;
    }

    public String getWorkYpPath() {
        return workYpPath;
    }

    public String getAvatar() {
        return combineUrl(this.avatar);
    }

    public String getAvatarUri() {
        return combineUrl(this.avatarUri);
    }

    /**
     * Inserts one slash without checking either side, unlike the base-taking overloads and
     * combineImageUrl, so it expects base without a trailing slash and path without a leading one.
     */
    private String combineUrl(String path) {
        return this.base + "/" + path;
    }

    public String getBase() {
        return base;
    }

    public String getWebViewBase() {
        return webViewBase;
    }

    /**
     * Accepts an image path with or without a leading slash: "/img/a.png" and "img/a.png" both
     * become base + "/img/a.png". Every input gets the base prefixed, even one that is already a
     * full URL, and a null imgUrl throws at startsWith.
     */
    public String combineImageUrl(String imgUrl) {
        if (imgUrl.startsWith("/")) {
            return this.base + imgUrl;
        }
        return this.base + "/" + imgUrl;
    }


}
