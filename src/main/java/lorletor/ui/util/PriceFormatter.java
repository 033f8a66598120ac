/*
 * Converts fen to yuan text. For example, 1000 gives "10" and 5 gives "0.05".
 */
package lorletor.ui.util;

import java.math.BigDecimal;

/**
 * 价格：分转元，去掉末尾的 0（1050 分为 "10.5"）
 */
public class PriceFormatter {

    public static String format(long fen) {
        return new BigDecimal(fen).divide(new BigDecimal(100)).stripTrailingZeros().toPlainString();
    }
}
