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

    /**
     * Reads a number typed into a field. Empty or non-numeric text, such as a lone ".", counts as
     * 0, which the forms already treat as missing or as nothing to do.
     */
    public static double getNumber(String text){
        try {
            return Double.valueOf(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
