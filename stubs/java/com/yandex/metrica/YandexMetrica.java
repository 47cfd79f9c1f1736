package com.yandex.metrica;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the analytics SDK: without the maker's API key the served library cannot activate
 * and drops every event, so this one only records the events the app reports.
 */
public final class YandexMetrica {
    public static final List<String> reported = new ArrayList<>();

    private YandexMetrica() {
    }

    public static void reportEvent(String eventName) {
        reported.add(eventName);
    }
}
