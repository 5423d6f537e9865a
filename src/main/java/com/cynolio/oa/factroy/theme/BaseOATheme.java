/*
 * Holds one visual theme as plain fields: Android color and mipmap resource IDs for paired icons,
 * banners, the oa_ icon set and weather images, plus two boolean layout flags. Subclasses assign
 * every field inside their setTheme, which their own constructors call, and ThemeProvider
 * implementations construct those subclasses. No field has an initializer and the base setTheme is
 * empty, so a directly constructed BaseOATheme reports 0 for every resource and false for both
 * flags. Android treats 0 as no resource. The setters store whatever int or boolean they are
 * given.
 */
package com.cynolio.oa.factroy.theme;

public class BaseOATheme implements Theme {

    /**
     * True in NormalOATheme and false in SpringFestivalOATheme. It is read through
     * isWorkBackground.
     */
    protected boolean workBackground;
    /**
     * Always the opposite of workBackground in the two shown themes. Its accessors are
     * isWorkDownBack and setWorkDownBack, so bean introspection sees a boolean property named
     * workDownBack.
     */
    protected boolean isWorkDownBack;
    /**
     * A color resource ID taken from R.color, not an ARGB value. It has to be resolved through
     * Android resources before it is applied as a color.
     */
    protected int weatherColor;
    /**
     * Also an R.color resource ID. The spring theme gives it the same ID as weatherColor, while
     * the normal theme uses a different color here.
     */
    protected int mainItemColor;
    /**
     * Mipmap resource IDs. Each name ending in Se pairs with the unsuffixed name before it, and
     * both themes point the two at differently named images. add, search, guide, bannerTop and
     * bannerBottom have no such pair.
     */
    protected int work, workSe,
                  backlog, backlogSe,
                  mine, mineSe,
                  message, messageSe,
                  contact, contactSe,
                  add, search, guide, bannerTop, bannerBottom;
    /**
     * Mipmap IDs for the fifteen oa_ icons. Both shown themes set every one of them.
     */
    protected int oa_wgh, oa_sp, oa_sq, oa_yp, oa_qd, oa_kq, oa_rz, oa_mqrz, oa_rw, oa_xcaj_xxcj, oa_xxcj, oa_fx, oa_gg,oa_hjzx,oa_ldt;
    /**
     * One mipmap ID per weather condition, each behind its own getter, with no lookup by
     * condition. The normal theme points them at _normal images and the spring theme at _gif
     * images.
     */
    protected int weatherSunny,weatherCloudy,weatherHeavyRain,weatherHeavySnow,weatherLittleRain,weatherLittleSnow,weatherMiddleRain,weatherMiddleSnow,weatherOvercast,weatherSmog;

    public int getWeatherSunny() {
        return weatherSunny;
    }

    public void setWeatherSunny(int weatherSunny) {
        this.weatherSunny = weatherSunny;
    }

    public int getWeatherCloudy() {
        return weatherCloudy;
    }

    public void setWeatherCloudy(int weatherCloudy) {
        this.weatherCloudy = weatherCloudy;
    }

    public int getWeatherHeavyRain() {
        return weatherHeavyRain;
    }

    public void setWeatherHeavyRain(int weatherHeavyRain) {
        this.weatherHeavyRain = weatherHeavyRain;
    }

    public int getWeatherHeavySnow() {
        return weatherHeavySnow;
    }

    public void setWeatherHeavySnow(int weatherHeavySnow) {
        this.weatherHeavySnow = weatherHeavySnow;
    }

    public int getWeatherLittleRain() {
        return weatherLittleRain;
    }

    public void setWeatherLittleRain(int weatherLittleRain) {
        this.weatherLittleRain = weatherLittleRain;
    }

    public int getWeatherLittleSnow() {
        return weatherLittleSnow;
    }

    public void setWeatherLittleSnow(int weatherLittleSnow) {
        this.weatherLittleSnow = weatherLittleSnow;
    }

    public int getWeatherMiddleRain() {
        return weatherMiddleRain;
    }

    public void setWeatherMiddleRain(int weatherMiddleRain) {
        this.weatherMiddleRain = weatherMiddleRain;
    }

    public int getWeatherMiddleSnow() {
        return weatherMiddleSnow;
    }

    public void setWeatherMiddleSnow(int weatherMiddleSnow) {
        this.weatherMiddleSnow = weatherMiddleSnow;
    }

    public int getWeatherOvercast() {
        return weatherOvercast;
    }

    public void setWeatherOvercast(int weatherOvercast) {
        this.weatherOvercast = weatherOvercast;
    }

    public int getWeatherSmog() {
        return weatherSmog;
    }

    public void setWeatherSmog(int weatherSmog) {
        this.weatherSmog = weatherSmog;
    }

    /**
     * Expects an R.color ID. Nothing checks that the int actually names a color.
     */
    public void setWeatherColor(int weatherColor) {
        this.weatherColor = weatherColor;
    }

    public int getWeatherColor() {
        return weatherColor;
    }

    /**
     * The field and this method share a name, which Java allows because fields and methods live in
     * separate namespaces.
     */
    public boolean isWorkDownBack() {
        return isWorkDownBack;
    }

    /**
     * The parameter is named workDownBack, so the unqualified isWorkDownBack on the left is the
     * field and not a shadowed local.
     */
    public void setWorkDownBack(boolean workDownBack) {
        isWorkDownBack = workDownBack;
    }

    public int getMainItemColor() {
        return mainItemColor;
    }

    public void setMainItemColor(int mainItemColor) {
        this.mainItemColor = mainItemColor;
    }

    /**
     * A plain assignment, like every setter in this class. No value is validated and no listener
     * is notified.
     */
    public void setWorkBackground(boolean workBackground) {
        this.workBackground = workBackground;
    }

    public boolean isWorkBackground() {
        return workBackground;
    }

    public void setOa_sq(int oa_sq) {
        this.oa_sq = oa_sq;
    }

    public int getOa_sq() {
        return oa_sq;
    }

    public int getContact() {
        return contact;
    }

    public void setContact(int contact) {
        this.contact = contact;
    }

    public int getContactSe() {
        return contactSe;
    }

    public void setContactSe(int contactSe) {
        this.contactSe = contactSe;
    }

    public int getMine() {
        return mine;
    }

    public void setMine(int mine) {
        this.mine = mine;
    }

    public int getMineSe() {
        return mineSe;
    }

    public void setMineSe(int mineSe) {
        this.mineSe = mineSe;
    }

    public int getMessage() {
        return message;
    }

    public void setMessage(int message) {
        this.message = message;
    }

    public int getMessageSe() {
        return messageSe;
    }

    public void setMessageSe(int messageSe) {
        this.messageSe = messageSe;
    }

    public void setSearch(int search) {
        this.search = search;
    }

    public int getSearch() {
        return search;
    }

    public int getGuide() {
        return guide;
    }

    public void setGuide(int guide) {
        this.guide = guide;
    }

    public int getBannerTop() {
        return bannerTop;
    }

    public void setBannerTop(int bannerTop) {
        this.bannerTop = bannerTop;
    }

    public int getBannerBottom() {
        return bannerBottom;
    }

    public void setBannerBottom(int bannerBottom) {
        this.bannerBottom = bannerBottom;
    }

    public int getBacklog() {
        return backlog;
    }

    public void setBacklog(int backlog) {
        this.backlog = backlog;
    }

    public int getBacklogSe() {
        return backlogSe;
    }

    public void setBacklogSe(int backlogSe) {
        this.backlogSe = backlogSe;
    }

    public int getWorkSe() {
        return workSe;
    }

    public void setWorkSe(int workSe) {
        this.workSe = workSe;
    }

    public int getWork() {
        return work;
    }

    public void setWork(int work) {
        this.work = work;
    }

    public int getAdd() {
        return add;
    }

    public void setAdd(int add) {
        this.add = add;
    }

    public int getOa_fx() {
        return oa_fx;
    }

    public void setOa_fx(int oa_fx) {
        this.oa_fx = oa_fx;
    }

    public int getOa_gg() {
        return oa_gg;
    }

    public void setOa_gg(int oa_gg) {
        this.oa_gg = oa_gg;
    }

    public int getOa_kq() {
        return oa_kq;
    }

    public void setOa_kq(int oa_kq) {
        this.oa_kq = oa_kq;
    }

    public int getOa_mqrz() {
        return oa_mqrz;
    }

    public void setOa_mqrz(int oa_mqrz) {
        this.oa_mqrz = oa_mqrz;
    }

    public int getOa_qd() {
        return oa_qd;
    }

    public void setOa_qd(int oa_qd) {
        this.oa_qd = oa_qd;
    }

    public int getOa_rw() {
        return oa_rw;
    }

    public void setOa_rw(int oa_rw) {
        this.oa_rw = oa_rw;
    }

    public int getOa_rz() {
        return oa_rz;
    }

    public void setOa_rz(int oa_rz) {
        this.oa_rz = oa_rz;
    }

    public int getOa_sp() {
        return oa_sp;
    }

    public void setOa_sp(int oa_sp) {
        this.oa_sp = oa_sp;
    }

    public int getOa_wgh() {
        return oa_wgh;
    }

    public void setOa_wgh(int oa_wgh) {
        this.oa_wgh = oa_wgh;
    }

    public int getOa_xcaj_xxcj() {
        return oa_xcaj_xxcj;
    }

    public void setOa_xcaj_xxcj(int oa_xcaj_xxcj) {
        this.oa_xcaj_xxcj = oa_xcaj_xxcj;
    }

    public int getOa_xxcj() {
        return oa_xxcj;
    }

    public void setOa_xxcj(int oa_xxcj) {
        this.oa_xxcj = oa_xxcj;
    }

    public int getOa_yp() {
        return oa_yp;
    }

    public void setOa_yp(int oa_yp) {
        this.oa_yp = oa_yp;
    }

    public void setOa_hjzx(int oa_hjzx) {
        this.oa_hjzx = oa_hjzx;
    }

    public int getOa_hjzx() {
        return oa_hjzx;
    }

    /**
     * An empty implementation of Theme. Both shown subclasses override it without calling super,
     * so this body runs only for a directly constructed BaseOATheme, leaving all fields at their
     * defaults.
     */
    @Override
    public void setTheme() {

    }

    public int getOa_ldt() {
        return oa_ldt;
    }

    public void setOa_ldt(int oa_ldt) {
        this.oa_ldt = oa_ldt;
    }
}
