package com.torrotro.models;

import static org.junit.Assert.assertEquals;

import com.torrotro.GameTest;

import org.junit.Test;

public class LanguageTest extends GameTest {

    @Test
    public void allDictionariesLoadAndTheChosenOneAnswers() {
        for (String code : Language.getInstance().getCountries()) {
            // Every dictionary must hold exactly 60 words, so a new word has to go into all of
            // them.
            assertEquals(code, 60, Language.getInstance().getLanguage(code).size());
        }
        assertEquals("Start", Language.getWord("start"));
        Language.getInstance().setCurrentLanguage(context(), "ja");
        assertEquals("スタート", Language.getWord("start"));
        assertEquals("Deutsch", Language.getWord("de"));
        // An unknown key gives an empty string, not null.
        assertEquals("", Language.getWord("noSuchKey"));
        // The chosen language is stored, so it survives a restart.
        assertEquals("ja", prefs().getStringValue("languageValue", ""));
    }
}
