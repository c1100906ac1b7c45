package com.dormevo;

/**
 *  Gathers data and writes it into event.
 */

public interface Scraper {
    void scrape(ScrapeData data);
}
