/*
 * Declares the callbacks the admin screen's presenter can make on its view: asking for permissions
 * and reporting download progress as a current count against a maximum.
 */
package com.talverix.screen.activity.admin;

import com.talverix.screen.activity.base.BaseView;

public class AdminActivityContract {
    public interface View extends BaseView {
        void requestPermission();

        void updateDownloadCount(int currentCount, int maxCount);
    }
}
