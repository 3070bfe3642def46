/*
 * Draws the letters A to Z and # from top to bottom in equal slots and turns touches into list
 * jumps. setListView unwraps a header adapter and keeps its SectionIndexer. Each touch maps its y
 * position to a slot, shows that letter in the popup TextView and asks the indexer for the first
 * row of the section given by the letter's char value. setTextView must be called before the first
 * touch, and the popup hides on release or cancel.
 */
package com.galmerex.v1.db.entity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

/**
 * 列表右边的字母索引栏：按住或滑过一个字母时，列表跳到以它开头的第一行，并在浮层里显示这个字母
 */
public class AllUsersSideBar extends View {
    /**
     * 27 slots; this order decides both the drawing and the touch mapping.
     */
    private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ListView list;
    private SectionIndexer indexer;
    private TextView dialogText;

    public AllUsersSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 列表的适配器（可带表头）须实现SectionIndexer，且在调用前已设好
     */
    public void setListView(ListView list) {
        this.list = list;
        ListAdapter adapter = list.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        // The adapter must already be set on the list, and the cast throws ClassCastException if
        // it is not a SectionIndexer.
        indexer = (SectionIndexer) adapter;
    }

    public void setTextView(TextView dialogText) {
        this.dialogText = dialogText;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Release and cancel only hide the popup; every other action, including down and move,
        // selects a letter.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            dialogText.setVisibility(View.INVISIBLE);
            return true;
        }
        // With a height of 540 px each of the 27 slots is 20 px, so a touch at y=130 gives
        // 130*27/540=6, the letter G.
        int i = (int) (event.getY() * LETTERS.length() / getHeight());
        // Clamped to 0..26 because a drag can leave the view and produce a negative or too-large
        // index.
        char letter = LETTERS.charAt(Math.max(0, Math.min(LETTERS.length() - 1, i)));
        dialogText.setText(String.valueOf(letter));
        dialogText.setVisibility(View.VISIBLE);
        if (indexer != null) {
            // The char is widened to int, so the adapter receives its code, 65 for A, as the
            // section number.
            int position = indexer.getPositionForSection(letter);
            // -1 means no row starts with this letter, so the list stays where it is.
            if (position != -1) {
                list.setSelection(position);
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float slot = (float) getHeight() / LETTERS.length();
        // Uses 80% of the slot height or of the width, whichever is smaller, so each letter fits
        // both ways.
        paint.setTextSize(Math.min(slot * 0.8f, getWidth() * 0.8f));
        for (int i = 0; i < LETTERS.length(); i++) {
            // The baseline is the bottom of slot i minus half the spare space; with a 20 px slot
            // and size 16, letter 0 sits at 20-2=18.
            canvas.drawText(LETTERS.substring(i, i + 1), getWidth() / 2f, slot * (i + 1) - (slot - paint.getTextSize()) / 2, paint);
        }
    }
}
