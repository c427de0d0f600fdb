// Stand-in for xUtils 2's BitmapDisplayConfig, written from the app's calls (it only passes it along).
package com.lidroid.xutils.bitmap;

/**
 * Empty here; the xUtils class carries display settings such as loading images.
 */
public class BitmapDisplayConfig {
}
