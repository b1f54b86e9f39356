package com.talverix.screen.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.talverix.R;

/**
 * Full-screen popup for entering a temperature. Any touch on it closes it and reports a reading to
 * the callback stored in this instance.
 */
public class PopUpTemperatureView {
    public TemperatureViewCallBack callback;

    /**
     * Stores the callback before showing, because the touch listener reads it later from the
     * field, not from the parameter.
     */
    public void showPopupWindow(final View view, TemperatureViewCallBack callback) {
        this.callback = callback;

        //Create a View object yourself through inflater
        LayoutInflater inflater = (LayoutInflater) view.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") final View popupView = inflater.inflate(R.layout.layout_temperature_edit_popup, null);

        //Specify the length and width through constants
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        final int height = ViewGroup.LayoutParams.MATCH_PARENT;

        //Create a focusable window with our parameters
        final PopupWindow popupWindow = new PopupWindow(popupView, width, height, true);

        //Set the location of the window on the screen
        popupWindow.showAtLocation(view, Gravity.CENTER_VERTICAL, 0, 0);

        popupWindow.isOutsideTouchable();
        popupWindow.setTouchable(true);
        //Dismiss the window on touch and report the reading
        popupView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                popupWindow.dismiss();
                // The reading is always the fixed string "30", whatever was touched. It is sent
                // only after the window is dismissed.
                PopUpTemperatureView.this.callback.temperatureReadCallback("30");

                // Returning false leaves the touch unconsumed. Every touch event, not only the
                // first, runs this handler again.
                return false;
            }
        });
    }

    public interface TemperatureViewCallBack {
        void temperatureReadCallback(final String temperatureReading);
    }

}
