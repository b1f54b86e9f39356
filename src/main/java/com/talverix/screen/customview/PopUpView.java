/*
 * Shows a full-screen, focusable popup confirming a clock event, filling its text views with the
 * company, time, name, optional NRIC and optional message. The window closes on the first touch or
 * after five seconds, and the caller is not told which happened.
 */
package com.talverix.screen.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talverix.R;

public class PopUpView {

    public void showPopupWindow(final View view, String companyName, String updatedTime, String nric, String updatedName, String message) {
        //Create a View object yourself through inflater
        LayoutInflater inflater = (LayoutInflater) view.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") final View popupView = inflater.inflate(R.layout.layout_clock_success_view, null);
        ((TextView) popupView.findViewById(R.id.company_name_text_view)).setText(companyName);
        ((TextView) popupView.findViewById(R.id.updated_time_text_view)).setText(updatedTime);
        ((TextView) popupView.findViewById(R.id.updated_name_text_view)).setText(updatedName);

        // nric must not be null; the NRIC view is made visible and filled only for a non-empty
        // value, otherwise it keeps the layout's visibility.
        if(!nric.equals("")) {
            ((TextView) popupView.findViewById(R.id.updated_nric_text_view)).setVisibility(View.VISIBLE);
            ((TextView) popupView.findViewById(R.id.updated_nric_text_view)).setText(nric);
        }



        //Specify the length and width through constants
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        final int height = ViewGroup.LayoutParams.MATCH_PARENT;

        //Create a focusable window with our parameters
        final PopupWindow popupWindow = new PopupWindow(popupView, width, height, true);

        //Set the location of the window on the screen
        popupWindow.showAtLocation(view, Gravity.CENTER_VERTICAL, 0, 0);

        popupWindow.isOutsideTouchable();
        popupWindow.setTouchable(true);
        //Dismiss the window on touch
        popupView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                popupWindow.dismiss();
                // Returning false leaves the touch unconsumed; the window is already closed by
                // then.
                return false;
            }
        });

        //Dismiss the window automatically after five seconds
        final Handler handler = new Handler();
        // new Handler() binds to the calling thread's Looper, so this method must run on a thread
        // that has one, such as the UI thread.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                popupWindow.dismiss();
            }
        }, 5000);

        // message must not be null; any text other than Clock in success, compared ignoring case,
        // replaces the message view's text, so CLOCK IN SUCCESS keeps the layout's text while
        // Outside area replaces it.
        if(!message.equalsIgnoreCase("Clock in success") || message.equalsIgnoreCase("")){
            ((TextView) popupView.findViewById(R.id.popupShowMessageTextView)).setText(message);
        }
    }

}
