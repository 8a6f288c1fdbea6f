/*
 * Base class for Serializer implementations that adds only a protected constructor.
 */
package cn.sh.chineseall.framework.cache.core.spi.core.serialize;

import cn.sh.chineseall.framework.cache.core.spi.core.Serializer;

public abstract class AbstractSerializer implements Serializer {
    protected AbstractSerializer() {
    }
}
