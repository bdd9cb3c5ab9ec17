package br.com.aldevo.framework.utils.enums;

/**
 * Route providers, by the code that the rota list holds.
 */
public enum RouteEnum {
    ALDEVO(1), GOOGLE(2), BING(3), HERE(4);

    private final int code;

    RouteEnum(int code) {
        this.code = code;
    }

    public int getInt() {
        return code;
    }

    /**
     * Null for a code that names no provider.
     */
    public static RouteEnum from(int code) {
        for (RouteEnum routeEnum : values()) {
            if (routeEnum.code == code) return routeEnum;
        }
        return null;
    }
}
