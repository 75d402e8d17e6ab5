/*
 * Home screen: it sizes and wires a camera button and a gallery button, each started for a result,
 * plus three pulsing icons that open store pages. onActivityResult puts the returned picture into
 * SelectionHolder.selectedBitmap, recycling the previous one, and moves on to LoveFrames. If the
 * device is online at start, XmlLoadTask runs XmlParser in the background on a catalog URL.
 * Pressing Back opens an exit dialog that reads the static apps list, shuffles it and features its
 * first two entries. An ad SDK is initialised in onCreate and told of each resume and pause.
 */
package com.cydanor.lovephotoframes;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.util.Collections;
import java.util.List;

public class MainActivity extends Activity {

	private ConnectivityChecker connectivity;
	
	private ImageView cameraButton, galleryButton;
	private RelativeLayout.LayoutParams layoutParams;
	private ImageView icon1,icon2,icon3;
	private int screenWidth, screenHeight;
	/**
	 * Shared, public list of promoted apps. This class only reads it, and it checks for null and
	 * size before every use.
	 */
	public static List<AppInfo> apps;
	/**
	 * Set once at the end of onCreate. It gates the catalog download and, in the exit dialog, the
	 * icon sizing and the app links.
	 */
	private Boolean connected = false;
	/**
	 * One animation instance shared by the three home icons and the two dialog icons.
	 */
	private Animation pulseAnimation;
	private Dialog exitDialog;
	/**
	 * Built as a field initializer, so it exists before onCreate runs.
	 */
	private StartAppAd startAppAd = new StartAppAd(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			StartAppSDK.init(this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID", true);
			setContentView(R.layout.activity_main);
			StartAppAd.showSlider(this);
			
			// Scales from full size to 90% around the view's centre (0.5, 0.5 relative to self).
			// With infinite repeats in reverse mode, the view shrinks over 300 ms and grows back
			// over the next 300 ms, giving a steady pulse.
			pulseAnimation = new ScaleAnimation(1, 0.9f, 1, 0.9f, 
	                Animation.RELATIVE_TO_SELF, 0.5f, 
	                Animation.RELATIVE_TO_SELF, 0.5f);
			
			pulseAnimation.setDuration(300);
			pulseAnimation.setInterpolator(new LinearInterpolator());
			pulseAnimation.setRepeatCount(Animation.INFINITE);
			pulseAnimation.setRepeatMode(Animation.REVERSE);
			
			cameraButton = (ImageView)findViewById(R.id.camera);
			galleryButton = (ImageView)findViewById(R.id.gallery);		
			
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			screenWidth = metrics.widthPixels;
			screenHeight = metrics.heightPixels;
			
			// Both buttons are three quarters of the screen wide and a fifth of its width tall.
			// The left margin of half the leftover width centres them: on a 720-pixel screen they
			// are 540 by 144 with a 90-pixel margin.
			layoutParams = new RelativeLayout.LayoutParams((screenWidth*3)/4, screenWidth/5);
			// The camera button's top is height/2.5, below the gallery button at height/4. On a
			// 1280-pixel-tall screen that is 512 against 320.
			layoutParams.setMargins((screenWidth-(screenWidth*3)/4)/2, (int)(screenHeight/2.5), 0, 0);		
			cameraButton.setLayoutParams(layoutParams);
			
			// A new LayoutParams object is built so the camera button keeps its own margins
			// instead of sharing the gallery button's.
			layoutParams = new RelativeLayout.LayoutParams((screenWidth*3)/4, screenWidth/5);
			layoutParams.setMargins((screenWidth-(screenWidth*3)/4)/2, (screenHeight/4), 0, 0);		
			galleryButton.setLayoutParams(layoutParams);

			cameraButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// capture picture
	                Intent captureIntent = new Intent(
	                        android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
	                // Request code 1888 is what onActivityResult matches to read the camera
	                // result.
	                startActivityForResult(captureIntent, 1888);		
				}
			});

			galleryButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(
							Intent.ACTION_PICK,
							android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					// Request code 0 marks a gallery pick in onActivityResult; the error paths
					// there reuse it to reopen the picker.
					startActivityForResult(intent, 0);
					// An ad is shown as the picker opens, then another ad is requested.
					startAppAd.showAd();
					startAppAd.loadAd();
				}
			});
			
			icon1 = (ImageView)findViewById(R.id.i1);
			icon2 = (ImageView)findViewById(R.id.i2);
			icon3 = (ImageView)findViewById(R.id.i3);
			
			// All three icons share the single pulseAnimation instance.
			icon1.setAnimation(pulseAnimation);
			icon2.setAnimation(pulseAnimation);
			icon3.setAnimation(pulseAnimation);
			
			icon1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent i=new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=com.cydanor.wintersnowclock"));
					startActivity(i);
				}
			});
			icon2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent i=new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=com.cydanor.diwaliclock"));
					startActivity(i);
				}
			});
			icon3.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent i=new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=com.cydanor.newyearclock"));
					startActivity(i);
				}
			});
	    } catch (Exception e) {
	}
	// This runs outside the try, so the connectivity check and download still happen if the setup
	// above threw.
	connectivity = new ConnectivityChecker(getApplicationContext());
	// Connectivity is checked only here. The exit dialog later uses this start-up value.
	connected = connectivity.isConnectingToInternet();
	if (connected) {
		// The task defines only doInBackground, so its Boolean result is not delivered anywhere.
		new XmlLoadTask().execute("");
	}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		try {
			// Any result other than RESULT_OK, such as a cancelled picker or capture, does
			// nothing.
			if (resultCode == RESULT_OK) {
			    if (requestCode == 0) {
			    	
			    	// The previous selection is recycled before being replaced, so the static
			    	// holder keeps just one picked bitmap.
			    	if (SelectionHolder.selectedBitmap != null) {
			    		SelectionHolder.selectedBitmap.recycle();
					}

			    	try {
		    			// Loads the image at full resolution from the returned content URI; a very
		    			// large image can exhaust memory, which is handled just below.
		    			SelectionHolder.selectedBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), data.getData());
					} catch (OutOfMemoryError e) {
			    		AlertDialog.Builder builder = new AlertDialog.Builder(this);
			    		builder.setTitle("This image size is very large. please select another image.");			    
			    		builder.setPositiveButton("Ok", new android.content.DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent(
										Intent.ACTION_PICK,
										android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
								startActivityForResult(intent, 0);
							}
						});
			    		builder.create().show();			    		
			    		return;
					} catch (Exception e) {
						Intent intent = new Intent(
								Intent.ACTION_PICK,
								android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						startActivityForResult(intent, 0);
						return;
					}
					// Reached only after a successful decode; both catches return.
					Intent intent = new Intent(getApplicationContext(), LoveFrames.class);
					startActivity(intent);					
			    }else if (requestCode == 1888 && resultCode == RESULT_OK) {

			    	if (SelectionHolder.selectedBitmap != null) {
			    		SelectionHolder.selectedBitmap.recycle();
					}
			    	
			    	// A capture intent without an output URI returns a small thumbnail bitmap in
			    	// the "data" extra, and that bitmap becomes the selection.
			    	Bundle extras = data.getExtras(); 
				     SelectionHolder.selectedBitmap = (Bitmap) extras.get("data");
				     Intent intent = new Intent(getApplicationContext(), LoveFrames.class);
						startActivity(intent);					
		        }
			}
		} catch (Exception e) {
		}
	}
	
	@Override
	public void onBackPressed() {
		try {
			// A new dialog is built on every Back press. Because it is not cancelable, Back and
			// outside touches do not close it; only the cancel and exit images do.
			exitDialog = new Dialog(this);
			exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			exitDialog.setContentView(R.layout.exit_layout);
			exitDialog.setCancelable(false);
			exitDialog.show();

			RelativeLayout rootLayout = (RelativeLayout)exitDialog.findViewById(R.id.rootLayout);
			LinearLayout layout = (LinearLayout)exitDialog.findViewById(R.id.appsbg);

			ImageView cancel = (ImageView)exitDialog.findViewById(R.id.cancel);
			ImageView exit = (ImageView)exitDialog.findViewById(R.id.exit);

			ImageView app1 = (ImageView)exitDialog.findViewById(R.id.app1);
			ImageView app2 = (ImageView)exitDialog.findViewById(R.id.app2);

			TextView app1name = (TextView)exitDialog.findViewById(R.id.app1name);
			TextView app2name = (TextView)exitDialog.findViewById(R.id.app2name);

			// Shuffling the shared list picks two random entries to feature. It reorders
			// MainActivity.apps itself, so indexes 0 and 1 below and in the click handlers refer
			// to the shuffled order.
			if (apps != null && apps.size() > 1) {
				Collections.shuffle(apps);	
			}
			
			// With fewer than two entries, the name views keep whatever the layout gives them.
			if (apps != null && apps.size() >= 2) {
				app1name.setText(apps.get(0).getAppName());
				app2name.setText(apps.get(1).getAppName());	
			}
			
			// Sizes are proportions of a 480 by 800 reference. The dialog root is 450/480 of the
			// width and 750/800 of the height, so on a 720 by 1280 screen it is 675 by 1200.
			rootLayout.setLayoutParams(new FrameLayout.LayoutParams((screenWidth*450)/480, (screenHeight*750)/800));
			// The exit and cancel images are 300 by 115 reference units at left 60, with tops at
			// 525 and 625. On a 720 by 1280 screen that gives 450 by 184 at left 90, with tops at
			// 840 and 1000.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((screenWidth*300)/480, (screenHeight*115)/800);
			params.setMargins((screenWidth*60)/480, (screenHeight*525)/800, 0, 0);
			exit.setLayoutParams(params);	

			params = new RelativeLayout.LayoutParams((screenWidth*300)/480, (screenHeight*115)/800);
			params.setMargins((screenWidth*60)/480, (screenHeight*625)/800, 0, 0);
			cancel.setLayoutParams(params);	

			// The app area is full width and width/1.1 tall, with side margins of width/50.
			params = new RelativeLayout.LayoutParams(screenWidth,(int)(screenWidth/1.1));
			params.setMargins(screenWidth/50, 0, screenWidth/50, 0);
			layout.setLayoutParams(params);

			// Icons are resized only when online. Each is a square of height/4.5, and the second
			// sits height/3.5 below the first. On a 720 by 1280 screen that gives 284-pixel
			// squares with tops at 80 and 445, since 80 + 365.7 is truncated.
			if (connected) {
				params = new RelativeLayout.LayoutParams((int)(screenHeight/4.5),(int)(screenHeight/4.5));
				params.setMargins(screenWidth/20, (screenWidth/9), 0, 0);
				app1.setLayoutParams(params);
				
				params = new RelativeLayout.LayoutParams((int)(screenHeight/4.5),(int)(screenHeight/4.5));
				params.setMargins(screenWidth/20, (int)((screenWidth/9)+(screenHeight / 3.5)), 0, 0);
				app2.setLayoutParams(params);			
			}

			// Each name label sits just right of its icon, at left width/20 + height/4.5, and
			// height/20 below the icon's top. On a 720 by 1280 screen that is left 320 and top
			// 144.
			params = new RelativeLayout.LayoutParams(screenWidth/3,(screenHeight/5));
			params.setMargins((int)((screenWidth/20)+(screenHeight /4.5)), (screenWidth/9)+(screenHeight /20), 0, 0);
			app1name.setLayoutParams(params);

			params = new RelativeLayout.LayoutParams(screenWidth/3,(screenHeight/5));
			params.setMargins((int)((screenWidth/20)+(screenHeight /4.5)),(int)((screenWidth/9)+(screenHeight / 3.5)+(screenHeight /20)), 0, 0);
			app2name.setLayoutParams(params);

			if (apps != null && apps.size() >= 2) {
				app1.setImageBitmap(apps.get(0).getImage());
				app2.setImageBitmap(apps.get(1).getImage());	
			}
			
			// Both dialog icons pulse whether or not they received app images.
			app1.startAnimation(pulseAnimation);
			app2.startAnimation(pulseAnimation);
			
			// Click handlers are attached only when online with at least two entries. Each handler
			// checks again at click time because apps is a public static list.
			if (connected && apps != null && apps.size() >= 2) {
				
				app1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (connected && apps != null && apps.size() > 0) {
							// Index 0 is the first entry after the shuffle, the same one whose
							// name and image the dialog shows.
							Intent i=new Intent(Intent.ACTION_VIEW,Uri.parse(apps.get(0).getAppUrl()));
							startActivity(i);	
						}
					}
				});

				app2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (connected && apps != null && apps.size() >= 2) {
							Intent i=new Intent(Intent.ACTION_VIEW,Uri.parse(apps.get(1).getAppUrl()));
							startActivity(i);	
						}
					}
				});
				
				app1name.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (connected && apps != null && apps.size() > 0) {
							Intent i=new Intent(Intent.ACTION_VIEW,Uri.parse(apps.get(0).getAppUrl()));
							startActivity(i);	
						}
					}
				});

				app2name.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (connected && apps != null && apps.size() >= 2) {
							Intent i=new Intent(Intent.ACTION_VIEW,Uri.parse(apps.get(1).getAppUrl()));
							startActivity(i);	
						}
					}
				});	
			}
			
			

			cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Cancel only dismisses the dialog and leaves the activity running.
					exitDialog.dismiss();
				}
			});

			exit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The dialog is dismissed before the activity finishes, so no window remains
					// attached to a finished activity.
					exitDialog.dismiss();
					finish();
				}
			});



		} catch (Exception e) {
		}


	}

	/**
	 * Fetches the catalog off the main thread. It returns false if XmlParser throws and true
	 * otherwise.
	 */
	final class XmlLoadTask extends AsyncTask<String, Void, Boolean>{

		@Override
		protected final Boolean doInBackground(String... params) {
			try {
				XmlParser parser = new XmlParser();
				parser.parseXmlData("http://catalog.example/app.xml");
			} catch (Exception e) {
				return false;
			}
			return true;
		}			
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	    // The ad object is told of resume and pause after the superclass handles them.
	    startAppAd.onResume();
	}

	@Override
	public void onPause() {
	    super.onPause();
	    startAppAd.onPause();
	}
	
}
