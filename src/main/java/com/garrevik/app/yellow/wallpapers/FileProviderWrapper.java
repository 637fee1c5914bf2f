/*
 * Subclasses FileProvider without changes, under a separate class name.
 */
package com.garrevik.app.yellow.wallpapers;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {}
