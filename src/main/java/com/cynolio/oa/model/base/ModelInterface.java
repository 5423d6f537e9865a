package com.cynolio.oa.model.base;

/**
 * 数据模型接口, 列表适配器以它为元素类型
 */
public interface ModelInterface {

    /**
     * 释放模型持有的资源
     */
    public void dispose();
}
