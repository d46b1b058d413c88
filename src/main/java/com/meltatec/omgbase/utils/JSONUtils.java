package com.meltatec.omgbase.utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON解析工具
 *
 */
public class JSONUtils {

  /**
   * 设置是否打印异常日志
   */
  public static boolean isPrintException = true;

  /**
   * The class only has static methods; the constructor is public but always throws, so no instance
   * can be created.
   */
  public JSONUtils() {
    throw new UnsupportedOperationException("u can't instantiate me...");
  }

  /**
   * 获取布尔值
   *
   * @param json 待解析的数据
   * @param key key
   * @param def 默认值
   * @return value
   */
  public static boolean getBoolean(JSONObject json, String key, Boolean def) {
    // Every getter here keeps one contract: a null object, an empty key, a missing key or a value
    // the org.json getter cannot convert all return def instead of throwing.
    if (json == null || StringUtils.isEmpty(key)) {
      return def;
    } else {
      try {
        return json.getBoolean(key);
      } catch (JSONException e) {
        // isPrintException is a shared static flag, so turning it off silences these stack traces
        // for every caller in the process.
        if (isPrintException) {
          e.printStackTrace();
        }
        return def;
      }
    }
  }

  /**
   * 获取布尔值
   *
   * @param json 待解析的数据
   * @param key key
   * @param def 默认值
   * @return value
   */
  public static boolean getBoolean(String json, String key, Boolean def) {
    if (StringUtils.isEmpty(json)) {
      return def;
    } else {
      try {
        // Only a failure to parse the text reaches this catch; lookup failures are already turned
        // into def by the JSONObject overload.
        return getBoolean(new JSONObject(json), key, def);
      } catch (JSONException e) {
        if (isPrintException) {
          e.printStackTrace();
        }
        return def;
      }
    }
  }

  /**
   * 获取Double值
   *
   * @param json 待解析的数据
   * @param key key
   * @param def 默认值
   * @return value
   */
  public static Double getDouble(JSONObject json, String key, Double def) {
    if (json == null || StringUtils.isEmpty(key)) {
      return def;
    } else {
      try {
        return json.getDouble(key);
      } catch (JSONException e) {
        if (isPrintException) {
          e.printStackTrace();
        }
        return def;
      }
    }
  }

  /**
   * 获取Double值
   *
   * @param json 待解析的数据
   * @param key key
   * @param def 默认值
   * @return value
   */
  public static Double getDouble(String json, String key, Double def) {
    if (StringUtils.isEmpty(json)) {
      return def;
    } else {
      try {
        return getDouble(new JSONObject(json), key, def);
      } catch (JSONException e) {
        if (isPrintException) {
          e.printStackTrace();
        }
        return def;
      }
    }
  }

  /**
   * 获取Double值
   *
   * @param json 待解析的数据
   * @param key key
   * @param def 默认值
   * @return value
   */
  public static double getDouble(JSONObject json, String key, double def) {
    // Boxing def means the boxed overload cannot return null here, so unboxing its result cannot
    // throw. A primitive literal such as 0.0 picks this overload; a Double argument picks the
    // boxed one.
    return getDouble(json, key, Double.valueOf(def));
  }

  /**
   * 获取Double值
   *
   * @param json 待解析的数据
   * @param key key
   * @param def 默认值
   * @return value
   */
  public static double getDouble(String json, String key, double def) {
    return getDouble(json, key, Double.valueOf(def));
  }

  /**
   * 获取Int值
   *
   * @param json 待解析的数据
   * @param key key
   * @param def 默认值
   * @return value
   */
  public static Integer getInt(JSONObject json, String key, Integer def) {
    if (json == null || StringUtils.isEmpty(key)) {
      return def;
    } else {
      try {
        return json.getInt(key);
      } catch (JSONException e) {
        if (isPrintException) {
          e.printStackTrace();
        }
        return def;
      }
    }
  }

  /**
   * 获取Int值
   *
   * @param json 待解析的数据
   * @param key key
   * @param def 默认值
   * @return value
   */
  public static Integer getInt(String json, String key, Integer def) {
    if (StringUtils.isEmpty(json)) {
      return def;
    } else {
      try {
        return getInt(new JSONObject(json), key, def);
      } catch (JSONException e) {
        if (isPrintException) {
          e.printStackTrace();
        }
        return def;
      }
    }
  }

  /**
   * 获取Int值
   *
   * @param json 待解析的数据
   * @param key key
   * @param def 默认值
   * @return value
   */
  public static int getInt(JSONObject json, String key, int def) {
    // Same delegation as getDouble: getInt(obj, "n", 0) returns 0 when "n" is absent, and the
    // unboxed result never meets a null.
    return getInt(json, key, Integer.valueOf(def));
  }

  /**
   * 获取Int值
   *
   * @param json 待解析的数据
   * @param key key
   * @param def 默认值
   * @return value
   */
  public static int getInt(String json, String key, int def) {
    return getInt(json, key, Integer.valueOf(def));
  }

  /**
   * 获取JSONArray值
   *
   * @param json 待解析的数据
   * @param key key
   * @param def 默认值
   * @return value
   */
  public static JSONArray getJSONArray(JSONObject json, String key, JSONArray def) {
    if (json == null || StringUtils.isEmpty(key)) {
      return def;
    } else {
      try {
        return json.getJSONArray(key);
      } catch (JSONException e) {
        if (isPrintException) {
          e.printStackTrace();
        }
        return def;
      }
    }
  }

  /**
   * 获取JSONArray值
   *
   * @param json 待解析的数据
   * @param key key
   * @param def 默认值
   * @return value
   */
  public static JSONArray getJSONArray(String json, String key, JSONArray def) {
    if (StringUtils.isEmpty(json)) {
      return def;
    } else {
      try {
        return getJSONArray(new JSONObject(json), key, def);
      } catch (JSONException e) {
        if (isPrintException) {
          e.printStackTrace();
        }
        return def;
      }
    }
  }

  /**
   * 获取JSONObject值
   *
   * @param json 待解析的数据
   * @param key key
   * @param def 默认值
   * @return value
   */
  public static JSONObject getJSONObject(JSONObject json, String key, JSONObject def) {
    if (json == null || StringUtils.isEmpty(key)) {
      return def;
    } else {
      try {
        return json.getJSONObject(key);
      } catch (JSONException e) {
        if (isPrintException) {
          e.printStackTrace();
        }
        return def;
      }
    }
  }

  /**
   * 获取JSONObject值
   *
   * @param json 待解析的数据
   * @param key key
   * @param def 默认值
   * @return value
   */
  public static JSONObject getJSONObject(String json, String key, JSONObject def) {
    if (StringUtils.isEmpty(json)) {
      return def;
    } else {
      try {
        return getJSONObject(new JSONObject(json), key, def);
      } catch (JSONException e) {
        if (isPrintException) {
          e.printStackTrace();
        }
        return def;
      }
    }
  }

  /**
   * 获取Long值
   *
   * @param json 待解析的数据
   * @param key key
   * @param def 默认值
   * @return value
   */
  public static Long getLong(JSONObject json, String key, Long def) {
    if (json == null || StringUtils.isEmpty(key)) {
      return def;
    } else {
      try {
        return json.getLong(key);
      } catch (JSONException e) {
        if (isPrintException) {
          e.printStackTrace();
        }
        return def;
      }
    }
  }

  /**
   * 获取Long值
   *
   * @param json 待解析的数据
   * @param key key
   * @param def 默认值
   * @return value
   */
  public static Long getLong(String json, String key, Long def) {
    if (StringUtils.isEmpty(json)) {
      return def;
    } else {
      try {
        return getLong(new JSONObject(json), key, def);
      } catch (JSONException e) {
        if (isPrintException) {
          e.printStackTrace();
        }
        return def;
      }
    }
  }

  /**
   * 获取Long值
   *
   * @param json 待解析的数据
   * @param key key
   * @param def 默认值
   * @return value
   */
  public static long getLong(JSONObject json, String key, long def) {
    // Same delegation as getInt, with a long default boxed before the call.
    return getLong(json, key, Long.valueOf(def));
  }

  /**
   * 获取Long值
   *
   * @param json 待解析的数据
   * @param key key
   * @param def 默认值
   * @return value
   */
  public static long getLong(String json, String key, long def) {
    return getLong(json, key, Long.valueOf(def));
  }

  /**
   * 获取字符串
   *
   * @param json 待解析的数据
   * @param key key
   * @param def 默认字符串
   * @return value
   */
  public static String getString(JSONObject json, String key, String def) {
    if (json == null || StringUtils.isEmpty(key)) {
      return def;
    } else {
      try {
        return json.getString(key);
      } catch (JSONException e) {
        if (isPrintException) {
          e.printStackTrace();
        }
        return def;
      }
    }
  }

  /**
   * 获取字符串
   *
   * @param json 待解析的数据
   * @param key key
   * @param def 默认字符串
   * @return value
   */
  public static String getString(String json, String key, String def) {
    if (StringUtils.isEmpty(json)) {
      return def;
    } else {
      try {
        return getString(new JSONObject(json), key, def);
      } catch (JSONException e) {
        if (isPrintException) {
          e.printStackTrace();
        }
        return def;
      }
    }
  }

  /**
   * 获取String数组
   *
   * @param json 待解析的数据
   * @param key key
   * @param def 默认字符串数组
   * @return value
   */
  public static String[] getStringArray(JSONObject json, String key, String[] def) {
    if (json == null || StringUtils.isEmpty(key)) {
      return def;
    } else {
      try {
        JSONArray array = json.getJSONArray(key);
        if (array != null) {
          // The result is sized from the JSON array, so an empty JSON array gives an empty
          // String[] rather than def.
          String[] result = new String[array.length()];
          // If any element fails getString, the whole call returns def; a partly filled array is
          // never returned.
          for (int i = 0; i < array.length(); i++) {
            result[i] = array.getString(i);
          }
          return result;
        } else {
          return def;
        }
      } catch (JSONException e) {
        if (isPrintException) {
          e.printStackTrace();
        }
        return def;
      }
    }
  }

  /**
   * 获取String数组
   *
   * @param json 待解析的数据
   * @param key key
   * @param def 默认字符串数组
   * @return value
   */
  public static String[] getStringArray(String json, String key, String[] def) {
    if (StringUtils.isEmpty(json)) {
      return def;
    } else {
      try {
        return getStringArray(new JSONObject(json), key, def);
      } catch (JSONException e) {
        if (isPrintException) {
          e.printStackTrace();
        }
        return def;
      }
    }
  }

  /**
   * 获取String集合
   *
   * @param json 待解析的数据
   * @param key key
   * @param def 默认集合
   * @return value
   */
  public static List<String> getStringList(JSONObject json, String key, List<String> def) {
    if (json == null || StringUtils.isEmpty(key)) {
      return def;
    } else {
      try {
        JSONArray array = json.getJSONArray(key);
        if (array != null) {
          // A new ArrayList is built on success, so callers may change it; on failure def itself
          // is handed back.
          List<String> result = new ArrayList<>();
          for (int i = 0; i < array.length(); i++) {
            result.add(array.getString(i));
          }
          return result;
        } else {
          return def;
        }
      } catch (JSONException e) {
        if (isPrintException) {
          e.printStackTrace();
        }
        return def;
      }
    }
  }

  /**
   * 获取String集合
   *
   * @param json 待解析的数据
   * @param key key
   * @param def 默认的集合
   * @return value
   */
  public static List<String> getStringList(String json, String key, List<String> def) {
    if (StringUtils.isEmpty(json)) {
      return def;
    } else {
      try {
        return getStringList(new JSONObject(json), key, def);
      } catch (JSONException e) {
        if (isPrintException) {
          e.printStackTrace();
        }
        return def;
      }
    }
  }
}
