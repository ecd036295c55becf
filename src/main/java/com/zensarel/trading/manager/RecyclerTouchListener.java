/*
 * Sends each touch that reaches the RecyclerView through one GestureDetector. A finished single
 * tap over a row makes onInterceptTouchEvent call onClick with that row and its adapter position.
 * A long press is reported from inside the detector's own callback instead. The listener never
 * intercepts, so the list still scrolls and its rows still get their own touches.
 */
package com.zensarel.trading.manager;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;

/**
 * Turns a tap on a RecyclerView row into onClick and a long press into onLongClick, each with the
 * row's view and its adapter position.
 */
public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

    public interface ClickListener {
        void onClick(View view, int position) throws ParseException;

        void onLongClick(View view, int position);
    }

    GestureDetector gestureDetector;
    ClickListener clickListener;

    public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
        this.clickListener = clickListener;
        // Returning true from onSingleTapUp makes gestureDetector.onTouchEvent return true for the
        // up event of a tap. That return value is the signal onInterceptTouchEvent waits for
        // before it clicks.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // The long press arrives from the detector rather than from a touch method, so the
                // row is looked up again from that event's coordinates. A press on empty space
                // reports nothing.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    clickListener.onLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        // Only an event that lies over a row and that the detector reports as handled, the up of a
        // single tap, gives a click.
        if (child != null && gestureDetector.onTouchEvent(e)) {
            try {
                // A ParseException from the click handler is printed and kept inside this method,
                // so it never leaves touch dispatch.
                clickListener.onClick(child, rv.getChildAdapterPosition(child));
            } catch (ParseException ex) {
                ex.printStackTrace();
            }
        }
        // Returning false leaves every event with the RecyclerView and its children; this listener
        // only watches.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }
}
