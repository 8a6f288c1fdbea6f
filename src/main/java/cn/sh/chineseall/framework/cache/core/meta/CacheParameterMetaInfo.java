package cn.sh.chineseall.framework.cache.core.meta;

/**
 * One CacheParameter of a cache method, read by CacheMethodMetaInfoParser.
 */
public final class CacheParameterMetaInfo {
    private String name;
    private boolean multiple;
    /**
     * The parameter's position among all method parameters.
     */
    private int index;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isMultiple() {
        return multiple;
    }

    public void setMultiple(boolean multiple) {
        this.multiple = multiple;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
