/*
 * Declares the clock-in view's calls: BaseView's plus requestPermission.
 */
package com.talverix.screen.activity.clockIn;

import com.talverix.screen.activity.base.BaseView;

public class ClockInContract {

   public interface View extends BaseView {
      void requestPermission();
   }
}
