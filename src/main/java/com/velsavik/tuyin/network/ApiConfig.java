package com.velsavik.tuyin.network;

/**
 * 网络层配置。
 * <p>
 * baseUrl 默认为下方常量；系统属性 {@code tuyin.api.base} 可覆盖它（本机运行与测试时指向本机的后端替身）。
 * </p>
 */
public final class ApiConfig {

    /**
     * 中央服务器地址（不带尾部斜杠、直接以 {@code /api} 结尾）。
     */
    public static final String BASE_URL = "https://203.0.113.10:8022/api";

    private ApiConfig() {
        // 工具类，禁止实例化。
    }

    /** The base URL in force: the tuyin.api.base system property when set, else BASE_URL. */
    public static String baseUrl() {
        return System.getProperty("tuyin.api.base", BASE_URL);
    }
}
