/*
 * Keeps key-value settings in an in-memory map that is mirrored to SharedPreferences as one
 * Base64-encoded JSON string under the key global. The map is loaded once, when the single
 * instance is built. Every saveValue writes through at once, while remove only marks the map dirty
 * and waits for the 30-second save loop or for destroy. Reads never touch SharedPreferences.
 */
package com.syvidex.msdk.utils.fixPackage;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.util.HashMap;

/**
 * 用 android SharedPreferences 保存数据
 */
public final class PreStore
{
    private static final String GLOBAL = "global";

    private static PreStore ins;

    public static PreStore getIns()
    {
        if(ins == null)
        {
            ins = new PreStore();
        }

        return ins;
    }

    /**
     * GAndroidManager's Context must be set before the first getIns, or getContext returns null
     * and this call fails.
     */
    private PreStore()
    {
        sharedPreferences = GAndroidManager.getIns().getContext()
                .getSharedPreferences("preStore", Context.MODE_PRIVATE);
        String json = sharedPreferences.getString(GLOBAL, "");
        // The field initializers further down run before this body, so valueMap already holds an
        // empty map when nothing is stored.
        if(GUtils.isNotEmpty(json))
        {
            valueMap = GUtils.fromJson(new String(Base64.decode(json, Base64.DEFAULT)),HashMap.class);
        }

        // The timer fires every 30 seconds, first after 30 seconds, and save runs on the main
        // thread; it writes only if hasChange is set.
        LoopUtils.addLoop(new Runnable()
        {
            @Override
            public void run()
            {
                save();
            }
        }, 30000L);
    }

    private HashMap<String, Object> valueMap = new HashMap<String, Object>();
    private SharedPreferences sharedPreferences;
    private boolean hasChange = false;

    public void destroy()
    {
        save();
    }

    public void init()
    {

    }

    public void saveValue(String key, String value)
    {
        saveValueToMap(key,value);
    }

    public void saveValue(String key, int value)
    {
        saveValueToMap(key,value);
    }

    public void saveValue(String key, float value)
    {
        saveValueToMap(key,value);
    }

    public void saveValue(String key, boolean value)
    {
        saveValueToMap(key,value);
    }

    public void saveValue(String key, long value)
    {
        saveValueToMap(key,value);
    }

    public String getString(String key)
    {
        return getValue(key,"");
    }

    public boolean getBoolean(String key)
    {
        return getValue(key,false);
    }

    public int getInt(String key)
    {
        return getInt(key,0);
    }

    public float getFloat(String key)
    {
        return getFloat(key,0f);
    }

    public long getLong(String key)
    {
        return getLong(key,0L);
    }

    public String getString(String key, String defaultValue)
    {
        return getValue(key,defaultValue);
    }


    public boolean getBoolean(String key, boolean defaultValue)
    {
        return getValue(key,defaultValue);
    }

    /**
     * intValue truncates any fraction, so a stored 2.9 reads as 2.
     */
    public int getInt(String key, int defaultValue)
    {
        // Gson reads stored numbers back as Double.
        return this.<Number>getValue(key,defaultValue).intValue();
    }

    public float getFloat(String key, float defaultValue)
    {
        return this.<Number>getValue(key,defaultValue).floatValue();
    }

    public long getLong(String key, long defaultValue)
    {
        return this.<Number>getValue(key,defaultValue).longValue();
    }

    public void remove(String key)
    {
        if(valueMap.containsKey(key))
        {
            valueMap.remove(key);
            hasChange = true;
        }
    }

    /**
     * The cast is unchecked, so a stored value of another type surfaces as a ClassCastException at
     * the caller. Read each key with the type it was saved as.
     */
    private <T> T getValue(String key, T defaultValue)
    {
        if(valueMap.containsKey(key))
        {
            return (T) valueMap.get(key);
        }
        return defaultValue;
    }

    private void saveValueToMap(String key, Object value)
    {
        valueMap.put(key,value);
        hasChange = true;
        save();
    }

    /**
     * Writes the whole map, not only the changed keys. apply commits asynchronously, and hasChange
     * is cleared right after, so repeated calls with no edits do nothing.
     */
    public void save()
    {
        if(hasChange)
        {
            SharedPreferences.Editor edit = sharedPreferences.edit();
            String s = GUtils.toJson(valueMap);

            edit.putString(GLOBAL, Base64.encodeToString(s.getBytes(), Base64.DEFAULT));

            edit.apply();
            hasChange = false;
        }
    }
}
