/*
 * Shows a grid of image assets bundled with the app, and lets the user open one, share it or set
 * it as wallpaper. onCreate sizes square thumbnails from the display and hands them to
 * PhotoAdapter. Its holders forward taps to openDetail and build a context menu in which the item
 * id is the adapter position and the group id is the action. onContextItemSelected sends group 3
 * to sharePhoto and group 1 to setWallpaper; group 1 may first wait for a storage permission grant
 * that resumes through pendingItemId. Setting a wallpaper either copies the asset into the
 * Pictures folder, registers it with the media store and offers a chooser, or streams the asset
 * straight to WallpaperManager. In the streaming case, wallpaperPending lets WallpaperReceiver
 * toast success when the system broadcasts the change.
 */
package com.mivorio.dev654764.app1046502;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery221156 extends MivorioActivity implements ItemClickListener {
	
	/**
	 * -1 means no theme has been resolved yet; onCreate fills it from ThemeUtils only while it
	 * still holds -1.
	 */
	int themeId = -1;
	/**
	 * Set just before the rationale dialog appears, so the dialog's click listener, which runs
	 * later, asks with the same code that onRequestPermissionsResult matches.
	 */
	int requestCode;
	
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	PhotoAdapter photoAdapter;
	
	/**
	 * Adapter position kept across the asynchronous permission request and read back in
	 * onRequestPermissionsResult.
	 */
	private int pendingItemId;
	private static final int REQUEST_WALLPAPER_PERMISSION = 2;
	private int selectedPosition = -1;
	/**
	 * Set true just before a direct setStream call, and cleared on IOException or once
	 * WallpaperReceiver has shown its toast.
	 */
	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	/**
	 * Static, so it is evaluated once when the class loads; it gates the context menu listener,
	 * the menu entry and both wallpaper methods.
	 */
	private static boolean wallpaperEnabled = !MarketLinks.isWallpaperDisabled();
	private static boolean shareEnabled = true;
	private static MivorioActivity.ParentNavigationHelper navigationHelper = new MivorioActivity.ParentNavigationHelper(); 
	
	/**
	 * Computed in onCreate from the display size; the adapter gets it as the side length of each
	 * square thumbnail.
	 */
	private int thumbnailSize = 0;
	private int columnCount = 0;
	/**
	 * A value of 1 matches LAYOUT_TYPE_GRID, so onCreate builds a grid with columnCount columns.
	 */
	private int layoutType = 1;
	
	static private final int LAYOUT_TYPE_GRID = 1;
	
	/**
	 * Copies the asset at this position into a named folder under the public Pictures directory.
	 * With useWallpaperName set, the name becomes "wallpaper" and the original extension is kept.
	 * Returns the file URI, or null when the position has no image.
	 */
	private Uri saveToPictures(int position, boolean useWallpaperName) {
		// getPhotoPath yields the empty string when the array entry is empty, and then no file is
		// written and null is returned.
		String image = getPhotoPath(position);
		Uri photoUri = null;
		File file = null;
		if(image != "") {
			Uri uri = Uri.parse(image);
			if(uri != null) {
				String filename = uri.getLastPathSegment();
				// The extension runs from the last dot, so "rose.png" gives ".png".
				String ext = filename.substring(filename.lastIndexOf("."));
				// With useWallpaperName, "rose.png" becomes the base "wallpaper" with ".png" kept;
				// uniqueFileUrl then adds a number if that name is taken.
				if (useWallpaperName) {
					if (filename == null || "".equals(filename)) {
						filename = "wallpaper";
						ext = ".jpg";
					} else {
						ext = filename.substring(filename.lastIndexOf("."));
						filename = "wallpaper";
					}
				} else if(filename == null || "".equals(filename)) {
					filename = "image";
					ext = ".jpg";
				}
				
				// From API 8 the public Pictures directory is used; on older releases the same
				// subfolder is built by hand under the external storage root.
				File outputDirectory = null;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
					outputDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator+"FELIZ ANIVERS\u00c1RIO NETA");
				else
					outputDirectory = new File(Environment.getExternalStorageDirectory()+File.separator+"Pictures"+File.separator+"FELIZ ANIVERS\u00c1RIO NETA");
				
				// The folder and any missing parents are created before uniqueFileUrl probes for a
				// free name inside it.
				if (!outputDirectory.exists()) {
					outputDirectory.mkdirs();
				}
				String outputPath = outputDirectory.getAbsolutePath();
			
				if (outputPath != null) {
					photoUri = Uri.parse(uniqueFileUrl(outputPath, filename, ext));
					if (photoUri != null)
						file = new File(photoUri.getPath());
				} else
					photoUri = null;
			}
		} else
			photoUri = null;

        // The URI is assigned before the copy. If the copy throws, the partial file is removed
        // and the failure shown, so the returned URI names no file and nothing is offered.
        if (file != null) {
			try {
				// openFd only works on assets stored uncompressed; for others it throws an
				// IOException, which lands in the catch below.
				copyAssetToFile(getResources().getAssets().openFd(image), file);
				// The scan request lets the system media index pick up the new file.
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, photoUri));
			} catch (IOException ex) {
				ex.printStackTrace();
				file.delete();
				Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			}
        }

		return photoUri;
	}

   /*
    * Finds or inserts a media store row for this file.
    */
   private static Uri findOrInsertMediaUri(Context context, File saveFile) {

       // The absolute path is the value compared against the media store's DATA column.
       String path = saveFile.getAbsolutePath();

       // See if there's an existing row for this file.
       Cursor cursor = context.getContentResolver().query(Media.EXTERNAL_CONTENT_URI,
               new String[] { Media._ID }, Media.DATA + "=? ", new String[] { path }, null);
       if (cursor != null && cursor.moveToFirst()) {
           // A row exists. Just address it.
           int id = cursor.getInt(cursor.getColumnIndex(Media._ID));
           cursor.close();
           return Uri.withAppendedPath(Media.EXTERNAL_CONTENT_URI,
                   String.valueOf(id));
       } else {
           if (cursor != null) cursor.close();
           // There's no such row. Create a new one.
           if (saveFile.exists()) {
               ContentValues values = new ContentValues();
               values.put(Media.DATA, path);
               return context.getContentResolver().insert(
                       MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
           } else {
                   return null;
           }
       }
   }

   /**
    * Probes names in order, such as "wallpaper.png", then "wallpaper1.png", then "wallpaper2.png",
    * until one does not exist, so an existing file is never overwritten.
    */
   private static String uniqueFileUrl(String directory, String filename, String extension) {
	   String actualFilename = filename + extension;
     	File file = new File(directory, actualFilename);
       int i = 0;
       while (file.exists()) {
			i++;
			actualFilename = filename + i + extension;
			file = new File(directory, actualFilename);	
		}
		return "file://" + directory + File.separator + actualFilename;
   }
   
   private static void copyAssetToFile(AssetFileDescriptor assetFile, File targetFile) throws IOException {
       InputStream input = null;
	    OutputStream output = null;
	    try {
	        // Copies in 8 KB chunks until read returns -1 at end of stream.
	        byte[] buf = new byte[8192];
	        input = new BufferedInputStream(assetFile.createInputStream());
	        output = new BufferedOutputStream(new FileOutputStream(targetFile));

	        int len = 0;
	        while ((len = input.read(buf)) != -1){
	            output.write(buf, 0, len);
	        }
	    } catch (IOException e){
	    	e.printStackTrace();
	    	throw e;
	    } finally {
	        // Closing the output stream flushes its buffer; an IOException here is rethrown, so
	        // saveToPictures deletes the partial file.
	        try {
	            if (input != null) input.close();
	            if (output != null) output.close();
	        } catch (IOException e) {
	        	e.printStackTrace();
	        	throw e;
	        }
	    }
	}
   
	/**
	 * The resource array is read again on each call, and the position must index it the same way
	 * the adapter's thumbnail array is indexed, since both sit in the same asset folder.
	 */
	private String getPhotoPath(int position) {
		String[] fileNames = getResources().getStringArray(R.array.Gallery221156_photo_files);
		if(!"".equals(fileNames[position]))
			return "Gallery221156/gallery_0/" + fileNames[position];
		else
			return "";
	}

	/**
	 * From API 9, or when WallpaperUtils prefers a chooser, the save-and-attach path is taken;
	 * otherwise the asset is streamed straight to WallpaperManager.
	 */
	private void setWallpaper(int position) {
		if (wallpaperEnabled) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperUtils.prefersWallpaperChooser()) {
				attachOrSetWallpaper(position);
			} else {
				String image = getPhotoPath(position);
				if(image != "") {
					wallpaperPending = true;
					// try-with-resources closes the asset stream whether setStream succeeds or
					// throws.
					try (InputStream is = getResources().getAssets().open(image)) {
						WallpaperManager.getInstance(this).setStream(is);
						getActivityTitleForAnalytics();
					} catch (IOException ex) {
						wallpaperPending = false;
			    		Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	private void attachOrSetWallpaper(int position) {
		if (wallpaperEnabled) {
			String image = getPhotoPath(position);
			if(image != "") {
				// wallpaperEnabled is true inside this branch, so the saved copy is always named
				// "wallpaper" plus a possible number.
				Uri photoUri = saveToPictures(position, wallpaperEnabled);
				// The saved file is looked up or inserted in the media store so that the chooser
				// receives a content URI rather than a file path.
				Uri mediaUri = findOrInsertMediaUri(this, new File(photoUri.getPath()));
				if (mediaUri != null) {
				    Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
				    attachIntent.setDataAndType(mediaUri, "image/*");
				    attachIntent.putExtra("mimeType", "image/*");
				    // The grant flags let whichever app is picked open the media store URI.
				    attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION  | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

				    Intent wpIntent = Intent.createChooser(attachIntent, getString(R.string.set_as_chooser_title));
				    wpIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				    getActivityTitleForAnalytics();
				    try {
				    	startActivity(wpIntent);
				    } catch (android.content.ActivityNotFoundException ex) {
				    	if (WallpaperUtils.hasWallpaperFallback()) {
				    		WallpaperUtils.showWallpaperFallback(this);
				    	} else {
				    		try {
					    		if(image != "") {
									wallpaperPending = true;
									try (InputStream is = getResources().getAssets().open(image)) {
										WallpaperManager.getInstance(this).setStream(is);
										getActivityTitleForAnalytics();
									} catch (IOException ex2) {
										wallpaperPending = false;
								    		Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}
								}
				    		} catch (NullPointerException ex2) {
				    			
				    		}
				    	}
				    }
				}
			}
		}
	}

	/**
	 * The shared URI addresses the asset through the app's FileAssetProvider authority, for
	 * example ".../FileAssetProvider/Gallery221156/gallery_0/rose.png". The type is fixed at
	 * image/jpeg whatever the extension. For an empty path no chooser is started.
	 */
	private void sharePhoto(int position) {
		if (shareEnabled) {
			Intent shareImage = null;
			if (shareEnabled) {
				shareImage = new Intent(Intent.ACTION_SEND);
				shareImage.setType("image/jpeg");
				String image = getPhotoPath(position);
				if(image != "") {
					shareImage.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev654764.app1046502.provider.FileAssetProvider/" + image) );
	        		shareImage = Intent.createChooser(shareImage, getString(R.string.share_using));
				} else
					shareImage = null;
			}
			
			if (shareImage != null)
				startActivity(shareImage);
		}
	}

	@Override
	public void openDetail(int position) {
		// The detail activity is looked up by name at run time; if the class is absent, a tap does
		// nothing. The position travels in the "index_position" extra, and CLEAR_TOP reuses an
		// instance of that activity already on the back stack.
		try{
			Class<?> page = Class.forName("com.mivorio.dev654764.app1046502.Gallery221156_Content");
			Intent intent = new Intent(this, page);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", position);	ActivityStarter.start(this, intent);
		} catch (ClassNotFoundException ex) {
			// no detail page available
		}
		
	}

	/**
	 * Static, so it sees only the outer class's static flags; thumbnails come from the index
	 * array, not from the array getPhotoPath reads.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter {
		int photoFilesResId = R.array.Gallery221156_photo_index_files;
		String[] photoFiles;
		private final LayoutInflater inflater;
		Resources resources;
		private int thumbnailSize;
		private ItemClickListener listener;
		private ViewerStateHelper imageLoader = null;
		
		public static final class ThumbnailHolder extends RecyclerView.ViewHolder  
			implements View.OnClickListener, View.OnCreateContextMenuListener {
			ImageView thumbnail = null;
			private ItemClickListener listener;
			
			/**
			 * The context menu listener is attached only while wallpaper or sharing is enabled, so
			 * otherwise a long press opens no menu.
			 */
			public ThumbnailHolder(View itemView, int thumbSize, ItemClickListener listener) {
				super(itemView);
				this.listener = listener;
				itemView.setOnClickListener(this);
				if (wallpaperEnabled || shareEnabled)
					itemView.setOnCreateContextMenuListener(this);
				thumbnail = itemView.findViewById(R.id.thumbnail);
				if(thumbnail != null) {
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
				}
			}

			@Override
			public void onClick(View v) {
				if(listener != null) {
					final int position = getAdapterPosition();
					listener.openDetail(position);
				}
			}

			@Override
			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				// A holder no longer bound gives NO_POSITION (-1) here; onContextItemSelected
				// passes that item id to the superclass.
				final int position = getAdapterPosition();
					menu.setHeaderTitle(R.string.photo_context_menu_title);
					// Group ids 1 and 3 are the action codes that onContextItemSelected switches
					// on, and the item id carries the position.
					if (wallpaperEnabled) menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);

					if (shareEnabled) menu.add(3, position, 0, R.string.photo_context_menu_share);
			}

		};
		
		public PhotoAdapter(Context context, int thumbSize, ItemClickListener listener) {
	        this.inflater = LayoutInflater.from(context);
	        imageLoader = ViewerStateHelper.getInstance(context);
			resources = context.getResources();
	        photoFiles = resources.getStringArray(photoFilesResId);
	        this.thumbnailSize = thumbSize;
	        this.listener = listener;
	    }

		@Override
		public int getItemCount() {
		        	// The count comes from the index array; getPhotoPath later indexes the
		        	// full-size array with the same position.
		        	return photoFiles.length;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        	ThumbnailHolder thumbnailHolder = (ThumbnailHolder)holder;
        	if(thumbnailHolder != null && thumbnailHolder.thumbnail != null) {
		            ImageView thumbnail = thumbnailHolder.thumbnail;
		            String bitmapPath = "Gallery221156/gallery_0/" + photoFiles[position];
		            ThumbnailLoadCallback callback = new ThumbnailLoadCallback(thumbnail, bitmapPath);
		            // The tag records which path the view is waiting for; if loadDrawable returns
		            // a drawable at once, it is shown and the tag cleared.
		            thumbnail.setTag(bitmapPath);
		            BitmapDrawable result = imageLoader.loadDrawable(bitmapPath, callback);
		            if (result != null) {
		            	thumbnail.setImageDrawable(result);
		                thumbnail.setTag(null);
		            }
            }
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
	        // Passing the parent with attach set to false gives the row the parent's layout params
	        // without attaching it, as RecyclerView requires.
	        View itemView = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.index_grid_entry, parent, false);

	        return new ThumbnailHolder(itemView, thumbnailSize, listener);
		}
		
	}
	
	/**
	 * As an inner class it reads and clears the activity's wallpaperPending, so it toasts only for
	 * changes this activity started through setStream.
	 */
	final class WallpaperReceiver extends BroadcastReceiver {
	    @Override
	    public void onReceive(Context context, Intent intent) {
	    	if (wallpaperPending) {
	    		Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
	    		wallpaperPending = false;
	    	}
	    }
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Registered here and unregistered in onDestroy, so each activity instance holds exactly
		// one registration.
		final IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, wallpaperFilter);
		
		if (themeId == -1) themeId = ThemeUtils.getThemeId(this);
		
		
		setToolbarTitle(R.string.Gallery221156_activity_title);
		
        recyclerView = findViewById(R.id.recycler);
        if(recyclerView != null) {
        	// A 1080x1920 display gives min(360, 640) = 360, 3 columns with no round-up, and
        	// thumbnails of 1080/3 = 360. A 1000x1920 display gives 333, 1000/333 = 3, rounded up
        	// to 4 because 3 < 3.003, and thumbnails of 1000/4 = 250 that fill the width exactly.
        	Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
	        thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
	        columnCount = display.getWidth() / thumbnailSize;
	        if(columnCount < (double)display.getWidth() / thumbnailSize)
	        	columnCount++;
	        thumbnailSize = display.getWidth() / columnCount;
	        
	        recyclerView.setHasFixedSize(true);

            switch (layoutType) {
                case LAYOUT_TYPE_GRID:
            		layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                // any other layout type falls back to a linear list
                default:
            		layoutManager = new LinearLayoutManager(this);
            }
            
            recyclerView.setLayoutManager(layoutManager);
            
            photoAdapter = new PhotoAdapter(this, thumbnailSize, this);
            // The spacing decoration is added only in grid mode.
            if(layoutType == LAYOUT_TYPE_GRID)
            recyclerView.addItemDecoration(new SpacingItemDecoration(this, 4));
            recyclerView.setAdapter(photoAdapter);
        }

	    // The ad goes into contentAdLayout here and again in onDelayedAdLoad.
	    LinearLayout adLayout = findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, adLayout);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onContextItemSelected(MenuItem menuItem) {
		boolean result = false;
		int position = -1;
        // An item id of NO_POSITION goes to the superclass. Any other id is the adapter position stored in
        // onCreateContextMenu, and the group id picks the action: 1 sets the wallpaper, 3 shares,
        // and 2 is consumed with no action.
        switch (menuItem.getItemId()) {
        case RecyclerView.NO_POSITION:
			result = super.onContextItemSelected(menuItem);
        	break;
        default:
        	position = menuItem.getItemId();
	        switch (menuItem.getGroupId()) {
				case 3: {
					sharePhoto(position);
					result = true;
				}
				break;
				case 2: {
					result = true;
				}
				break;
				case 1: {
					if (wallpaperEnabled) {
						// The position is stored because the permission grant may arrive later, in
						// onRequestPermissionsResult.
						requestCode = REQUEST_WALLPAPER_PERMISSION;
						pendingItemId = position;
						if (ContextCompat.checkSelfPermission(this,
								Manifest.permission.WRITE_EXTERNAL_STORAGE)
								!= PackageManager.PERMISSION_GRANTED) {
							// The rationale dialog appears only when the system advises it; OK
							// then requests the permission, and Cancel does nothing.
							if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
								DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										if (which == DialogInterface.BUTTON_POSITIVE)
											ActivityCompat.requestPermissions(Gallery221156.this,
													new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
													requestCode);
									}
								};
								String message = getString(R.string.file_save_permission_request);
						       	AlertDialog.Builder dialog = new AlertDialog.Builder(this)
						    		.setMessage(message)
						    		.setPositiveButton(android.R.string.ok, clickListener)
						    		.setNegativeButton(android.R.string.cancel, clickListener);
						    	dialog.create().show();
							} else {
								ActivityCompat.requestPermissions(this,
										new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
										REQUEST_WALLPAPER_PERMISSION);
							}
						} else
							setWallpaper(pendingItemId);
					}
					// Group 1 counts as handled even while the permission request is still
					// pending.
					result = true;
				}
				break;
				default: result = super.onContextItemSelected(menuItem);	
	        }
        }
        return result;
	}
	
	@Override
	protected boolean isParentReachable() {
		// Parent reachability is decided by the shared static helper with the fixed key shown.
		return navigationHelper.isReachable(this, "material");
	}
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}
	
	@Override
    public void onBackPressed() {
        super.onBackPressed();
    }
	
	@Override
	public void onStart() {
	    super.onStart();
	}
	
	@Override
	public void onStop() {
	    super.onStop();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the registration made in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}
	
	@Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
		case REQUEST_WALLPAPER_PERMISSION:
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0	&& grantResults[0] == PackageManager.PERMISSION_GRANTED)
				setWallpaper(pendingItemId);
			break;
		default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			break;
		}
		
	}

	@Override
	protected boolean isToolbarEnabled() {		return true;	}
	
	@Override
	protected boolean isDetailActivity() {
		return false;
	}
	
	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}
	
    @Override
    public void onDelayedAdLoad() {
    	super.onDelayedAdLoad();
	    LinearLayout adLayout = findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, adLayout);
    }
	
    @Override
    protected String getActivityTitleForAnalytics() {
        // Uses the same string resource as the toolbar title.
        return getString(R.string.Gallery221156_activity_title);
    }

	@Override
	protected String getActivityTypeForAnalytics() {		return "Photo Index";	}
	
	@Override
	public String[] getParentClassNamesArray() {
		// The parent activity class names come from a shared array resource.
		return getResources().getStringArray(R.array.activity_000_classes);
	}
}
