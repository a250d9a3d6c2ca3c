/*
 * Shows the photos bundled as assets as a grid (or a list) of thumbnails, and lets the user open
 * one in a detail screen, set it as wallpaper or share it. onCreate sizes the columns from the
 * display and wires up PhotoAdapter, whose view holders send taps to openDetail and build a
 * context menu whose item id is the adapter position and whose group id is the action.
 * onContextItemSelected gets storage write permission before setWallpaper runs. setWallpaper
 * either copies the asset into a Pictures folder and offers it through a "set as" chooser, or
 * streams it straight to WallpaperManager. The wallpaperPending flag is shared with
 * WallpaperReceiver, which shows a success toast once the system reports the wallpaper change.
 */
package com.mivorio.dev654764.app1046502;

import android.Manifest;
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
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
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

public class Gallery225215 extends MivorioActivity implements ItemClickListener {
    /**
     * Request code that the rationale dialog's listener passes to requestPermissions. It is set to
     * 2 before any prompt so that the result lands in the matching case of
     * onRequestPermissionsResult.
     */
    int permissionRequestCode;
    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;
    // Context menu entries that are offered for each photo
    private static boolean wallpaperEnabled = !MarketLinks.isWallpaperDisabled();
    PhotoAdapter photoAdapter;
    private static boolean shareEnabled = true;
    private static MivorioActivity.ParentNavigationHelper parentHelper = new MivorioActivity.ParentNavigationHelper();
    private int pendingIndex = -1;
    /**
     * -1 means the theme is not resolved yet. onCreate then fills it from ThemeUtils.
     */
    int themeId = -1;
    /**
     * Adapter position of the photo picked for wallpaper. It is kept across the permission request
     * so onRequestPermissionsResult can resume with the same photo.
     */
    private int selectedPosition;
    /**
     * Set to true just before a direct WallpaperManager.setStream call and reset on failure.
     * WallpaperReceiver reads and clears it, so only wallpaper changes started here produce the
     * success toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it lives exactly as long as the
     * activity.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Thumbnail edge length in pixels; onCreate derives both this and spanCount from the display
     * size.
     */
    private int columnWidth = 0;
    private int spanCount = 0;
    // 0 = list, 1 = grid
    private int layoutType = 1;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Copies the asset at position into a Pictures subfolder under a file name not taken yet, then
     * asks the media scanner to index it. On the wallpaper path the base name is "wallpaper" and
     * the asset's extension is kept, so the first copy of a .jpg becomes wallpaper.jpg, the next
     * wallpaper1.jpg, and so on. The only caller passes wallpaperEnabled, which is true whenever
     * that caller runs.
     */
    private Uri copyAssetToPictures(int position, boolean forWallpaper) {
        Uri uri = null;
        String assetPath = getAssetPath(position);
        if (assetPath == "") {
            return null;
        }
        Uri assetUri = Uri.parse(assetPath);
        if (assetUri == null) {
            return null;
        }
        String extension;
        String baseName;
        String lastPathSegment = assetUri.getLastPathSegment();
        // Takes the text from the last dot onward, e.g. ".png" for "rose.png".
        String originalExtension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
        if (forWallpaper) {
            if (lastPathSegment == null || "".equals(lastPathSegment)) {
                extension = ".jpg";
                baseName = "wallpaper";
            } else {
                extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                baseName = "wallpaper";
            }
        } else if (lastPathSegment == null || "".equals(lastPathSegment)) {
            extension = ".jpg";
            baseName = "image";
        } else {
            baseName = lastPathSegment;
            extension = originalExtension;
        }
        // From FROYO on, the public Pictures directory comes from Environment. Older builds
        // assemble the same Pictures path by hand under the external storage root.
        File picturesDirectory = Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO ? new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "FELIZ ANIVERSÁRIO NETA") : new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "FELIZ ANIVERSÁRIO NETA");
        // The folder is created on first use; later calls find it present.
        if (!picturesDirectory.exists()) {
            picturesDirectory.mkdirs();
        }
        String absolutePath = picturesDirectory.getAbsolutePath();
        if (absolutePath != null) {
            String uniqueFileUri = uniqueFileUri(absolutePath, baseName, extension);
            if (uniqueFileUri != null) {
                uri = Uri.parse(uniqueFileUri);
            }
        }
        File file = uri != null ? new File(uri.getPath()) : null;
        if (file != null) {
            try {
                // A failed copy is logged, its partial file removed and the failure shown. The
                // Uri is still returned to the caller, and names no file.
                copyAssetToFile(getResources().getAssets().openFd(assetPath), file);
                // Scanning the new file makes it visible to gallery apps and lets getMediaStoreUri
                // find a row for it by path.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            } catch (IOException e) {
                e.printStackTrace();
                file.delete();
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
        return uri;
    }

    // Looks the file up in the media store and registers it there if it is not known yet
    private static Uri getMediaStoreUri(Context context, File file) {
        // The lookup matches the DATA column against the absolute path and appends the first row's
        // _ID to the external images URI; e.g. id 42 gives that URI followed by "/42". The cursor
        // is closed by try-with-resources even on the early return.
        String absolutePath = file.getAbsolutePath();
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{absolutePath}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID))));
            }
        }
        // The fallback insert records only the path column. A missing file, e.g. one deleted after
        // a failed copy, yields null, and the caller then does nothing.
        if (file.exists()) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.Images.Media.DATA, absolutePath);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        }
        return null;
    }

    // Appends a counter to the base name until no file of that name exists in the directory
    private static String uniqueFileUri(String directory, String baseName, String extension) {
        String fileName = baseName + extension;
        File file = new File(directory, fileName);
        int i = 0;
        File candidate = file;
        while (candidate.exists()) {
            i++;
            fileName = baseName + i + extension;
            candidate = new File(directory, fileName);
        }
        return "file://" + directory + File.separator + fileName;
    }

    /**
     * Streams the asset through an 8 KB buffer until read returns -1, writing only the count
     * actually read each time. An IOException from copying or closing is printed and rethrown, and
     * copyAssetToPictures then deletes the partial file.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File file) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            byte[] buffer = new byte[8192];
            inputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Maps a list position to an entry of photo_files under the gallery asset folder; an empty
     * entry yields "", which every caller treats as nothing to act on. The adapter's positions
     * come from photo_index_files, so both arrays are read at the same index and the position must
     * lie inside this one.
     */
    private String getAssetPath(int position) {
        String[] stringArray = getResources().getStringArray(R.array.Gallery225215_photo_files);
        return !"".equals(stringArray[position]) ? "Gallery225215/gallery_1/" + stringArray[position] : "";
    }

    /**
     * From GINGERBREAD on, or when WallpaperUtils prefers a chooser, the work goes to
     * attachImageOrSetWallpaper. Only older builds without that preference stream the asset to
     * WallpaperManager here. The flag is raised before setStream so the wallpaper-changed
     * broadcast finds it set.
     */
    private void setWallpaper(int position) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperUtils.prefersWallpaperChooser()) {
                attachImageOrSetWallpaper(position);
                return;
            }
            String assetPath = getAssetPath(position);
            if (assetPath != "") {
                this.wallpaperPending = true;
                try (InputStream inputStream = getResources().getAssets().open(assetPath)) {
                    WallpaperManager.getInstance(this).setStream(inputStream);
                    getActivityTitleForAnalytics();
                } catch (IOException e) {
                    this.wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    // Offers the image to "set as" handlers, falling back to setting the wallpaper directly
    private void attachImageOrSetWallpaper(int position) {
        // The asset is first copied out and registered in the media store because the
        // ACTION_ATTACH_DATA target gets a content URI, not an asset path. When no media store URI
        // comes back, nothing further happens. If starting the chooser throws
        // ActivityNotFoundException, the WallpaperUtils fallback is tried first, then a direct
        // WallpaperManager stream.
        if (wallpaperEnabled) {
            String assetPath = getAssetPath(position);
            if (assetPath != "") {
                Uri pictureUri = copyAssetToPictures(position, wallpaperEnabled);
                Uri mediaStoreUri = getMediaStoreUri(this, new File(pictureUri.getPath()));
                if (mediaStoreUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(mediaStoreUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // The read and write grants let the receiving app open the media store item.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // NEW_TASK is added to the chooser intent before it is started.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try {
                        startActivity(chooser);
                        return;
                    } catch (ActivityNotFoundException e) {
                        if (WallpaperUtils.hasWallpaperFallback()) {
                            WallpaperUtils.showWallpaperFallback(this);
                            return;
                        }
                        try {
                            if (assetPath != "") {
                                // Same direct path as in setWallpaper: the flag is raised first
                                // and reset if opening or streaming the asset fails.
                                this.wallpaperPending = true;
                                try (InputStream inputStream = getResources().getAssets().open(assetPath)) {
                                    WallpaperManager.getInstance(this).setStream(inputStream);
                                    getActivityTitleForAnalytics();
                                    return;
                                } catch (IOException e2) {
                                    this.wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    return;
                                }
                            }
                            return;
                        } catch (NullPointerException e4) {
                            return;
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void openDetail(int position) {
        try {
            Class<?> cls = Class.forName("com.mivorio.dev654764.app1046502.Gallery225215_Content");
            Intent intent = new Intent(this, cls);
            // An existing instance of the content screen is reused instead of stacked.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityStarter.start(this, intent);
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery225215_activity_title);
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
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        return parentHelper.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // NO_POSITION is what getAdapterPosition yields for an unbound holder. Such an item
        // carries no usable position and goes to the superclass.
        if (itemId == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(menuItem);
        }
        switch (menuItem.getGroupId()) {
            case 1:
                if (wallpaperEnabled) {
                    // Set so that the rationale dialog's request uses the same code 2 that
                    // onRequestPermissionsResult handles.
                    this.permissionRequestCode = 2;
                    this.selectedPosition = itemId;
                    // When the permission is already held, the wallpaper is set at once below.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String message = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener rationaleListener = new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialogInterface, int which) {
                                    // Only the positive button asks for the permission.
                                    // Dismissing the dialog any other way requests nothing.
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        ActivityCompat.requestPermissions(Gallery225215.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Gallery225215.this.permissionRequestCode);
                                    }
                                }
                            };
                            new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, rationaleListener).setNegativeButton(android.R.string.cancel, rationaleListener).create().show();
                            break;
                        }
                        // With no rationale due, the request goes out at once with the same code
                        // 2.
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                        break;
                    }
                    // Permission already held: the selected photo is applied immediately.
                    setWallpaper(this.selectedPosition);
                }
                break;
            case 2:
                break;
            case 3:
                if (shareEnabled) {
                    Intent intent = null;
                    if (shareEnabled) {
                        // Shares through a content URI on the app's FileAssetProvider with the
                        // asset path appended, so no copy is written. Every photo is declared as
                        // image/jpeg, and an empty asset entry leaves intent null, so nothing is
                        // started.
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");
                        String assetPath = getAssetPath(itemId);
                        if (assetPath != "") {
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev654764.app1046502.provider.FileAssetProvider/" + assetPath));
                            intent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                        }
                    }
                    if (intent != null) {
                        startActivity(intent);
                    }
                }
                break;
            default:
                return super.onContextItemSelected(menuItem);
        }
        return true;
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Registers the wallpaper receiver, resolves the theme once, then sizes the grid. Example:
        // on a 1000x1800 display, columnWidth = min(333, 600) = 333, spanCount = 1000/333 = 3, and
        // since 3 < 3.003 it becomes 4, making columnWidth 1000/4 = 250. On 1080x1920 the division
        // is exact: 3 columns of 360.
        super.onCreate(bundle);
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(this.wallpaperReceiver, intentFilter);
        if (this.themeId == -1) {
            this.themeId = ThemeUtils.getThemeId(this);
        }
        setToolbarTitle(R.string.Gallery225215_activity_title);
        this.recyclerView = findViewById(R.id.recycler);
        if (this.recyclerView != null) {
            Display defaultDisplay = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            this.columnWidth = Math.min(defaultDisplay.getWidth() / 3, defaultDisplay.getHeight() / 3);
            this.spanCount = defaultDisplay.getWidth() / this.columnWidth;
            // Rounding the column count up ensures the columns cover the full width; the width is
            // then recomputed below to divide it evenly.
            if (this.spanCount < (double) defaultDisplay.getWidth() / this.columnWidth) {
                this.spanCount++;
            }
            this.columnWidth = defaultDisplay.getWidth() / this.spanCount;
            this.recyclerView.setHasFixedSize(true);
            switch (this.layoutType) {
                case 0:
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    this.layoutManager = new GridLayoutManager(this, this.spanCount);
                    break;
                default:
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
            }
            this.recyclerView.setLayoutManager(this.layoutManager);
            // The adapter gets the final column width as its square thumbnail size and this
            // activity as the tap listener that opens the detail screen.
            this.photoAdapter = new PhotoAdapter(this, this.columnWidth, this);
            if (this.layoutType == 1) {
                // Spacing is added only in grid mode; the list layout gets no decoration.
                this.recyclerView.addItemDecoration(new SpacingItemDecoration(this, 4.0f));
            }
            this.recyclerView.setAdapter(this.photoAdapter);
        }
        // onDelayedAdLoad repeats this call into the same content ad layout.
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaper(this.selectedPosition);
                    return;
                }
                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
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

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Item count and thumbnail names come from photo_index_files, and each name is loaded from the
     * same gallery asset folder that getAssetPath uses.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private ViewerStateHelper imageCache = null;
        int photoArrayId = R.array.Gallery225215_photo_index_files;
        private final LayoutInflater inflater;
        Resources resources;
        String[] photoFiles;
        private int thumbnailSize;
        private ItemClickListener contentOpener;

        public PhotoAdapter(Context context, int thumbnailSize, ItemClickListener contentOpener) {
            inflater = LayoutInflater.from(context);
            // The shared ViewerStateHelper instance serves as the thumbnail cache for every bind.
            imageCache = ViewerStateHelper.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoArrayId);
            this.thumbnailSize = thumbnailSize;
            this.contentOpener = contentOpener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
            if (photoViewHolder != null && photoViewHolder.thumbnail != null) {
                String assetPath = "Gallery225215/gallery_1/" + photoFiles[position];
                ThumbnailLoadCallback thumbnailLoader = new ThumbnailLoadCallback(photoViewHolder.thumbnail, assetPath);
                photoViewHolder.thumbnail.setTag(assetPath);
                // A cached drawable is shown at once, otherwise the loader fills the view later
                BitmapDrawable drawable = imageCache.loadDrawable(assetPath, thumbnailLoader);
                if (drawable != null) {
                    photoViewHolder.thumbnail.setImageDrawable(drawable);
                    photoViewHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
            View view = LayoutInflater.from(group.getContext()).inflate(R.layout.index_grid_entry, group, false);
            return new PhotoViewHolder(view, thumbnailSize, contentOpener);
        }

        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
                View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private ItemClickListener contentOpener;

            public PhotoViewHolder(View view, int size, ItemClickListener contentOpener) {
                super(view);
                this.contentOpener = contentOpener;
                view.setOnClickListener(this);
                // A context menu is attached only when at least one of its two actions is enabled.
                if (Gallery225215.wallpaperEnabled || Gallery225215.shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }
                thumbnail = view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Makes every thumbnail a square with the activity's column width on each
                    // side.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                }
            }

            @Override
            public final void onClick(View view) {
                if (contentOpener != null) {
                    int adapterPosition = getAdapterPosition();
                    contentOpener.openDetail(adapterPosition);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo info) {
                // The position is taken when the menu is built and travels as the item id.
                // onContextItemSelected passes a NO_POSITION id on to the superclass.
                int adapterPosition = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                // The item id carries the adapter position, the group id the action
                if (Gallery225215.wallpaperEnabled) {
                    menu.add(1, adapterPosition, 0, R.string.photo_context_menu_wallpaper);
                }
                if (Gallery225215.shareEnabled) {
                    menu.add(3, adapterPosition, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * One instance is created with the activity and shares its wallpaperPending flag.
     */
    final class WallpaperReceiver extends BroadcastReceiver {
        private WallpaperReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Toasts only while a direct set is pending, then clears the flag so later wallpaper
            // changes do not toast again.
            if (Gallery225215.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery225215.this.wallpaperPending = false;
            }
        }
    }
}
