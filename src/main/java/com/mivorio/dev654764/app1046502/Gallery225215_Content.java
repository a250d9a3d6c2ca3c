/*
 * Shows a swipeable pager of photos whose file names, titles and captions come from three parallel
 * string arrays, with the image files read as assets under photoFolder. The options and context
 * menus offer three actions for the current page: toggling captions, setting it as wallpaper and
 * sharing it. The adapter builds one viewer fragment per position and keeps weak references to
 * them, so a caption toggle can reach every live page, while the page-change callbacks push the
 * shared captionsShown flag onto pages as they come into view. Setting a wallpaper first checks
 * the storage-write permission. It then either copies the asset into a public Pictures album and
 * hands its media-store Uri to an attach-data chooser, or streams the asset straight to the
 * WallpaperManager, in which case wallpaperSetPending lets the broadcast receiver confirm the
 * change.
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery225215_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    /**
     * Static, so every instance shares it; only isParentReachable uses it.
     */
    private static MivorioActivity.ParentNavigationHelper parentChecker = new MivorioActivity.ParentNavigationHelper();
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager viewPager;

    int selectedIndex = -1;
    /**
     * When true, onCreate opens the pager at the page given by the "index_position" intent extra.
     */
    private boolean useIndexExtra = true;
    /**
     * Read once when the activity is constructed; it gates the wallpaper menu items and both
     * wallpaper methods.
     */
    private boolean wallpaperEnabled = !MarketLinks.isWallpaperDisabled();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();
    /**
     * Set to true only just before a direct WallpaperManager.setStream call, and cleared on
     * failure or by the receiver after its success toast, so the chooser route never produces that
     * toast.
     */
    private boolean wallpaperSetPending = false;

    /**
     * setWallpaperWithPermission sets this to 2, and onRequestPermissionsResult matches the
     * literal 2, so the two values must stay equal.
     */
    private int permissionRequestCode;
    /**
     * One flag shared by all pages; it is overwritten in onCreate from saved state, or from
     * captionsEnabled on a fresh start.
     */
    private boolean captionsShown = captionsEnabled;
    /**
     * Stays null until onCreate, which assigns it before the adapter exists, so every fragment
     * built by getItem receives the instance.
     */
    private ViewerStateHelper viewerState = null;
    /** The gallery this viewer shows; a subclass sets another gallery's values. */
    int photoFilesResId = R.array.Gallery225215_photo_files;
    int photoTitlesResId = R.array.Gallery225215_photo_titles;
    int photoCaptionsResId = R.array.Gallery225215_photo_captions;
    /**
     * Prefixed directly to each file name, so it must end with a slash; e.g. entry "a.jpg" becomes
     * the asset path "Gallery225215/gallery_1/a.jpg".
     */
    String photoFolder = "Gallery225215/gallery_1/";
    /**
     * The same title feeds the toolbar and getActivityTitleForAnalytics.
     */
    int activityTitleResId = R.string.Gallery225215_activity_title;

    private Uri saveImageToGallery(int index, boolean useWallpaperName) {
        String imagePath = getPhotoPath(index);
        // getPhotoPath's no-file result ends the save here, before any folder is touched.
        if (imagePath == "") return null;

        Uri uri = Uri.parse(imagePath);
        if (uri != null) {
            String fileName = uri.getLastPathSegment();
            // The extension keeps its dot: "rose.png" gives ".png".
            String fileExtension = fileName.substring(fileName.lastIndexOf("."));

            if (useWallpaperName) {
                if (fileName != null && !"".equals(fileName)) {
                    fileExtension = fileName.substring(fileName.lastIndexOf("."));
                    fileName = "wallpaper";
                } else {
                    fileName = "wallpaper";
                    fileExtension = ".jpg";
                }
            } else {
                // Without the wallpaper name the asset's own file name is kept, and a generic
                // image.jpg is used only when the name is missing.
                if (fileName == null || "".equals(fileName)) {
                    fileName = "image";
                    fileExtension = ".jpg";
                }
            }

            File albumDir;
            // API 8 and later ask for the public Pictures directory; older builds form the same
            // path by hand under the storage root, and both end in the same album folder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                albumDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "FELIZ ANIVERS\u00c1RIO NETA");
            } else {
                albumDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "FELIZ ANIVERS\u00c1RIO NETA");
            }

            // Creates the album and any missing parent folders on the first save.
            if (!albumDir.exists()) {
                albumDir.mkdirs();
            }

            String savePathUri = null;
            File imageFile = null;
            String baseSavePath = albumDir.getAbsolutePath();
            if (baseSavePath != null) {
                // Picks the first free name in the album, so earlier saves are never overwritten.
                savePathUri = uniqueFileUrl(baseSavePath, fileName, fileExtension);
            }

            Uri targetUri = savePathUri != null ? Uri.parse(savePathUri) : null;
            if (targetUri != null) {
                imageFile = new File(targetUri.getPath());
            } else {
                imageFile = null;
            }

            if (imageFile != null) {
                try {
                    copyAssetToFile(getResources().getAssets().openFd(imagePath), imageFile);
                    // Asks the media scanner to index the new file so gallery apps can list it.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, targetUri));
                } catch (IOException ex) {
                    // The partial file is removed, so the returned Uri names no file and
                    // nothing is offered; the user is told.
                    ex.printStackTrace();
                    imageFile.delete();
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }

            return targetUri;
        }

        // Reached only when the asset path cannot be parsed into a Uri.
        return null;
    }

    /**
     * Looks up the media-store image row whose DATA column equals the file's absolute path and
     * builds its content Uri; e.g. row id 42 gives the external images Uri with "/42" appended. If
     * there is no row and the file exists, it inserts a row holding only the path and returns the
     * new Uri; otherwise it returns null.
     */
    private static Uri findOrInsertMediaUri(Context context, File locationFile) {
        String path = locationFile.getAbsolutePath();
        Uri mediaUri = null;
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ",
                new String[] { path }, null);

        if (cursor != null && cursor.moveToFirst()) {
            int photoId = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
            mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(photoId));
        } else {
            if (locationFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, path);
                mediaUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
        // The cursor is closed on both branches, whether or not a row was found.
        if (cursor != null) {
            cursor.close();
        }

        return mediaUri;
    }

    private static String uniqueFileUrl(String basePath, String fileName, String fileExtension) {
        String uniqueFileName = fileName + fileExtension;
        File imageFile = new File(basePath, uniqueFileName);
        int fileCount = 0;
        while (imageFile.exists()) {
            fileCount++;
            uniqueFileName = fileName + fileCount + fileExtension;
            imageFile = new File(basePath, uniqueFileName);
        }
        return "file://" + basePath + File.separator + uniqueFileName;
    }

    /**
     * With the write permission already granted, it sets the current page as wallpaper at once.
     * Otherwise it requests the permission, first showing a rationale dialog when the system asks
     * for one, and onRequestPermissionsResult resumes with setWallpaper once the permission is
     * granted.
     */
    private void setWallpaperWithPermission() {
        permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String fileWriteRationale = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener fileAccessDialogListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel shares this listener, so only the positive button leads to a
                        // request; Cancel just closes the dialog.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Gallery225215_Content.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                    permissionRequestCode);
                        }
                    }
                };

                showPermissionDialog(fileWriteRationale, fileAccessDialogListener);
            } else {
                // The literal 2 must equal permissionRequestCode and the case in
                // onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                        2);
            }
        } else {
            setWallpaper(viewPager.getCurrentItem());
        }
    }

    /**
     * Positions outside the adapter's range are ignored, which lets callers pass position + 1 on
     * the last page. instantiateItem returns the fragment the adapter already holds for the
     * position or creates one, and the override also records it in fragmentRefs.
     */
    private void updateFragmentAt(int position, boolean showCaption, boolean animate) {
        if (position >= 0 && position < pagerAdapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment)pagerAdapter.instantiateItem(viewPager, position);
            if (fragment != null) {
                fragment.setCaptionVisible(showCaption, animate);
            }
        }
    }

    /**
     * Streams the asset into the destination in 8 KB chunks until read returns -1. Errors during
     * the copy or while closing are logged and rethrown, so the caller can delete the partial
     * file.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetDescriptor, File destination) throws IOException {
        InputStream in = null;
        OutputStream out = null;

        try {
            byte[] buf = new byte[8192];
            in = new BufferedInputStream(assetDescriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destination));

            int bytesRead;
            while ((bytesRead = in.read(buf)) != -1) {
                out.write(buf, 0, bytesRead);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException ex) {
                ex.printStackTrace();
                throw ex;
            }
        }
    }

    /**
     * Both buttons get the same listener, so the listener has to check which button was pressed.
     */
    private void showPermissionDialog(String rationale, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setMessage(rationale);
        dialogBuilder.setPositiveButton(android.R.string.ok, listener);
        dialogBuilder.setNegativeButton(android.R.string.cancel, listener);
        dialogBuilder.create().show();
    }

    /**
     * Copies the asset into the app's private files directory under the current time in
     * milliseconds plus the asset's extension, e.g. 123456789.png. It then wraps that file in a
     * content Uri whose authority is the package name plus ".provider" and returns a send intent
     * carrying it. The result is null when sharing is off, the index has no file, or anything in
     * the copy or Uri step throws.
     */
    private Intent createShareIntent(int index) {
        if (shareEnabled) {
            Intent shareData = new Intent(Intent.ACTION_SEND);
            shareData.setType("image/*");

            String imagePath = getPhotoPath(index);
            if (imagePath != "") {
                String fileExtension = imagePath.substring(imagePath.lastIndexOf("."));
                // The millisecond name keeps separate shares from overwriting each other's copies.
                String fileName = System.currentTimeMillis() + fileExtension;
                File newFile = new File(getFilesDir(), fileName);

                try {
                    InputStream fis = getAssets().open(imagePath);
                    byte[] buf = new byte[1024];
                    FileOutputStream out = new FileOutputStream(newFile);
                    int count = 0;
                    while ((count = fis.read(buf, 0, buf.length)) > 0) {
                        out.write(buf, 0, count);
                    }
                    out.close();
                    fis.close();

                    String uriPath = getPackageName() + ".provider";
                    Uri fileUri = FileProviderWrapper.getUriForFile(this.getApplicationContext(), uriPath, newFile);
                    // The read grant lets the receiving app open the content Uri.
                    shareData.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareData.putExtra(Intent.EXTRA_STREAM, fileUri);
                    return shareData;
                } catch (Exception ex) {
                    return null;
                }
            }
        }

        return null;
    }

    /**
     * Wraps the share intent in the system chooser; a null from createShareIntent is passed
     * through, so callers must check for it.
     */
    private Intent createShareChooser(int index) {
        if (shareEnabled) {
            Intent shareIntent = createShareIntent(index);
            if (shareIntent != null) {
                return Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }

        return null;
    }

    /**
     * Joins photoFolder with the array entry for the index. It returns an empty string when the
     * index is out of range or the entry is blank, and the callers test for that value.
     */
    private String getPhotoPath(int index) {
        String[] photosArray = getResources().getStringArray(photoFilesResId);
        if (index >= 0 && index < photosArray.length && !"".equals(photosArray[index])) {
            return photoFolder + photosArray[index];
        } else {
            return "";
        }
    }

    /**
     * The chooser route is taken on API 9 and later, or whenever WallpaperUtils prefers the
     * chooser, so the direct stream below runs only on older devices without that preference.
     */
    private void setWallpaper(int index) {
        if (this.wallpaperEnabled) {
            // Determine how we're going to set the wallpaper.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperUtils.prefersWallpaperChooser()) {
                setWallpaperViaIntent(index);
            } else {
                String imagePath = getPhotoPath(index);
                if (imagePath != "") {
                    // The flag is raised before the stream is applied, so the receiver sees it
                    // when the change broadcast arrives; the catch lowers it again so no success
                    // toast follows a failure.
                    wallpaperSetPending = true;
                    try (InputStream is = this.getResources().getAssets().open(imagePath)) {
                        WallpaperManager.getInstance(this).setStream(is);
                        getActivityTitleForAnalytics();
                    } catch (IOException ex) {
                        this.wallpaperSetPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Saves a "wallpaper" copy of the asset, resolves it to a media-store Uri and offers it
     * through an ACTION_ATTACH_DATA chooser, so the user picks the app that applies it. If nothing
     * can handle the chooser, it uses the WallpaperUtils fallback when one exists, and otherwise
     * streams the asset directly to the WallpaperManager.
     */
    private void setWallpaperViaIntent(int index) {
        if (wallpaperEnabled) {
            String imagePath = getPhotoPath(index);
            if (imagePath != "") {
                // wallpaperEnabled is always true inside this branch, so the copy is always named
                // wallpaper plus the asset's extension.
                Uri imageUri = saveImageToGallery(index, wallpaperEnabled);
                Uri dataUri = findOrInsertMediaUri(this, new File(imageUri.getPath()));
                if (dataUri != null) {
                    Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    wallpaperIntent.setDataAndType(dataUri, "image/*");
                    wallpaperIntent.putExtra("mimeType", "image/*");
                    wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent chooserIntent = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try {
                        this.startActivity(chooserIntent);
                    } catch (ActivityNotFoundException ex) {
                        // The fallback screen is preferred, and the direct stream is used only
                        // when no fallback exists.
                        if (WallpaperUtils.hasWallpaperFallback()) {
                            WallpaperUtils.showWallpaperFallback(this);
                        } else {
                            try {
                                if (imagePath != "") {
                                    wallpaperSetPending = true;
                                    try (InputStream is = this.getResources().getAssets().open(imagePath)) {
                                        WallpaperManager.getInstance(this).setStream(is);
                                        getActivityTitleForAnalytics();
                                    } catch (IOException ex2) {
                                        this.wallpaperSetPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException npe) {
                            }
                        }
                    }
                }

            }
        }
    }

    /* Keeps the caption state of the page and the next one in sync while scrolling */
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // During a scroll pages position and position + 1 are both visible, so both get the
        // current caption state. A position + 1 past the last page is ignored by updateFragmentAt.
        updateFragmentAt(position, captionsShown, false);
        updateFragmentAt(position + 1, captionsShown, false);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        // Do nothing.
    }

    /* Clears the pager's touch target and syncs the caption state of the given page */
    @Override
    public final void onPageSelected(int position) {
        viewPager.touchTarget = null;
        updateFragmentAt(position, captionsShown, false);
    }

    /**
     * Keeps weak references to the fragments it hands out, keyed by position, so the caption
     * toggle can reach pages that are alive without keeping destroyed pages in memory.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Builds each page from the same index in the file, title and caption arrays. Because
         * getCount uses only the file array, the title and caption arrays need at least as many
         * entries as the file array.
         */
        @Override
        public final Fragment getItem(int position) {
            PhotoViewerFragment photoFragment = null;
            Context ctx = Gallery225215_Content.this;
            Resources res = ctx != null ? ctx.getResources() : null;
            if (res != null) {
                String[] photosArray = res.getStringArray(photoFilesResId);
                String[] titlesArray = res.getStringArray(photoTitlesResId);
                String[] captionsArray = res.getStringArray(photoCaptionsResId);
                if (photosArray != null && titlesArray != null && captionsArray != null) {
                    // New pages start in the current shared caption state, so pages created after
                    // a toggle already match.
                    photoFragment = PhotoViewerFragment.newInstance(photoFolder + photosArray[position], titlesArray[position], captionsArray[position], captionsShown, viewerState);
                }
            }
            return photoFragment;
        }

        @Override
        public final int getCount() {
            // The count is re-read from resources on every call.
            return getResources().getStringArray(photoFilesResId).length;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The parent class either returns the fragment it already holds for this position or
            // creates one through getItem.
            Object result = super.instantiateItem(container, position);
            if (result != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment)result;
                // Any older reference for the position is cleared before the new one replaces it,
                // so the map holds one reference per position.
                WeakReference<Fragment> oldRef = fragmentRefs.get(position);
                if (oldRef != null) {
                    oldRef.clear();
                }
                fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }

            return result;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // Only the reference is cleared and the map entry stays; a later lookup then yields
            // null, which the caption loop skips.
            WeakReference<Fragment> oldRef = fragmentRefs.get(position);
            if (oldRef != null) {
                oldRef.clear();
            }
        }
    }

    /**
     * Registered in onCreate for ACTION_WALLPAPER_CHANGED and unregistered in onDestroy. It shows
     * the success toast only while wallpaperSetPending is set, then clears the flag so later
     * wallpaper changes stay silent.
     */
    final class WallpaperChangedReceiver extends
            BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(activityTitleResId);

        // A restored activity reads "CaptionState" with a default of true; a fresh one starts from
        // captionsEnabled.
        captionsShown = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : captionsEnabled;
        // Assigned before the adapter is built, because getItem passes it to every fragment.
        viewerState = ViewerStateHelper.getInstance(this);

        // Register broadcast receiver for wallpaper operations
        registerReceiver(this.wallpaperReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        viewPager = findViewById(R.id.pager);
        // Converts 16 dp to pixels for the gap between pages; e.g. a density of 2.0 gives 32 px.
        int pageMarginDimension = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        viewPager.setPageMargin(pageMarginDimension);
        viewPager.setAdapter(pagerAdapter);
        // The activity itself receives the scroll and selection callbacks that keep the captions
        // in sync.
        viewPager.setOnPageChangeListener(this);

        if (useIndexExtra) {
            Bundle extras = getIntent().getExtras();
            int imageIndex = -1;
            if (extras != null) {
                imageIndex = extras.getInt("index_position", -1);
            }
            // -1 means the extra is absent, in which case the pager stays on its first page;
            // otherwise it jumps there without animation.
            if (imageIndex != -1) {
                viewPager.setCurrentItem(imageIndex, false);
            }
        }

        final LinearLayout placeHolder = findViewById(R.id.contentAdLayout);
        // Fills the content ad slot; onDelayedAdLoad repeats the same call.
        AdLoader.loadAd(this, placeHolder, AdSettings.Placement.CONTENT);
    }

    /**
     * Swaps the two unpinned detail styles for their pinned counterparts, e.g. UnpinnedNoImage
     * becomes PinnedNoImage; any other style passes through unchanged.
     */
    @Override
    protected int getDetailOverridesResId() {
        int themeOverridesResId = super.getDetailOverridesResId();

        if (themeOverridesResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            themeOverridesResId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (themeOverridesResId == R.style.DetailOverrides_UnpinnedNoImage) {
            themeOverridesResId = R.style.DetailOverrides_PinnedNoImage;
        }

        return themeOverridesResId;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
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
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Matches the request code used by setWallpaperWithPermission.
            case 2:
                // The length check guards against an empty result array; the wallpaper is set only
                // on a grant.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaper(viewPager.getCurrentItem());
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        this.unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    /**
     * Items are told apart by group id, 1 for wallpaper and 3 for share, while every item id is 0;
     * onContextItemSelected switches on those group ids.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);

        if (wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }

        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int index = viewPager.getCurrentItem();
        if (index != -1) {
            switch (item.getGroupId()) {
                case 1:
                    //region Set as Wallpaper
                    if (wallpaperEnabled) {
                        // Goes through the same permission path as the options menu and always
                        // acts on the current page.
                        setWallpaperWithPermission();
                    }
                    return true;
                case 2:
                    return true;
                case 3:
                    //region Share
                    if (shareEnabled) {
                        // A null chooser means nothing could be shared, so no activity is started.
                        Intent shareIntent = createShareChooser(index);
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    return true;
            }
        }

        return super.onContextItemSelected(item);
    }

    /**
     * Removes the captions and wallpaper items when they are disabled. The share item is added in
     * code with the id R.id.share, which onOptionsItemSelected handles, and it is always shown as
     * an action with an icon.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (!captionsEnabled) menu.removeItem(R.id.captions);
            if (!wallpaperEnabled) menu.removeItem(R.id.set_as_wallpaper);
        }
        if (shareEnabled) {
            MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (shareItem != null) {
                    shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    shareItem.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.captions:
                //region Captions
                captionsShown = !captionsShown;
                final int imageIndex = viewPager.getCurrentItem();
                updateFragmentAt(imageIndex, captionsShown, true);

                // Positions with no reference, or whose fragment has been collected, are skipped.
                for (int n = 0; n < pagerAdapter.getCount(); n++) {
                    WeakReference<Fragment> fragmentRef = pagerAdapter.fragmentRefs.get(n);
                    PhotoViewerFragment currentFragment = fragmentRef != null
                            ? (PhotoViewerFragment)fragmentRef.get() : null;

                    if (n != imageIndex && currentFragment != null) {
                        currentFragment.setCaptionVisible(captionsShown, false);
                    }
                }
                //endregion
                return true;

            case R.id.set_as_wallpaper:
                //region Set as Wallpaper
                setWallpaperWithPermission();
                //endregion
                return true;

            case R.id.share:
                //region Share
                Intent imageIntent = createShareChooser(viewPager.getCurrentItem());
                if (imageIntent != null) {
                    startActivity(imageIntent);
                }
                //endregion
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        if (savedInstanceState != null) {
            // The same "CaptionState" key is read back in onCreate and onRestoreInstanceState.
            savedInstanceState.putBoolean("CaptionState", captionsShown);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Reads the same key with the same default of true that onCreate uses.
            captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        final LinearLayout placeHolder = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, placeHolder, AdSettings.Placement.CONTENT);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(activityTitleResId);
    }

    @Override
    public String[] getParentClassNamesArray() {
        // The possible parent activities come from the activity_000_classes string array.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }
}
