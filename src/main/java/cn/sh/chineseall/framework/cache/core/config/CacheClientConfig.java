package cn.sh.chineseall.framework.cache.core.config;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

/**
 * One client entry of cache-conf.json, found by its name. Cache systems that need more settings
 * extend it.
 */
@Getter
@Setter
@EqualsAndHashCode
public class CacheClientConfig {
    private String name;
}
