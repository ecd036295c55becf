/*
 * Passes both TradeMonth calls on to the wrapped instance, so MainFragment can replace the target
 * stored in its array while callers keep a single type.
 */
package com.zensarel.trading.manager.tradingday;

import androidx.fragment.app.Fragment;

public class BridgeTradeFragment implements TradeMonth{

    TradeMonth tm;

    public BridgeTradeFragment(TradeMonth tm) {
        this.tm = tm;
    }

    @Override
    public void setTime(long time) {
        tm.setTime(time);
    }

    @Override
    public Fragment getFragment() {
        return tm.getFragment();
    }
}
