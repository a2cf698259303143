/*
 * Keeps one shared set of text dictionaries, keyed by language code and then by word key, along
 * with the currently chosen language. init reads the saved language choice from preferences,
 * defaulting to the first code in countries. It then hands each code and its
 * "dictionary/tags_<code>.xml" path to a LanguageParser. Lookups go through the static getWord,
 * which returns an empty string rather than failing.
 */
package com.torrotro.models;

import android.content.Context;
import android.util.Log;

import com.torrotro.helpers.PreferencesManager;
import com.torrotro.parsers.LanguageParser;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParserException;

public class Language {

    private String[] countries = new String[]{"en", "de", "fr", "it", "es", "pt", "tr", "sr", "ru", "pl", "zh", "da", "nl", "fi", "el", "id", "ja", "ko", "no", "sv", "th", "vi"};

    public String[] getCountries() {
        return countries;
    }

    public void setCountries(String[] countries) {
        this.countries = countries;
    }

    /**
     * Static, but only the private constructor creates it, so it stays null until getInstance has
     * run once.
     */
    static HashMap<String, HashMap<String, String>> dictionary;
    private static Language instance;

    /**
     * Static and shared by every caller. It is set by init and by setCurrentLanguage, and read by
     * the one-argument putWord and getWord.
     */
    private static String currentLanguage;

    private Language() {
        dictionary = new HashMap<String, HashMap<String, String>>();
    }

    private void loadLanguages() {}

    public String getCurrentLanguage() {
        return currentLanguage;
    }

    /**
     * Saves under the same "languageValue" key that init reads, so the choice survives a restart.
     */
    public void setCurrentLanguage(Context context, String currentLaguage) {
        PreferencesManager.getInstance(context).setStringValue("languageValue", currentLaguage);
        Language.currentLanguage = currentLaguage;
    }

    public static Language getInstance() {
        if (instance == null)
            instance = new Language();

        return instance;
    }

    /**
     * A failed parse for one code is caught and printed, and the loop goes on with the remaining
     * codes.
     */
    public void init(Context context) {
        currentLanguage = PreferencesManager.getInstance(context).getStringValue("languageValue", countries[0]);

        for (int i = 0; i < countries.length; i++) {
            try {
                LanguageParser parser = new LanguageParser(context, countries[i]);

                parser.parse(context, "dictionary/" + "tags_" + countries[i] + ".xml");
            } catch (XmlPullParserException | IOException e) {
                e.printStackTrace();
            }
        }

        Log.i("", "");
    }

    public void clear() {
        if (dictionary != null) {
            dictionary.clear();
        }
    }

    public void putLanguage(String language, HashMap<String, String> dict) {
        dictionary.put(language, dict);
    }

    public HashMap<String, String> getLanguage(String language) {
        return dictionary.get(language);
    }

    /**
     * The language must already have a map from putLanguage; otherwise get yields null and the put
     * throws.
     */
    public void putWord(String language, String key, String value) {
        dictionary.get(language).put(key, value);
    }

    public void putWord(String key, String value) {
        putWord(currentLanguage, key, value);
    }

    /**
     * Each of the three checks falls through to "", so a missing map, language or key all look the
     * same to the caller.
     */
    public static String getWord(String language, String key) {
        if (dictionary != null && dictionary.containsKey(language) && dictionary.get(language).containsKey(key)) {
            return dictionary.get(language).get(key);
        }
        
        return "";
    }

    public static String getWord(String key) {
        return getWord(currentLanguage, key);
    }
}
