package com.cynolio.oa.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * 联系人列表右侧的 # 与 A-Z 索引条：按下的字母交给监听，并把列表移到该字母的第一项
 */
public class MySideBar extends View {

    private static final String LETTERS = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    public interface OnTouchChangedListener {
        void onTouchDown(char word);

        void onTouchUp();
    }

    private ListView listView;
    private OnTouchChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MySideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public void setOnTouchChangedListener(OnTouchChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getHeight() / (float) LETTERS.length();
        paint.setTextSize(cell * 0.8f);
        for (int i = 0; i < LETTERS.length(); i++) {
            canvas.drawText("" + LETTERS.charAt(i), getWidth() / 2f, cell * (i + 0.8f), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (listener != null) {
                listener.onTouchUp();
            }
            return true;
        }
        int index = (int) (event.getY() / getHeight() * LETTERS.length());
        char word = LETTERS.charAt(Math.max(0, Math.min(index, LETTERS.length() - 1)));
        if (listener != null) {
            listener.onTouchDown(word);
        }
        if (listView != null && listView.getAdapter() instanceof SectionIndexer) {
            listView.setSelection(((SectionIndexer) listView.getAdapter()).getPositionForSection(word));
        }
        return true;
    }
}
