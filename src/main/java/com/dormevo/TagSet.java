/*
 * Collects tag strings in a sorted concurrent set; duplicates are ignored and a null tag throws.
 */
package com.dormevo;

import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;

public final class TagSet {
    Set<String> tags = new ConcurrentSkipListSet();

    public TagSet() {
    }

    public final void add(String tag) {
        this.tags.add(tag);
    }
}
