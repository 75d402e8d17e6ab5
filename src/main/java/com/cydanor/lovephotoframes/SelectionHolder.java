/*
 * Static handoff between screens: the picked photo and the chosen frame drawable id, which is
 * loveframe1 by default.
 */
package com.cydanor.lovephotoframes;

import android.graphics.Bitmap;

public final class SelectionHolder {
	
	public static Bitmap selectedBitmap;
	public static int selectedFrame = R.drawable.loveframe1;
}
