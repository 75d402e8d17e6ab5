package com.cydanor.lovephotoframes;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

/**
 * Robolectric answers MediaStore.Images.Media.getBitmap with a blank 100 x 100 bitmap whatever the
 * URI holds; this shadow, named in robolectric.properties, runs Android's own decoding instead.
 */
@Implements(MediaStore.Images.Media.class)
public class RealMediaShadow {

	@Implementation
	protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) {
		return reflector(Media.class).getBitmap(resolver, uri);
	}

	@ForType(MediaStore.Images.Media.class)
	interface Media {
		@Static
		@Direct
		Bitmap getBitmap(ContentResolver resolver, Uri uri);
	}
}
