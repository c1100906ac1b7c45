package com.dormevo;

import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipFile;

/**
 * The files of the app's expansion (OBB) zips, by their path inside the zip.
 */
final class ExpansionPack {
    final Map<String, ExpansionEntry> entries = new HashMap<String, ExpansionEntry>();
    final Map<String, ZipFile> zipFiles = new HashMap<String, ZipFile>();
}
