package com.huawei.agconnect.applinking;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Where the library looks for a link's source: the markets (by name) and the clipboard, and how
 * often the clipboard is read again while it is empty.
 */
public class AppLinkingConfig {
    private static final AppLinkingConfig INSTANCE = new AppLinkingConfig();

    /**
     * This map is returned as is, so callers add custom markets by putting into it. The concurrent
     * map allows that from any thread.
     */
    private final Map<String, ReferrerProvider> marketsProvider = new ConcurrentHashMap<>();
    private final boolean clipboardAlways = false;
    private final boolean clipboardCheck = true;
    private final boolean marketCheck = true;
    /**
     * With these values the clipboard is read up to 4 times, the last one 3 × 500 = 1500 ms after
     * the first.
     */
    private final int clipboardRetryTimes = 3;
    private final long clipboardRetryDelayMillis = 500;

    public static AppLinkingConfig getInstance() {
        return INSTANCE;
    }

    public Map<String, ReferrerProvider> getMarketsProvider() {
        return marketsProvider;
    }

    /** Whether an open with no intent data reads the clipboard, not only the first open. */
    public boolean isClipboardAlways() {
        return clipboardAlways;
    }

    public boolean isClipboardCheck() {
        return clipboardCheck;
    }

    public boolean isMarketCheck() {
        return marketCheck;
    }

    public int getClipboardRetryTimes() {
        return clipboardRetryTimes;
    }

    public long getClipboardRetryDelayMillis() {
        return clipboardRetryDelayMillis;
    }
}
