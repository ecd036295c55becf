/*
 * Lets a host change a page's shown month and obtain it as a Fragment.
 */
package com.zensarel.trading.manager.tradingday;

import androidx.fragment.app.Fragment;

public interface TradeMonth {
    void setTime(long currentTime);
    Fragment getFragment();
}
