/*
 * Holds process-wide cache client settings in a static map, grouped by cache system and then by
 * config name, and fills it from JSON. The JSON comes from a file through setConfigFile, from a
 * subclass through setCacheClientConfigMap, or from cache-conf.json on the classpath the first
 * time getCacheConfigMap finds the map empty. Each top-level key names a CacheSystem and holds an
 * array of objects bound to that system's config class. Lookups throw when nothing was loaded at
 * all.
 */
package cn.sh.chineseall.framework.cache.core.config;

import cn.sh.chineseall.framework.cache.core.annotation.CacheSystem;
import cn.sh.chineseall.framework.core.util.MapUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.springframework.core.io.ClassPathResource;

public class CacheClientConfigManager {

    /**
     * Gates the lazy classpath load in getCacheConfigMap; cleared by setConfigFile and settable by
     * subclasses.
     */
    private static boolean loadByConfigFile = true;

    private static final String cacheConfigFile = "cache-conf.json";
    /**
     * Loads merge into this map and never clear it, so a later entry with the same name replaces
     * the earlier one.
     */
    private static final Map<CacheSystem, Map<String, CacheClientConfig>> cacheClientConfigMap =  new ConcurrentHashMap();


    public static void setConfigFile(String filePath) {
        try {
            // Cleared before reading; a failed read throws to the caller and still stops the
            // classpath fallback.
            loadByConfigFile = false;
            File file = new File(filePath);
            String input = FileUtils.readFileToString(file, "UTF-8");
            loadJson(input);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    protected void setCacheClientConfigMap(String json) {
        loadJson(json);
    }
    protected void setLoadByConfigFile(boolean loadByConfigFile){
        CacheClientConfigManager.loadByConfigFile = loadByConfigFile;
    }

    /**
     * Errors from the lazy load are printed and swallowed, so the empty check below throws
     * instead; a system absent from the JSON yields null.
     */
    public  static synchronized Map<String,CacheClientConfig> getCacheConfigMap(CacheSystem cacheSystem){
        if(MapUtils.isEmpty(cacheClientConfigMap) && loadByConfigFile) {
            try {
                loadJson();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if(MapUtils.isEmpty(cacheClientConfigMap)){
            throw new RuntimeException("既然想用缓存框架，就必须配置cache-conf.json或者继承CacheClientConfigManager，注入json配置字符串");
        }
        return cacheClientConfigMap.get(cacheSystem);
    }


    public static CacheClientConfig getCacheClientConfig(CacheSystem cacheSystem, String name){
        Map<String,CacheClientConfig> cacheConfigMap = getCacheConfigMap(cacheSystem);
        // Null when the system has no entries or the name is not configured.
        if(MapUtils.isNotEmpty(cacheConfigMap)){
            return cacheConfigMap.get(name);
        }
        return null;
    }



    private static synchronized void loadJson() throws Exception {
        ClassPathResource resource=new ClassPathResource(cacheConfigFile);
        // Read through its URL, so a copy inside a jar is read too.
        final String input = IOUtils.toString(resource.getURL(), "UTF-8");
        loadJson(input);
    }

    private static synchronized void loadJson(String configJsonStr) {
        JSONObject jsonObject = JSONObject.parseObject(configJsonStr);
        Set<String> keySet = jsonObject.keySet();
        keySet.forEach(item -> {
            // valueOf throws IllegalArgumentException for a key that is not a CacheSystem
            // constant, ending the load with earlier systems already stored.
            CacheSystem cacheSystem = CacheSystem.valueOf(item);
            if (cacheSystem != null) {
                if (!cacheClientConfigMap.containsKey(cacheSystem)) {
                    Map<String, CacheClientConfig> tempMap = new ConcurrentHashMap();
                    cacheClientConfigMap.put(cacheSystem, tempMap);
                }
                Class<?> cacheClientConfigClass = cacheSystem.getCacheClientConfigClass();
                JSONArray jsonArray = jsonObject.getJSONArray(item);
                jsonArray.forEach(obj -> {
                    if (obj instanceof JSONObject) {
                        String jsonString = ((JSONObject) obj).toJSONString();
                        // Elements that are not objects, or that bind to something other than a
                        // CacheClientConfig, are skipped.
                        Object configObject = JSONObject.parseObject(jsonString, cacheClientConfigClass);
                        if (configObject instanceof CacheClientConfig) {
                            String name = ((CacheClientConfig) configObject).getName();
                            // ConcurrentHashMap rejects a null name with NullPointerException.
                            cacheClientConfigMap.get(cacheSystem).put(name, (CacheClientConfig) configObject);
                        }
                    }
                });
            }
        });
    }

}
