/*
 * Filters touches on a searchable spinner so that an ACTION_UP reaches the parent handler only
 * while isSpinnerDialogOpen is false, and passing it sets the flag. Every other event, including
 * each ACTION_DOWN and any ACTION_UP that arrives while the flag is set, is consumed. Each of
 * these also restarts a 300 ms Timer whose task clears the flag on the timer's own thread.
 */
package com.talverix.util.SearchableSpiner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

public class VKSearchableSpinner extends SearchableSpinner {

    public Timer timer;
    public boolean isSpinnerDialogOpen = false;

    public VKSearchableSpinner(Context context) {
        super(context);
    }

    public VKSearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VKSearchableSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && !isSpinnerDialogOpen) {
            setIsSpinnerDialogOpen(true);
            return super.onTouch(v, event);
        } else {
            // Cancelling first leaves only the newest reset pending. With events 100 ms apart,
            // each one pushes the clear back, so it fires 300 ms after the last event.
            if (timer != null) timer.cancel();
            scheduleDialogReset();
            // consume the event
            return true;
        }
    }

    public final void scheduleDialogReset() {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                setIsSpinnerDialogOpen(false);
            }
        }, 300);
    }

    public void setIsSpinnerDialogOpen(Boolean status) {
        isSpinnerDialogOpen = status;
    }
}
