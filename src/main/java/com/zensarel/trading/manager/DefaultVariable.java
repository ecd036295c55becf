package com.zensarel.trading.manager;

import java.text.DecimalFormat;

public class DefaultVariable {
    /**
     * Groups thousands and keeps at most two decimals, e.g. 1234.567 gives "1,234.57" with
     * default-locale symbols.
     */
    public static String getDecimal(double nominal){
        DecimalFormat formatter=new DecimalFormat("#,###.##");
        return formatter.format(nominal);
    }
}
