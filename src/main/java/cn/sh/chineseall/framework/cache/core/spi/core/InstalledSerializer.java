/*
 * Builds a table once, at class load, from each encoder constant to the installed Serializer that
 * reports it; a later entry for the same constant replaces an earlier one.
 */
package cn.sh.chineseall.framework.cache.core.spi.core;

import cn.sh.chineseall.framework.spi.common.InstalledServices;

import java.util.EnumMap;

public class InstalledSerializer {
    static final EnumMap<Encoder,Serializer> installed;
    static {
        // load serializer
        installed = new EnumMap<Encoder,Serializer>(Encoder.class);
        InstalledServices.installedList(Serializer.class).forEach(e -> {
            installed.put(e.getEncoder(),e);
        });
    }
}
