package com.dormevo.messages.payload;

import java.io.Serializable;
import java.util.Locale;

public class LocaleInfo implements Serializable {
    private Locale locale;
    private String simCountryIso;

    public LocaleInfo(Locale locale, String simCountryIso) {
        this.locale = locale;
        this.simCountryIso = simCountryIso;
    }

    @Override
    public String toString() {
        return "LocaleInfo{" +
                "locale=" + locale +
                ", simCountryIso='" + simCountryIso + '\'' +
                '}';
    }
}
