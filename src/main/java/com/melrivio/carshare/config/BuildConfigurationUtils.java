/*
 * Every call to load replaces the stored configuration, which getConfiguration then returns to any
 * caller; before the first load it returns null.
 */
package com.melrivio.carshare.config;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import mapping.ConfigKey;
import mapping.NamedField;

/**
 * Holds the app's configuration. The application loads it from assets/configuration.json when the
 * process starts, before any activity reads it; JSON keys come from each field's NamedField or ConfigKey.
 */
public final class BuildConfigurationUtils {
    public static final String FILE_NAME = "configuration.json";

    /**
     * Picks each JSON key: NamedField first, then ConfigKey, else the Java field name, so a field
     * marked NamedField("api") reads the "api" key.
     */
    private static final Gson GSON = new GsonBuilder().setFieldNamingStrategy(field -> {
        NamedField named = field.getAnnotation(NamedField.class);
        ConfigKey key = field.getAnnotation(ConfigKey.class);
        return named != null ? named.value() : key != null ? key.value() : field.getName();
    }).create();

    private static Configuration configuration;

    private BuildConfigurationUtils() {
    }

    public static Configuration getConfiguration() {
        return configuration;
    }

    public static Configuration load(Context context) {
        try (Reader reader = new InputStreamReader(context.getAssets().open(FILE_NAME), StandardCharsets.UTF_8)) {
            configuration = GSON.fromJson(reader, Configuration.class);
            return configuration;
        } catch (IOException e) {
            // A missing or unreadable asset becomes an unchecked exception, so startup fails at
            // once instead of running without configuration.
            throw new IllegalStateException("The app ships no readable " + FILE_NAME, e);
        }
    }
}
