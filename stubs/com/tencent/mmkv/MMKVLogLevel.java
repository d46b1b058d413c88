/* Stand-in for MMKV's MMKVLogLevel (com.tencent.mmkv), the levels the stand-in uses. */
package com.tencent.mmkv;

public enum MMKVLogLevel {
    LevelInfo,
    LevelError
}
