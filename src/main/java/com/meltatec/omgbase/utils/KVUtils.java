/*
 * Wraps MMKV as a typed key-value store, one instance per store ID, cached in a shared map so each
 * name maps to one MMKV file. init must run before getInstance, because opening a store by ID
 * needs MMKV to be initialized first. Typed values are stored under the caller's key plus "@" and
 * the type's simple class name, so one name can hold values of different types; getAll reverses
 * that suffix to rebuild a plain map. Parcelables use the bare key. The class is also MMKV's
 * handler, sending its logs to OMLog and choosing recovery when a file fails its checks.
 */
package com.meltatec.omgbase.utils;

import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.getkeepsafe.relinker.ReLinker;
import com.meltatec.omgbase.log.OMLog;
import com.tencent.mmkv.MMKV;
import com.tencent.mmkv.MMKVHandler;
import com.tencent.mmkv.MMKVLogLevel;
import com.tencent.mmkv.MMKVRecoverStrategic;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class KVUtils implements MMKVHandler {

  /**
   * Store opened in single-process mode for this instance's ID; every read and write below goes
   * through it.
   */
  public final MMKV mmkv;

  /**
   * Cache from store name to wrapper; a concurrent map lets the unlocked first lookup in
   * getInstance read it while another thread writes.
   */
  public static final Map<String, KVUtils> INSTANCES = new ConcurrentHashMap<>();

  /**
   * Registers this object for MMKV's log and error callbacks each time an instance is built.
   */
  public KVUtils(String custom) {
    this.mmkv = MMKV.mmkvWithID(custom, MMKV.SINGLE_PROCESS_MODE);
    MMKV.registerHandler(this);
  }

  /**
   * 初始化
   */
  public static void init() {
    // Loads MMKV's native library through ReLinker and returns the root directory MMKV will use
    // for its files.
    String rootDir = MMKV.initialize(
        Utils.getApp(),
        Utils.getMmkvPath(),
        libName -> ReLinker.loadLibrary(Utils.getApp(), libName),
        MMKVLogLevel.LevelInfo
    );
    OMLog.log("MMKV 执行---->> 初始化完成: " + rootDir);
  }

  /**
   * 单例化类
   */
  public static KVUtils getInstance() {
    return getInstance("CONFIG");
  }

  /**
   * 根据名字获取单例
   */
  public static KVUtils getInstance(@NonNull String fileName) {
    // Blank or whitespace-only names fall back to "CONFIG", so getInstance("  ") returns the same
    // store as getInstance().
    if (StringUtils.isSpace(fileName)) {
      fileName = "CONFIG";
    }
    KVUtils mmkvUtils = INSTANCES.get(fileName);
    if (mmkvUtils == null) {
      synchronized (KVUtils.class) {
        // Second lookup under the lock means two threads racing on a new name still create and
        // cache only one wrapper.
        mmkvUtils = INSTANCES.get(fileName);
        if (mmkvUtils == null) {
          mmkvUtils = new KVUtils(fileName);
          INSTANCES.put(fileName, mmkvUtils);
        }
      }
    }
    return mmkvUtils;
  }

  /**
   * 拼接带类型后缀的key
   */
  private String buildKey(String key, Class cls) {
    // For example, buildKey("token", String.class) gives "token@String" and a Set gives
    // "tags@Set".
    return key + "@" + cls.getSimpleName();
  }

  /**
   * 移除一条数据
   */
  public void remove(@NonNull String key) {

    // The key is used unchanged, so a typed value must be named in its suffixed form, such as
    // "token@String"; a plain key matches Parcelable entries.
    mmkv.remove(key);
  }

  /**
   * 移除所有数据
   */
  public void clear() {
    mmkv.clear();
  }

  /**
   * 是否包含该key
   */
  public boolean contains(@NonNull String key) {
    // Same raw-key rule as remove: contains("token") does not see "token@String".
    return mmkv.contains(key);
  }

  /**
   * 获取所有数据
   */
  public Map<String, ?> getAll() {
    String[] allKey = getAllKey();
    if (allKey == null) {
      return new HashMap<>();
    }

    Map<String, Object> map = new HashMap<>();

    for (String key : allKey) {
      // Keys without "@", such as Parcelable entries, are left out of the result.
      if (key.contains("@")) {
        String[] split = key.split("@");
        String newKey = split[0];
        // For "token@String", the name is "token" and the type is "String", and the value is read
        // again through getString("token"). A suffix matching none of the branches is dropped.
        String type = split[split.length - 1];
        if (type.equals(String.class.getSimpleName())) {
          map.put(newKey, getString(newKey));
        } else if (type.equals(Integer.class.getSimpleName())) {
          map.put(newKey, getInt(newKey));
        } else if (type.equals(Long.class.getSimpleName())) {
          map.put(newKey, getLong(newKey));
        } else if (type.equals(Float.class.getSimpleName())) {
          map.put(newKey, getFloat(newKey));
        } else if (type.equals(Set.class.getSimpleName())) {
          map.put(newKey, getStringSet(newKey));
        } else if (type.equals(Boolean.class.getSimpleName())) {
          map.put(newKey, getBoolean(newKey));
        }
      }
    }

    return map;
  }

  /**
   * 获取所有key
   */
  public String[] getAllKey() {
    return mmkv.allKeys();
  }

  /**
   * 获取一个布尔值
   */
  public boolean getBoolean(@NonNull String key) {
    return getBoolean(key, false);
  }

  /**
   * 获取一个布尔值
   */
  public boolean getBoolean(@NonNull String key, boolean defaultValue) {
    // MMKV returns the default when the suffixed key is absent.
    return mmkv.decodeBool(buildKey(key, Boolean.class), defaultValue);
  }

  /**
   * 获取一个Float值
   */
  public Float getFloat(@NonNull String key) {
    return getFloat(key, 0F);
  }

  /**
   * 获取一个Float值
   */
  public Float getFloat(@NonNull String key, Float defaultValue) {
    return mmkv.decodeFloat(buildKey(key, Float.class), defaultValue);
  }

  /**
   * 获取一个整型值
   */
  public int getInt(@NonNull String key) {
    return getInt(key, 0);
  }

  /**
   * 获取一个整型值
   */
  public int getInt(@NonNull String key, int defaultValue) {
    return mmkv.decodeInt(buildKey(key, Integer.class), defaultValue);
  }

  /**
   * 获取一个Long值
   */
  public Long getLong(@NonNull String key) {
    return getLong(key, 0L);
  }

  /**
   * 获取一个Long值
   */
  public Long getLong(@NonNull String key, Long defaultValue) {
    return mmkv.decodeLong(buildKey(key, Long.class), defaultValue);
  }

  /**
   * 获取Parcelable数据
   */
  @Nullable
  public <T extends Parcelable> T getParcelable(String key, Class<T> tClass) {
    return getParcelable(key, tClass, null);
  }

  /**
   * 获取Parcelable数据
   */
  @Nullable
  public <T extends Parcelable> T getParcelable(
      @NonNull String key, Class<T> tClass, T defaultValue) {
    // No type suffix here, matching put(key, Parcelable).
    return mmkv.decodeParcelable(key, tClass, defaultValue);
  }

  /**
   * 获取一个字符串
   */
  public String getString(@NonNull String key) {
    return getString(key, "");
  }

  /**
   * 获取一个字符串
   */
  public String getString(@NonNull String key, String defaultValue) {
    return mmkv.decodeString(buildKey(key, String.class), defaultValue);
  }

  /**
   * 获取StringSet
   */
  public Set<String> getStringSet(@NonNull String key) {
    // An absent key gives an empty, immutable set.
    return getStringSet(key, Collections.emptySet());
  }

  /**
   * 获取StringSet
   */
  public Set<String> getStringSet(@NonNull String key, Set<String> defaultValue) {
    return this.mmkv.decodeStringSet(buildKey(key, Set.class), defaultValue);
  }

  /**
   * 存一个Boolean
   */
  public void put(@NonNull String key, boolean value) {
    mmkv.encode(buildKey(key, Boolean.class), value);
  }

  /**
   * 存一个Float
   */
  public void put(@NonNull String key, Float value) {
    mmkv.encode(buildKey(key, Float.class), value);
  }

  /**
   * 存一个int
   */
  public void put(@NonNull String key, int value) {
    mmkv.encode(buildKey(key, Integer.class), value);
  }

  /**
   * 存一个Long
   */
  public void put(@NonNull String key, Long value) {
    mmkv.encode(buildKey(key, Long.class), value);
  }

  /**
   * 存一个String
   */
  public void put(@NonNull String key, String value) {
    mmkv.encode(buildKey(key, String.class), value);
  }

  /**
   * 设置一个StringSet
   */
  public void put(@NonNull String key, Set<String> values) {
    mmkv.encode(buildKey(key, Set.class), values);
  }

  /**
   * 设置一个Parcelable
   */
  public void put(@NonNull String key, Parcelable value) {
    // Stored under the bare key, so getParcelable can read it back.
    mmkv.encode(key, value);
  }

  @Override
  public boolean wantLogRedirecting() {
    // Returning true makes MMKV pass its log lines to mmkvLog below instead of printing them
    // itself.
    return true;
  }

  @Override
  public void mmkvLog(
      MMKVLogLevel mmkvLogLevel, String file, int line, String function, String message) {
    // redirect MMKV logs to OMLog
    String log = "<" + file + ":" + line + "::" + function + "> " + message;
    OMLog.log("MMKV 执行---->> " + log);
  }

  @Override
  public MMKVRecoverStrategic onMMKVCRCCheckFail(String mmkvID) {
    // Asks MMKV to keep and recover what it can rather than discard the store when its CRC check
    // fails.
    return MMKVRecoverStrategic.OnErrorRecover;
  }

  @Override
  public MMKVRecoverStrategic onMMKVFileLengthError(String mmkvID) {
    // Same recovery choice when the file length is inconsistent.
    return MMKVRecoverStrategic.OnErrorRecover;
  }
}
