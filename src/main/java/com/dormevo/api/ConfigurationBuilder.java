package com.dormevo.api;

import java.util.Locale;

/** Builds the {@link SessionOptions} a session starts with. */
public class ConfigurationBuilder {
    private Locale uiLocale;

    public ConfigurationBuilder withUiLocale(Locale uiLocale) {
        this.uiLocale = uiLocale;
        return this;
    }

    public SessionOptions build() {
        return new SessionOptions(null, uiLocale, null, null, false, null);
    }
}
