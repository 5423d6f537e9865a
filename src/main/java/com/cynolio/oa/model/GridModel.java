/*
 * Models one cell of a nine-cell grid with two independent sets of fields. The String tree-node
 * data (id, pid, path, isleaf, checked, state, text and others) is filled through setters. The
 * un-prefixed display data (image resource id, title, url, path) is what the four-argument
 * constructor fills. Nothing links the two sets, so path and unPath can differ. All accessors
 * store and return values unchanged, and dispose does nothing.
 */
package com.cynolio.oa.model;

import com.cynolio.oa.model.base.BaseModel;
import com.cynolio.oa.model.base.ModelInterface;

/**
 * 九宫格数据类每个数据代表一个格子
 */
public class GridModel extends BaseModel implements ModelInterface{

    /**
     * Every tree-node field is a String, including flag-like ones such as checked, isHidden and
     * isleaf, so callers compare text rather than booleans.
     */
    private String alias;
    private String checked;
    private String iconCls;
    private String id;
    private String ids;
    private String isHidden;
    private String isleaf;
    private String path;
    private String pid;
    private String remark;
    private String state;
    private String text;
    /**加载到界面使用到的成员变量*/
    private int    unImgResId;
    private String unTitle;
    private String unUrl;
    private String unPath;

    /**
     * Routes through the setters: title goes to unTitle, url to unUrl and path to unPath, not to
     * the path field. For example, new GridModel(r, "t", "u", "p") leaves getPath() null while
     * getUnPath() returns "p".
     */
    public GridModel(int unImgResId, String title, String url, String path) {
        this.setUnImgResId(unImgResId);
        this.setUnTitle(title);
        this.setUnUrl(url);
        this.setUnPath(path);
    }

    /**
     * Leaves every field null and unImgResId 0, for cells filled later through setters.
     */
    public GridModel() {

    }

    public String getAlias() {
        return alias;
    }

    public String getChecked() {
        return checked;
    }

    public String getIconCls() {
        return iconCls;
    }

    public String getId() {
        return id;
    }

    public String getIds() {
        return ids;
    }

    public String getIsHidden() {
        return isHidden;
    }

    public String getIsleaf() {
        return isleaf;
    }

    public String getPath() {
        return path;
    }

    public String getPid() {
        return pid;
    }

    public String getRemark() {
        return remark;
    }

    public String getState() {
        return state;
    }

    public String getText() {
        return text;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setChecked(String checked) {
        this.checked = checked;
    }

    public void setIconCls(String iconCls) {
        this.iconCls = iconCls;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public void setIsHidden(String isHidden) {
        this.isHidden = isHidden;
    }

    public void setIsleaf(String isleaf) {
        this.isleaf = isleaf;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public void dispose() {

    }

    public void setUnPath(String unPath) {
        this.unPath = unPath;
    }

    public String getUnPath() {
        return unPath;
    }

    public void setUnImgResId(int unImgResId) {
        this.unImgResId = unImgResId;
    }

    /**
     * Returns 0 for a cell built with the no-arg constructor and never given an image id.
     */
    public int getUnImgResId() {
        return unImgResId;
    }

    public void setUnTitle(String unTitle) {
        this.unTitle = unTitle;
    }

    public String getUnTitle() {
        return unTitle;
    }

    public void setUnUrl(String url) {
        this.unUrl = url;
    }

    public String getUnUrl() {
        return unUrl;
    }
}
