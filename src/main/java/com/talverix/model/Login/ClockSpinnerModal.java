/*
 * Plain holder for one spinner entry: a display name, a hint and a selected flag, readable
 * directly or through getters and setters.
 */
package com.talverix.model.Login;

public class ClockSpinnerModal {

    public String name;
    public String hint;
    /**
     * Stays false until setSelected is called.
     */
    public boolean selected;

    public String getHint() {
        return hint;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
