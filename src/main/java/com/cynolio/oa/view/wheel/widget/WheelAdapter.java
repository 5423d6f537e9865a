package com.cynolio.oa.view.wheel.widget;

/**
 * Wheel adapter interface
 * 自定义滚轮对应的适配器和数据接口
 */
public interface WheelAdapter {
    /**
     * Gets items count
     * @return the count of wheel items
     * 总数
     */
    public int getItemsCount();
    
    /**
     * Gets a wheel item by index.
     * @param index the item index
     * @return the wheel item text or null
     * 条目表示的数据内容
     */
    public String getItem(int index);
    
    /**
     * Gets maximum item length. It is used to determine the wheel width. 
     * If -1 is returned there will be used the default wheel width.
     * @return the maximum item length or -1
     * 条目表示的字符长度
     */
    public int getMaximumLength();
}
