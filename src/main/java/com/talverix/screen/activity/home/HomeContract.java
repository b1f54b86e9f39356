/*
 * Declares the methods through which the home screen view receives updated download counts and
 * notice of changed or offline data.
 */
package com.talverix.screen.activity.home;

import com.talverix.screen.activity.base.BaseView;

public class HomeContract {

    public interface View extends BaseView {

        void updateDownloadCount(int noOfTransferSuccess, int totalEmployee);

        void fireBaseDataChanged();

        void updateOfflineData();

    }
}
