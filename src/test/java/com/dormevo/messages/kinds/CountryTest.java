package com.dormevo.messages.kinds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.util.Log;

import com.dormevo.LogTags;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class CountryTest {

    @Test
    public void countriesAreFoundByCodeOrLocaleAndMissesAreLoggedUnderTheSdkTag() {
        assertEquals(Country.DE, Country.fromString("de"));
        assertEquals(Country.FR, Country.getCountryForLocale(Locale.FRANCE));
        assertNull(Country.fromString(""));
        assertNull(Country.fromString("zz"));
        assertNull(Country.getCountryForLocale(new Locale("es", "419")));

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(LogTags.TAG);
        assertEquals(2, logs.size());
        assertEquals(Log.ERROR, logs.get(0).type);
        assertEquals("Country: Country could not be parsed from string 'zz'", logs.get(0).msg);
        assertEquals(Log.WARN, logs.get(1).type);
        assertEquals("Country: Country could not be parsed from the locale 'es_419'", logs.get(1).msg);
    }
}
