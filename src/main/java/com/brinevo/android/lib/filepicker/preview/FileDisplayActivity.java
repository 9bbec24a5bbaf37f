/*
 * Shared static state; tests reset it to null before each case.
 */
package com.brinevo.android.lib.filepicker.preview;

/**
 * Holds the display name of the file being previewed; the cached copy takes its extension.
 */
public class FileDisplayActivity {
    public static String fileName;
}
