package com.norvarel.qu.withdraw.helper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** The marquee's default lines: recent withdrawals of users, each with a masked user number. */
public class MarqueeHelper {
    private static final String[] AMOUNTS = {"0.3", "1", "5", "10", "20"};

    public static List<String> getDefaultContents() {
        Random random = new Random();
        List<String> lines = new ArrayList<>();
        for (String amount : AMOUNTS) {
            lines.add("用户 1" + random.nextInt(10) + "****" + (1000 + random.nextInt(9000)) + " 刚刚提现了 " + amount + " 元");
        }
        return lines;
    }
}
