// Stand-in for xUtils 2's BitmapLoadFrom, written from the app's calls.
package com.lidroid.xutils.bitmap.callback;

public enum BitmapLoadFrom { MEMORY_CACHE, URI }
