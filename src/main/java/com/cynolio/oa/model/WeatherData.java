package com.cynolio.oa.model;

/**
 * 类描述：单日天气数据类, WeatherModel 的列表元素
 */
public class WeatherData {

}
