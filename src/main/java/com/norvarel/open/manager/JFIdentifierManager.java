package com.norvarel.open.manager;

/**
 * The device's advertising identifier (OAID). It comes from the phone makers' identifier SDK,
 * which this build does not have, so no OAID is known and requests carry it empty.
 */
public class JFIdentifierManager {
    private static final JFIdentifierManager instance = new JFIdentifierManager();

    public static JFIdentifierManager getInstance() {
        return instance;
    }

    /** The OAID, "" when unknown. */
    public String getOaid() {
        return "";
    }
}
