package com.velsavik.tuyin.network;

/**
 * 网络层固定配置。
 * <p>
 * baseUrl 直接写死为常量，运行时不做任何覆盖。
 * </p>
 */
public final class ApiConfig {

    /**
     * 中央服务器地址（不带尾部斜杠、直接以 {@code /api} 结尾）。
     */
    public static final String BASE_URL = "http://203.0.113.10:8022/api";

    private ApiConfig() {
        // 工具类，禁止实例化。
    }
}
