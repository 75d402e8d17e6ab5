/*
 * Shows the 55 bundled frame drawables in a grid and lets the user pick one. onCreate records the
 * screen size and fills frameResIds before it creates FrameAdapter, because the adapter reads
 * both. getView decodes each frame at reduced size and scales it to a thumbnail set by the screen
 * width. Tapping a cell stores that drawable id in the static SelectionHolder.selectedFrame,
 * starts LovePhotoFrameActivity and finishes this screen.
 */
package com.cydanor.lovephotoframes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

public class LoveFrames extends Activity{

	private GridView gridView;
	private int screenWidth, screenHeight;
	/**
	 * Drawable ids in grid order. A grid position indexes straight into this array, so the
	 * adapter's count, items and thumbnails all come from it.
	 */
	private int[] frameResIds;
	
	@Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // An exception anywhere in setup is caught and ignored, so the activity stays open with
        // only the steps completed before the throw.
        try {
	    	setContentView(R.layout.frames);
	    	gridView = (GridView)findViewById(R.id.gridview);
	    	DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			// Width is kept because getView sizes every thumbnail from it.
			screenWidth = metrics.widthPixels;
			screenHeight = metrics.heightPixels;
			frameResIds = new int[]{
					R.drawable.loveframe1,R.drawable.loveframe2,R.drawable.loveframe3,
					R.drawable.loveframe4,R.drawable.loveframe5,R.drawable.loveframe6,
					R.drawable.loveframe7,R.drawable.loveframe8,R.drawable.loveframe9,
					R.drawable.loveframe10,R.drawable.loveframe11,R.drawable.loveframe12,
					R.drawable.loveframe13,R.drawable.loveframe14,R.drawable.loveframe15,
					R.drawable.loveframe16,R.drawable.loveframe17,R.drawable.loveframe18,
					R.drawable.loveframe19,R.drawable.loveframe20,R.drawable.loveframe21,
					R.drawable.loveframe22,R.drawable.loveframe23,R.drawable.loveframe24,
					R.drawable.loveframe25,R.drawable.loveframe26,R.drawable.loveframe27,
					R.drawable.loveframe28,R.drawable.loveframe29,R.drawable.loveframe30,
					R.drawable.loveframe31,R.drawable.loveframe32,R.drawable.loveframe33,
					R.drawable.loveframe34,R.drawable.loveframe35,R.drawable.loveframe36,
					R.drawable.loveframe37,R.drawable.loveframe38,R.drawable.loveframe39,
					R.drawable.loveframe40,R.drawable.loveframe41,R.drawable.loveframe42,
					R.drawable.loveframe43,R.drawable.loveframe44,R.drawable.loveframe45,
					R.drawable.loveframe46,R.drawable.loveframe47,R.drawable.loveframe48,
					R.drawable.loveframe49,R.drawable.loveframe50,R.drawable.loveframe51,
					R.drawable.loveframe52,R.drawable.loveframe53,R.drawable.loveframe54,
					R.drawable.loveframe55
			};
			// The adapter is created last because getCount and getView read frameResIds and
			// screenWidth, which must already be set.
			gridView.setAdapter(new FrameAdapter(this));			
	    	}catch (Exception e) {
		}
	    	
    }
	
	public final class FrameAdapter extends BaseAdapter{

		private LayoutInflater inflater;
		/**
		 * Shared across calls: each getView points it at the current cell's holder before the
		 * bitmap step uses holder.image.
		 */
		ViewHolder holder;
		
		public FrameAdapter(Context c) throws Exception {			
			
			try {
				// The inflater is taken from the application context rather than from the argument
				// c.
				inflater = LayoutInflater.from(getApplicationContext());	
			} catch (Exception e) {
				throw e;
			}
		}
		
		@Override
		public final int getCount() {
			return frameResIds.length;
		}
		
		@Override
		public final Object getItem(int position) {
			return frameResIds[position];
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		@Override
		public final View getView(final int position, View convertView, ViewGroup parent) {
			View myview = convertView;
			try {
				// A recycled view already carries its ViewHolder as its tag, so only new views are
				// inflated and have their ImageView looked up.
				if (myview == null) {
						myview = inflater.inflate(R.layout.frame_item, null);	
						holder = new ViewHolder();
						holder.image = (ImageView)myview.findViewById(R.id.frameicon);
						
						myview.setTag(holder);
						
				}else {
					holder = (ViewHolder)myview.getTag();
				}
			}catch (Exception e) {
				Log.e("Errer in getView()", e.getMessage());
				// If inflation or lookup throws, the view is returned as is, possibly null, with
				// no image or click handler.
				return myview;
			}
				
			try {
				BitmapFactory.Options tempOptions = new BitmapFactory.Options();
				// Asks the decoder to subsample by 5 so each source is decoded much smaller before
				// scaling. The decoder rounds this down to a power of two, so each side comes out
				// about a quarter of the source.
				tempOptions.inSampleSize = 5;
				Bitmap tempBitmap = BitmapFactory.decodeResource(getResources(), frameResIds[position], tempOptions);
				// The thumbnail is half the screen wide and width/3.5 tall. On a 720-pixel-wide
				// screen that is 360 by 205, since 720/3.5 = 205.7 and the int cast truncates it.
				Bitmap resizedBitmap = Bitmap.createScaledBitmap(tempBitmap,
																screenWidth / 2,
																(int)(screenWidth / 3.5), 
																false);
				// The sampled source is released once the scaled copy exists; only resizedBitmap
				// is handed to the view.
				tempBitmap.recycle();
				holder.image.setImageBitmap(resizedBitmap);	
				
				// The listener is reattached on every bind, so a recycled view opens the frame for
				// its current position, captured through the final parameter.
				myview.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public final void onClick(View v) {
						try {
							Intent i = new Intent(LoveFrames.this, LovePhotoFrameActivity.class);
							// The selection travels through the static SelectionHolder, not the
							// intent, and is written before the next activity starts.
							SelectionHolder.selectedFrame = frameResIds[position];
							startActivity(i);
							// Finishing removes the grid from the back stack once the frame screen
							// is launched.
							finish();
							
						} catch (Exception e) {
						}							
					}
				});
				
			}catch (Exception e) {
				Log.e("Errer in getView()", e.getMessage());
			}
			
			return myview;
		}
		
		/**
		 * Caches the cell's ImageView so that recycled views skip findViewById.
		 */
		private final class ViewHolder{
			ImageView image;
		}
		
	}
}
