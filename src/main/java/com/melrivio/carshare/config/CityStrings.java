/*
 * CarshareApplication keeps the loaded instance in AppUtils; each lookup walks three nested maps
 * and falls back to the caller's default.
 */
package com.melrivio.carshare.config;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

/**
 * Texts that a city gives in place of the app's own, by city id, language and string name, read
 * from assets/city_strings.json.
 */
public class CityStrings {
    public static final String FILE_NAME = "city_strings.json";

    /**
     * City id, then language, then string name, to the text.
     */
    private final Map<String, Map<String, Map<String, String>>> strings;

    public CityStrings(Map<String, Map<String, Map<String, String>>> strings) {
        this.strings = strings;
    }

    public static CityStrings load(Context context) {
        try (Reader reader = new InputStreamReader(context.getAssets().open(FILE_NAME), StandardCharsets.UTF_8)) {
            // The TypeToken carries the nested generic type, which a plain class literal cannot.
            return new CityStrings(new Gson().fromJson(reader, new TypeToken<Map<String, Map<String, Map<String, String>>>>() {
            }.getType()));
        } catch (IOException e) {
            throw new IllegalStateException("The app ships no readable " + FILE_NAME, e);
        }
    }

    public String getCityString(String cityId, String lang, String key, String defaultValue) {
        // Empty maps replace a missing city or language, so a city with only "fr" texts asked for
        // "en" returns defaultValue, as does a missing string name.
        String text = strings.getOrDefault(cityId, Collections.emptyMap()).getOrDefault(lang, Collections.emptyMap()).get(key);
        return text != null ? text : defaultValue;
    }
}
