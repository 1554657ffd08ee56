package text;

/**
 * 默认配置字符串的取值入口：原样返回资源中的默认值
 */
public class StringResolver {

    /**
     * @param key          配置的key
     * @param defaultValue 资源中的默认值
     * @return 不做任何转换，返回defaultValue
     */
    public static String resolve(String key, String defaultValue) {
        return defaultValue;
    }
}
