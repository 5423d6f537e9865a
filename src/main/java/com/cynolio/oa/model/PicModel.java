/*
 * Holds the id, file name and path returned for an uploaded picture. id can be set but has no
 * getter, while name and path can be read back unchanged.
 */
package com.cynolio.oa.model;

import com.cynolio.oa.model.base.BaseModel;
import com.cynolio.oa.model.base.ModelInterface;

/**
 * 类描述：上传图片返回的图片数据类
 */
public class PicModel extends BaseModel implements ModelInterface {

    private String id;
    /**
     * 文件名
     */
    private String name;
    /**
     * 文件路径
     */
    private String path;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /**
     * 不持有资源, 无需释放
     */
    @Override
    public void dispose() {

    }
}
