package com.talverix.screen.activity.base;

/**
 * Holds the screen a presenter reports to. The credential and Realm members are overridden by the
 * presenters that have them.
 */
public class Presenter<V extends BaseView> {

    public V view;

    public void setView(V view) {
        this.view = view;
    }

    public V getView() {
        return view;
    }

    public String getEmail() {
        return null;
    }

    public String getPassword() {
        return null;
    }

    public String getCustomerId() {
        return null;
    }

    public void openRealm() {
    }

    public void closeRealm() {
    }
}
