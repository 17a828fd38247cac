// Stand-in for Tencent MMKV's log levels (com.tencent:mmkv, not served here).
package com.tencent.mmkv;

public enum MMKVLogLevel {
    LevelDebug, LevelInfo, LevelWarning, LevelError, LevelNone
}
