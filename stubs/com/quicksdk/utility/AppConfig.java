// Stand-in for the QuickSDK host's channel settings, read from quicksdk.properties beside the
// app's classes.
package com.quicksdk.utility;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class AppConfig {
    private static AppConfig instance;
    private final Properties config = new Properties();

    private AppConfig() {
        try (InputStream in = AppConfig.class.getClassLoader().getResourceAsStream("quicksdk.properties")) {
            config.load(new InputStreamReader(in, "UTF-8"));
        } catch (Exception e) {
            throw new IllegalStateException("quicksdk.properties is missing", e);
        }
    }

    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    public String getConfigValue(String key) {
        return config.getProperty(key);
    }

    public boolean isLandScape() {
        return Boolean.parseBoolean(getConfigValue("landscape"));
    }

    public boolean getDebugMode() {
        return Boolean.parseBoolean(getConfigValue("debug_mode"));
    }

    public int getChannelType() {
        return Integer.parseInt(getConfigValue("channel_type"));
    }

    public String getProductCode() {
        return getConfigValue("product_code");
    }
}
