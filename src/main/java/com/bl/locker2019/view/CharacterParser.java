package com.bl.locker2019.view;

import android.icu.text.Transliterator;

/**
 * Pinyin spelling of Chinese text (ICU's Han-Latin), for sorting names; other characters stay as
 * they are.
 */
public class CharacterParser {

    private static CharacterParser instance;
    private final Transliterator transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");

    public static synchronized CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    public String getSelling(String chinese) {
        return chinese == null ? "" : transliterator.transliterate(chinese);
    }
}
