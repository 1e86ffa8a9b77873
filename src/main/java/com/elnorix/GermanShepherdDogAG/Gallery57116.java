package com.elnorix.GermanShepherdDogAG;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore.Images;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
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

/**
 * Photo index screen: shows the gallery thumbnails in a grid or a list and offers set-as-wallpaper
 * and share actions from each thumbnail's context menu.
 */
public class Gallery57116 extends AndromoActivity implements OnPhotoClickListener {

    // Context menu groups
    private static final int MENU_SET_AS_ITEM = 1;
    private static final int MENU_EXPORT_DATA_ITEM = 2;
    private static final int MENU_SHARE_ITEM = 3;

    // Index layout types
    private static final int PHOTO_INDEX_LAYOUT_LIST = 0;
    private static final int PHOTO_INDEX_LAYOUT_GRID = 1;
    
    int themeColor = Color.WHITE;
    PhotoGridAdapter adapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    int permissionRequestCode;
    private int lastPosition = RecyclerView.NO_POSITION;
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();
    private int thumbnailSize = 0;
    private int spanCount = 0;
    private int layoutType = PHOTO_INDEX_LAYOUT_GRID;
    private static boolean wallpaperEnabled = !FeatureFlags.isRestricted();
    private static boolean shareEnabled = true;
    
    // Position of the photo waiting for the storage permission
    private int selectedPosition;

    /**
     * Saves an image from the assets to the device pictures folder.
     * 
     * @param position The position of the photo in the asset folder
     * @param wallpaper A flag specifying whether the image will be used as a wallpaper
     * @return The file URI
     */
    private Uri saveImageToPictures(int position, boolean wallpaper) {
       	AssetManager assetManager = getResources().getAssets();
       	String assetPath = getPhotoAssetPath(position);
        Uri imageDataUri =  null;
        File photoFile = null;
        // The "" checks here and in the other asset-path checks compare references, not contents.
        // They rely on getPhotoAssetPath returning the same literal it was given.
        if (assetPath != "") {
	        imageDataUri = Uri.parse(assetPath);
			if (imageDataUri != null) {
		        String subFolder = "";
		        String fileName = imageDataUri.getLastPathSegment();
		        // substring is given -1 when the name has no dot, which throws. This happens
		        // before the null and empty checks below.
		        String fileExt = fileName.substring(fileName.lastIndexOf("."));
		        File targetDir;
		        // Wallpaper copies always take the base name "wallpaper" and keep only the asset's
		        // extension. uniqueFilePath then adds a counter, so repeated saves do not
		        // overwrite each other.
		        if (wallpaper == true) {
			        subFolder = "German Shepherd Dog Wallpaper";
			        if (fileName == null || "".equals(fileName)) {
			        	fileName = "wallpaper";
			        	fileExt = ".jpg";
			        } else {
			        	fileExt = fileName.substring(fileName.lastIndexOf("."));
			        	fileName = "wallpaper";
			        }
		        } else {
			        subFolder = "German Shepherd Dog Wallpaper";
			        if (fileName == null || "".equals(fileName)) {
			        	fileName = "image";
			        	fileExt = ".jpg";
			        }
		        }
		
		        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
	            	targetDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + subFolder);
		        } else {
		            String sdCard = Environment.getExternalStorageDirectory() + File.separator + "Pictures";
		            targetDir = new File(sdCard + File.separator + subFolder);
		        }
	            if(!targetDir.exists()) { 
			    	targetDir.mkdirs();
	            }
		
	            // Generate a unique file name
	            String fileDirectory = targetDir.getAbsolutePath();
	            if (fileDirectory != null)
	            	fileDirectory = uniqueFilePath(fileDirectory, fileName, fileExt);
	
	            if (fileDirectory != null) {
	            	imageDataUri = Uri.parse(fileDirectory);
	                if (imageDataUri != null) {
	                	photoFile = new File(imageDataUri.getPath());
	                }
	            } else {
	            	imageDataUri = null;
	            }
	            // photoFile stays null if no unique path could be built, and then nothing is
	            // copied. A failed copy is logged and its partial file deleted, and the URI of the
	            // intended file is still returned.
	            if (photoFile != null)  {
					AssetFileDescriptor photoAsset;
					try {
						photoAsset = assetManager.openFd(assetPath);
						copyAssetToFile(photoAsset, photoFile);
				 		// The media scan makes the new file show up for other apps, for example in
				 		// gallery apps.
				 		Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
					 	mediaScanIntent.setData(imageDataUri);
					 	sendBroadcast(mediaScanIntent);
					} catch (IOException e) {
						e.printStackTrace();
						photoFile.delete();
					}
	            }
			}
        }
        // The result may point to a file that does not exist if the copy failed, so callers
        // should check that the file exists.
        return imageDataUri;
    }

    /**
     * Finds the media store entry of the given file, creating one if the file exists but has no entry
     * @see #saveImageToPictures
     * @param context The calling activity context
     * @param file The file reference whose URI is being found
     * @return The URI of the media entry, or null if none could be found or created
     */
    private static Uri findMediaUri(Context context, File file) {
        String filePath = file.getAbsolutePath();
        // Looks up the row by its absolute DATA path. If several rows match, only the first one is
        // used.
        Cursor c = context.getContentResolver().query(Images.Media.EXTERNAL_CONTENT_URI, new String[]{Images.Media._ID}, Images.Media.DATA + "=? ", new String[]{filePath}, null); 
        Uri mediaUri = null;
        if (c != null && c.moveToFirst()) { 
            int id = c.getInt(c.getColumnIndex(Images.Media._ID)); 
            mediaUri = Uri.withAppendedPath(Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id)); 
        } else { 
            // A row is inserted only when the file is actually present, so a failed copy gives a
            // null result rather than an empty media entry.
            if (file.exists()) { 
                ContentValues values = new ContentValues(); 
                values.put(Images.Media.DATA, filePath); 
                mediaUri = context.getContentResolver().insert(Images.Media.EXTERNAL_CONTENT_URI, values); 
            }
        } 
        if (c != null) {
            c.close();
        }
        return mediaUri; 
    }

    /**
     * Makes a file with the given path, base name and extension that does not already exist
     * 
     * @param fileDirectory The absolute directory
     * @param fileName The base file name
     * @param fileExt The file extension
     * @return A new, non-existent file path including scheme
     */
    private static String uniqueFilePath(String fileDirectory,
			String fileName, String fileExt) {
        String newFileName = fileName + fileExt;
        File testFile = new File(fileDirectory, newFileName);
        // Tries name.ext, then name1.ext, name2.ext and so on until a free name is found, for
        // example wallpaper.jpg, then wallpaper1.jpg.
        int attempt = 0;
        while (testFile.exists()) {
        	attempt++;
        	newFileName = fileName + attempt + fileExt;
        	testFile = new File(fileDirectory, newFileName);
        }
		return "file://" + fileDirectory + File.separator + newFileName;
	}

    /**
     * Copies the referenced FileDescriptor to a physical file on disk
     * @param source The file descriptor with the required file data
     * @param dest The non-existent file that will be created as a copy
     * @throws IOException Thrown if the two streams cannot be opened, or if an error occurs during the copy
     */
	private static void copyAssetToFile(AssetFileDescriptor source, File dest) throws IOException {
    	InputStream assetStream = null;
    	OutputStream photoCopy = null;
        try {
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            byte[] buffer = new byte[8192];
            int actualsize;

    	    assetStream = new BufferedInputStream(source.createInputStream());
			photoCopy = new BufferedOutputStream(new FileOutputStream(dest));
            while (true) {
                actualsize = assetStream.read(buffer);
                if (actualsize == -1) {
                    break;
                }
                photoCopy.write(buffer, 0, actualsize);
            }
        } catch (IOException e) {
			e.printStackTrace();
			// The error is logged and then rethrown, so the caller still sees the failure.
			throw e;
		} finally {
			// The input stream is closed first. If that close throws, the output stream is never
			// closed.
			try {
				if (assetStream != null) {
					assetStream.close();
				}
				if (photoCopy != null) {
					photoCopy.close();
				}
			} catch (IOException f) {
				f.printStackTrace();
				throw f;
			}
        }
	}

	/**
     * Retrieves the asset location for the requested photo
     * 
     * @param position The photo index
     * @return The location of the full-size image of the requested photo
     */
	private String getPhotoAssetPath(int position) {
		// Get the array of available photos
       	String[] photoFiles = getResources().getStringArray(R.array.Gallery57116_photo_files);
       	String photoAsset = "";
    	// The position must be inside the photo files array, or an ArrayIndexOutOfBoundsException
    	// is thrown. An empty entry gives the empty-path result.
    	if (photoFiles[position] != "") {
    		photoAsset = "Gallery57116" + "/gallery_0/" + photoFiles[position]; 
    	}
    	return photoAsset;
	}
	
	/**
	 * Sets the image at the requested position as a wallpaper for the device
	 * 
	 * @param position The index of the image to set as a wallpaper
	 */
    @SuppressWarnings("deprecation")
	private void setAsWallpaper(int position) {
    	if (wallpaperEnabled == true) {
	    	// From API 9 on, or when WallpaperSupport reports support, the user picks an app
	    	// through the set-as chooser. Otherwise the asset stream is written directly with
	    	// WallpaperManager.
	    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.isSupported()) {
	    		// Let the user pick an app to set the image with
	    		setAsImage(position);
	    	} else {
	           	AssetManager assetManager = getResources().getAssets();
		    	String assetPath = getPhotoAssetPath(position);
		    	if (assetPath != "") {
		    		try {
						// Set before the write so the ACTION_WALLPAPER_CHANGED receiver can show
						// the success toast. It is cleared again on failure.
						wallpaperPending = true;
						InputStream photoAsset = assetManager.open(assetPath);
						WallpaperManager.getInstance(this).setStream(photoAsset);
						this.getActivityTitleForAnalytics();
					} catch (IOException e) {
						// Failed to set wallpaper
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
		    	}
	    	}
    	}
	}

	/**
	 * Attempts to set the image at the requested position as a wallpaper through an app chosen by the user,
	 * otherwise falls back to a prompt or to the basic wallpaper setting mechanism
	 * 
	 * @param position The index of the image to set as a wallpaper
	 */
    private void setAsImage(int position) {
    	if (wallpaperEnabled == true) {
        	AssetManager assetManager = getResources().getAssets();
			String assetPath = getPhotoAssetPath(position);
        	if (assetPath != "") {
	    		Uri fileUri = saveImageToPictures(position, wallpaperEnabled);
	    		// If saveImageToPictures returned null, this throws a NullPointerException.
	    		Uri dataUri = findMediaUri(this, new File(fileUri.getPath()));
	    		if (dataUri != null)  {
		    		// Offer the apps that can use the photo
			        Intent activityIntent = new Intent(Intent.ACTION_ATTACH_DATA);
			        activityIntent.setDataAndType(dataUri, "image/*");
			        activityIntent.putExtra("mimeType", "image/*");
			        // Read and write grants let the chosen app access the media-store entry.
			        activityIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			        Intent chooserIntent = Intent.createChooser(activityIntent, getString(R.string.set_as_chooser_title));
			        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			        this.getActivityTitleForAnalytics();
					try {
						startActivity(chooserIntent);
					} catch (ActivityNotFoundException e) {
				    	// No app handles ACTION_ATTACH_DATA, so fall back to the prompt if one is
				    	// available, otherwise set the wallpaper directly.
				    	if (WallpaperSupport.isPromptAvailable() == true) {
				    		WallpaperSupport.showPrompt(this);
				    	} else {
							try {
				    	    	if (assetPath != "") {
				    	    		try (InputStream photoAsset = assetManager.open(assetPath)) {
										wallpaperPending = true;
										WallpaperManager.getInstance(this).setStream(photoAsset);
										this.getActivityTitleForAnalytics();
									} catch (IOException e2) {
										// Failed to set wallpaper
										wallpaperPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}
								}
							} catch (NullPointerException e2) {
								// Nothing more can be done
							}
				    	}
					}
	    		}
        	}
    	}
	}
	
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Shows the success toast only for wallpaper changes started by this screen, which is tracked
     * through wallpaperPending.
     */
    final class WallpaperChangedReceiver extends BroadcastReceiver {
    	
		@Override
		public void onReceive(Context context, Intent intent) {
			if (wallpaperPending == true) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
    	
    }
    
    @Override
	public boolean onContextItemSelected(MenuItem menuItem) {
		// The item id carries the adapter position of the pressed photo, because the view holder
		// builds each menu item with the position as its id. The group id carries the action.
		int position = menuItem.getItemId();

		// A position of RecyclerView.NO_POSITION means the holder was detached when the menu
		// opened, so the event is passed to the superclass.
		if (position != RecyclerView.NO_POSITION) {
			switch (menuItem.getGroupId()) {
	        	case MENU_EXPORT_DATA_ITEM:			        	
			        	break;
		        case MENU_SHARE_ITEM:
			        	if (shareEnabled == true) {
			        		Intent shareIntent = new Intent(Intent.ACTION_SEND);
			        		shareIntent.setType("image/jpeg");
			        		String assetPath = getPhotoAssetPath(position);
				    		Intent intent = null;
				    		if (assetPath != "") {
				    			// Images are shared through the content provider path rather than
				    			// by copying them to storage. The MIME type is always given as
				    			// JPEG.
				    			shareIntent.putExtra(Intent.EXTRA_STREAM,
				    					Uri.parse("content://com.elnorix.GermanShepherdDogAG.provider.FileAssetProvider/" + assetPath));
				    			intent = Intent.createChooser(shareIntent, getString(R.string.share_using));
				    		}
				    		if (intent != null) {
				    			startActivity(intent);
				    		}
			        	}
			        	break;
			        case MENU_SET_AS_ITEM:
			        	if (wallpaperEnabled == true) {
			                // Remember the request code and the position before asking for the
			                // permission. onRequestPermissionsResult only gets the code back, and
			                // it reads selectedPosition to know which photo to use.
			                this.permissionRequestCode = 2;
			                selectedPosition = position;
							// The set-as flow writes a copy to shared Pictures storage first, so
							// write permission is needed before setAsWallpaper runs.
							if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					            if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
					                // Provide an additional rationale to the user if the permission was not granted
					                // and the user would benefit from an additional context for the use of the permission.
					                // Display a dialog with a button to request the missing permission.
					                String permissionReqStr = getString(R.string.file_save_permission_request);
										
				    	            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
				    	                @Override
				    	                public void onClick(DialogInterface dialog, int which) {
				    	                    switch (which){
				    	                        case DialogInterface.BUTTON_POSITIVE:
				    							    ActivityCompat.requestPermissions(Gallery57116.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
				    	                            break;
				    	                    }
				    	                }
				    	            };
						
				    	            new android.support.v7.app.AlertDialog.Builder(this).setMessage(permissionReqStr)
				    	                .setPositiveButton(android.R.string.ok, dialogClickListener)
				    	                .setNegativeButton(android.R.string.cancel, dialogClickListener).create().show();
					            } else {
					                // Request the permission directly
					                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
					            }
							} else {
								// Permission already granted
						        setAsWallpaper(position);
							}
			        	}
		            	break;
			        default:
			        	return super.onContextItemSelected(menuItem);
			}
			return true;
		}
		
	    return super.onContextItemSelected(menuItem);
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so both calls happen once per activity
        // instance.
        registerReceiver(wallpaperReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));
        // Compute the theme color
        if (themeColor == Color.WHITE) {
        	themeColor = ThemeResolver.resolveTheme(this);
        }

        setToolbarTitle(R.string.Gallery57116_activity_title);

    	recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
    		// Determine the current screen size
            Display display = ((WindowManager) getSystemService(
                    Context.WINDOW_SERVICE)).getDefaultDisplay();

	        // Start with a thumbnail a third of the smaller screen dimension
	        thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
        		
	        // Round the column count up so the thumbnails fill the full width. For example, a
	        // width of 1080 and a height of 1920 give a starting size of 360, which yields 3
	        // columns; a starting size of 350 would yield 3.08, which becomes 4 columns.
	        spanCount = display.getWidth() / thumbnailSize;
	        if (spanCount < ((double)display.getWidth() / thumbnailSize)) {
	        	spanCount++;
	        }
	        // Recompute the size from the rounded-up column count so the columns tile the width
	        // exactly. This can make the thumbnails smaller than a third of the screen.
	        thumbnailSize = display.getWidth()/spanCount;
	        recyclerView.setHasFixedSize(true);

	        // Choose the layout manager for the index layout type
        	switch (layoutType) {
        		case PHOTO_INDEX_LAYOUT_LIST:
	                layoutManager = new LinearLayoutManager(this);
     				break;
        		case PHOTO_INDEX_LAYOUT_GRID:
	                layoutManager = new GridLayoutManager(this, spanCount);
        	        break;
        		default:
	                layoutManager = new LinearLayoutManager(this);
        	}
	        recyclerView.setLayoutManager(layoutManager);
	        adapter = new PhotoGridAdapter(this, thumbnailSize, Gallery57116.this);
            if (layoutType == PHOTO_INDEX_LAYOUT_GRID) {
            	recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
            }
	        recyclerView.setAdapter(adapter);
        }
        AdLoader.loadInto(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void setContentView() {
    	this.setContentView(R.layout.photo_index_main);
    }

    @Override
	public void onDelayedAdLoad() {
    	super.onDelayedAdLoad();
		AdLoader.loadInto(this, findViewById(R.id.contentAdLayout));
    }
    
    
    private static AndromoActivity.ActivityHelper themeHelper = new AndromoActivity.ActivityHelper();
    
    @Override
    protected String getActivityTitleForAnalytics() {
		return getText(R.string.Gallery57116_activity_title).toString();
    }
    
    @Override
    protected String getActivityTypeForAnalytics() {
    	return "Photo Index";
    }
    
    @Override
    protected boolean getHandleCustomWindowColor() {
    	return false;
    }
    
    @Override
    protected boolean isDetailActivity() {
        return false;
    }
    
    @Override
	protected boolean isToolbarEnabled() {
    	return true;
    }
    
    @Override
    protected boolean isParentReachable() {
        return themeHelper.isThemeSupported(this, "material");
    }
    
    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    public void onDestroy() {
    	super.onDestroy();
    	this.unregisterReceiver(wallpaperReceiver);
    }

	public static final class PhotoGridAdapter extends RecyclerView.Adapter {
		    	
		private final LayoutInflater inflater;
		private BitmapCache imageLoader = null;
		private OnPhotoClickListener clickListener;
		Resources resources;
		String photoFiles[];
		int photoArrayRes = R.array.Gallery57116_photo_index_files;
		private int thumbSize;
		
	    public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
	    	ImageView thumbnail = null;
	    	private OnPhotoClickListener listener;
	
	        public PhotoViewHolder(View itemView, int thumbSize, OnPhotoClickListener clickListener) {
	            super(itemView);
	            listener = clickListener;
		        itemView.setOnClickListener(this);
		        // A context menu is attached only when at least one of its actions is enabled.
		        if (wallpaperEnabled == true || shareEnabled == true) {
		        	itemView.setOnCreateContextMenuListener(this);
		        }
		    	thumbnail = itemView.findViewById(R.id.thumbnail);
		    	if (thumbnail != null) {
		    		LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(
		    				thumbSize, thumbSize);
		    		thumbnail.setLayoutParams(layoutParams);
		    	}
	        }

	        @Override
	        public void onClick(View v) {
	            if (listener != null) {
	                final int position = getAdapterPosition();
	                listener.openPhotoDetail(position);
	            }
	        }

	        @Override
			public void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {
		        final int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled == true) {
					menu.add(MENU_SET_AS_ITEM, position, 0, R.string.photo_context_menu_wallpaper);
				}
				if (shareEnabled == true) {
					menu.add(MENU_SHARE_ITEM, position, 0, R.string.photo_context_menu_share);
				}
			}
	    }

		public PhotoGridAdapter(Context context, int thumbSize, OnPhotoClickListener clickListener) {
			this.inflater = LayoutInflater.from(context);
			imageLoader = BitmapCache.getInstance(context);
			resources = context.getResources();
			photoFiles = resources.getStringArray(photoArrayRes);
			this.thumbSize = thumbSize;
            this.clickListener = clickListener;
		}
		
	    @Override
	    public int getItemCount () {
	    	return photoFiles.length;
	    }

	    @Override
	    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
	    	PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
	    	if (viewHolder != null && viewHolder.thumbnail != null) {
	    		String photoFileName = "Gallery57116" + "/gallery_0/" + photoFiles[position]; 
	            ImageCallback callback = new ImageCallback(viewHolder.thumbnail, photoFileName);
	            // The tag records which asset the view expects, so a late callback for a recycled
	            // view can be recognised. It is cleared when the bitmap is already cached and set
	            // straight away.
	            viewHolder.thumbnail.setTag(photoFileName);
	            BitmapDrawable bitmap = imageLoader.get(photoFileName, callback);
	            if (bitmap != null) {
	                viewHolder.thumbnail.setImageDrawable(bitmap);
	                viewHolder.thumbnail.setTag(null);
	            }
	        }
	    }

	    @Override
	    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
	        View itemView = LayoutInflater.from(parent.getContext())
	                .inflate(R.layout.index_grid_entry, parent, false);

	        return new PhotoViewHolder(itemView, thumbSize, clickListener);
	    }
	}
	
    @Override
	public void openPhotoDetail(int position) {
	    Class<?> childActivityClass;
		try {
			// The detail activity is looked up by name. If the class is missing, a tap does
			// nothing.
			childActivityClass = Class.forName("com.elnorix.GermanShepherdDogAG.Gallery57116_Content");
		} catch (ClassNotFoundException e) {
		    return;
		}
		
    	Intent intent = new Intent(this, childActivityClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The detail screen reads the tapped photo's position from the "index_position" extra.
        intent.putExtra("index_position", position);
		ActivityLauncher.launch(this, intent);
	}
	
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

	@Override
	public void onPause() {
		super.onPause();
	}

    @Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    	switch (requestCode){
	        // This must match the permissionRequestCode set when the set-as item is chosen. The
	        // wallpaper is applied only if the first result was a grant, and a denial does
	        // nothing.
	        case 2:
	            if (grantResults.length>0 && grantResults[0]==PackageManager.PERMISSION_GRANTED){
			        setAsWallpaper(selectedPosition);
	            }
	            break;
	        default:

	        	super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	            break;
    	}
    }

    
    @Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
