package com.cynolio.oa.view.wheel.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Layout view adapter interface
 * 这一部数据的适配器
 */
public interface WheelViewAdapter {
	/**
	 * Gets items count
	 * @return the count of wheel items
	 */
	public int getItemsCount();

	/**
	 * Gets a view item related to specified position
	 * 
	 * @param index
	 *            the item index
	 * @param cachedView
	 *            the old view for reusing if possible
	 * @param parent
	 *            the parent that this view will eventually be attached to
	 * @return the wheel item view
	 */
	public View getItem(int index, View cachedView, ViewGroup parent);

	/**
	 * Gets a view item used for measuring
	 * 
	 * @param cachedView
	 *            the old view for reusing if possible
	 * @param parent
	 *            the parent that this view will eventually be attached to
	 * @return the empty item view
	 */
	public View getEmptyItem(View cachedView, ViewGroup parent);

	/**
	 * Registers an observer that is called when changes happen to the data used
	 * by this adapter
	 * 
	 * @param observer
	 *            the observer to register
	 */
	public void registerDataSetObserver(DataSetObserver observer);

	/**
	 * Unregister an observer
	 * 
	 * @param observer
	 *            the observer to unregister
	 */
	public void unregisterDataSetObserver(DataSetObserver observer);

}
