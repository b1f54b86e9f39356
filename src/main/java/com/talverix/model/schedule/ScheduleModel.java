/*
 * Carries a single title string through plain accessors.
 */
package com.talverix.model.schedule;

public class ScheduleModel {



    public String title;



    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
