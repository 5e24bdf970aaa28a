package com.renratia.android;

import android.provider.MediaStore;

import org.robolectric.annotation.Implements;

/**
 * Replaces Robolectric's shadow of MediaStore.Images.Media, whose getBitmap hands back a blank
 * bitmap, so that the real getBitmap reads the picture's file.
 */
@Implements(MediaStore.Images.Media.class)
public class RealMediaStoreImages {
}
