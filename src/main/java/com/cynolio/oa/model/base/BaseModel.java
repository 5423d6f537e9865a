package com.cynolio.oa.model.base;

/**
 * 所有数据模型的基类, RootModel 的 rows 以它为元素类型
 */
public class BaseModel {

}
