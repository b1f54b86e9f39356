/*
 * Declares the history screen's view contract, which adds nothing to BaseView.
 */
package com.talverix.screen.activity.history;

import com.talverix.screen.activity.base.BaseView;

public class HistoryContract {
    public interface View extends BaseView {

    }

}
