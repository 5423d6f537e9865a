package com.cynolio.oa.adapter.base;

import android.view.View;

import java.util.Collection;

public interface AdapterInterface<T> {

    public void bind(View vg);

    public void add(T object);

    public void addAll(Collection<? extends T> collection);

    public int getModelCount();

    public T get(int index);

    public void clear();

    public void notifyDataSetChanged();

    public void dispose();
}
