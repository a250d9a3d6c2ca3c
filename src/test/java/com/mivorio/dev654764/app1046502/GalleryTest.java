/*
 * Robolectric tests of the photo galleries: grid sizing and thumbnail loading through
 * ViewerStateHelper and ThumbnailLoadCallback, opening the viewer, and the context menu's
 * wallpaper and share actions, including the storage permission flow and the asset content
 * provider. The static helpers are shared across tests. waitForPhotos pumps the main looper while
 * Glide decodes on its own threads, contextAction builds a gallery and fires one context item, and
 * asset and album give the bytes to compare and the folder that copies land in. Robolectric state
 * such as granted permissions, rationale flags and activity checking is set in each test before
 * the gallery is built.
 */
package com.mivorio.dev654764.app1046502;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.manager.RequestManagerRetriever;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    /**
     * The permission that the set-as-wallpaper action needs before it copies a photo into the
     * public Pictures folder.
     */
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * Twenty rounds of idle plus 50 ms of sleep, about one second in all, let Glide's background
     * decodes finish and their results posted to the main thread run.
     */
    static void waitForPhotos() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /**
     * The raw bytes of a bundled asset, for byte-by-byte comparison with copies and provider
     * output.
     */
    static byte[] asset(String path) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(path)) {
            return in.readAllBytes();
        }
    }

    /**
     * The item's group selects the action and its id selects the photo index: group 1 with id 2
     * sets the third photo as wallpaper, group 3 shares. The gallery must report the item as
     * handled.
     */
    static MivorioActivity contextAction(Class<? extends MivorioActivity> gallery, int group, int position) {
        MivorioActivity activity = Robolectric.buildActivity(gallery).setup().get();
        RoboMenuItem item = new RoboMenuItem(position);
        item.setGroupId(group);
        assertTrue(activity.onContextItemSelected(item));
        return activity;
    }

    /**
     * The subfolder of the public Pictures directory where the wallpaper action writes its copies.
     */
    static File album() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "FELIZ ANIVERS\u00c1RIO NETA");
    }

    @Test
    @Config(qualifiers = "w1000dp-h1920dp-mdpi")
    public void gridFillsTheWidthWithOneThumbnailPerIndexFile() throws Exception {
        Gallery221156 gallery = Robolectric.buildActivity(Gallery221156.class).setup().get();
        RecyclerView grid = (RecyclerView) gallery.findViewById(R.id.recycler);
        // 1000 px: a third of it leaves a remainder, so 4 columns of 250 px
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // The adapter has one item per entry in the gallery's photo list, three here.
        assertEquals(3, grid.getAdapter().getItemCount());
        waitForPhotos();
        assertEquals(3, grid.getChildCount());
        for (int i = 0; i < 3; i++) {
            ImageView thumbnail = (ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail);
            assertEquals(250, thumbnail.getLayoutParams().width);
            assertNotNull(thumbnail.getDrawable());
            // A null tag shows that the drawable has arrived and been placed, since the load path
            // clears the tag once the photo is set.
            assertNull(thumbnail.getTag());
        }
    }

    @Test
    public void recycledCellKeepsItsNewPhotoWhenTheOldOneArrives() throws Exception {
        // A fresh Glide and cache, so that the first photo is still loading when the cell is reused.
        Field glide = Glide.class.getDeclaredField("glide");
        // Clearing ViewerStateHelper.instance makes getInstance build a new, empty LruCache, so
        // card_1 cannot already be cached from another test.
        glide.setAccessible(true);
        glide.set(null, null);
        Field manager = RequestManagerRetriever.class.getDeclaredField("applicationManager");
        manager.setAccessible(true);
        manager.set(RequestManagerRetriever.get(), null);
        Field cache = ViewerStateHelper.class.getDeclaredField("instance");
        cache.setAccessible(true);
        cache.set(null, null);

        Gallery225215 gallery = Robolectric.buildActivity(Gallery225215.class).create().get();
        ViewerStateHelper photos = ViewerStateHelper.getInstance(gallery);
        // The callback's path is "" and its view's tag is null; "".equals(null) is false, so this
        // callback never sets a drawable and only serves to trigger loads.
        ThumbnailLoadCallback ignore = new ThumbnailLoadCallback(new ImageView(gallery), "");
        String first = "Gallery225215/gallery_1/card_1.jpg";
        String second = "Gallery225215/gallery_1/card_2.jpg";
        // Polls for up to 100 rounds, until card_2 is in the cache; a non-null return from
        // loadDrawable means it was cached.
        for (int i = 0; i < 100 && photos.loadDrawable(second, ignore) == null; i++) {
            waitForPhotos();
        }

        RecyclerView grid = (RecyclerView) gallery.findViewById(R.id.recycler);
        RecyclerView.Adapter adapter = grid.getAdapter();
        // Binding position 0 starts a pending load of card_1; rebinding the same cell to position
        // 1 finds card_2 cached, shows it at once and clears the tag.
        RecyclerView.ViewHolder cell = adapter.onCreateViewHolder(grid, 0);
        adapter.onBindViewHolder(cell, 0);
        adapter.onBindViewHolder(cell, 1);
        ImageView thumbnail = (ImageView) cell.itemView.findViewById(R.id.thumbnail);
        // When card_1 finally arrives, its callback sees the tag no longer holds card_1's path and
        // leaves the cell alone.
        for (int i = 0; i < 100 && photos.loadDrawable(first, ignore) == null; i++) {
            waitForPhotos();
        }
        waitForPhotos();
        // The cell must still hold the very drawable cached for card_2.
        assertSame(photos.loadDrawable(second, ignore), thumbnail.getDrawable());
    }

    @Test
    public void tapOnThumbnailOpensTheViewerAtThatPhoto() {
        // Each row pairs a gallery grid with the viewer activity that its taps must open.
        Class<?>[][] galleries = {{Gallery221156.class, Gallery221156_Content.class}, {Gallery225215.class, Gallery225215_Content.class}};
        for (Class<?>[] pair : galleries) {
            Activity gallery = Robolectric.buildActivity(pair[0].asSubclass(Activity.class)).setup().get();
            RecyclerView grid = (RecyclerView) gallery.findViewById(R.id.recycler);
            // Taps the second cell, so the viewer must be asked to open at index 1.
            grid.getChildAt(1).performClick();
            Intent opened = shadowOf(gallery).getNextStartedActivity();
            assertEquals(pair[1].getName(), opened.getComponent().getClassName());
            assertEquals(1, opened.getIntExtra("index_position", -1));
        }
    }

    @Test
    public void setAsWallpaperCopiesIntoPicturesAndOffersTheSetAsChooser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(WRITE);
        // Running the action twice must keep the first copy: the second is written under a new
        // name, wallpaper1.jpg.
        for (String name : new String[] {"wallpaper.jpg", "wallpaper1.jpg"}) {
            Activity gallery = contextAction(Gallery221156.class, 1, 2);
            File copy = new File(album(), name);
            // Photo index 2 is the gallery's third file, photo_3.jpg, copied without changes.
            assertArrayEquals(asset("Gallery221156/gallery_0/photo_3.jpg"), Files.readAllBytes(copy.toPath()));
            Intent chooser = shadowOf(gallery).getNextStartedActivity();
            // The chooser wraps an ATTACH_DATA intent carrying a content URI and a read grant, so
            // the receiving app can open the copy.
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
            assertEquals("content", attach.getData().getScheme());
            assertTrue((attach.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        }
    }

    @Test
    public void setAsWallpaperAsksForStoragePermissionAndResumesOnlyOnGrant() {
        // The permission has not been granted, so the action asks for it with request code 2
        // instead of copying.
        Activity gallery = contextAction(Gallery225215.class, 1, 0);
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
        // Drops anything started so far, so the checks below see only what the permission result
        // starts.
        shadowOf(gallery).clearNextStartedActivities();

        // A denial starts nothing; a grant resumes the pending action, copying the photo and
        // offering the chooser.
        gallery.onRequestPermissionsResult(2, new String[] {WRITE}, new int[] {PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(gallery).getNextStartedActivity());
        gallery.onRequestPermissionsResult(2, new String[] {WRITE}, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(gallery).getNextStartedActivity().getAction());
        assertTrue(new File(album(), "wallpaper.jpg").exists());
    }

    @Test
    public void rationaleDialogRequestsThePermissionOnlyFromItsPositiveButton() {
        // With a rationale due, the action first shows a dialog and does not request the
        // permission right away.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        Activity gallery = contextAction(Gallery221156.class, 1, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Lets the dialog's click handling run before checking that no request was made.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(gallery).getLastRequestedPermission());

        gallery = contextAction(Gallery221156.class, 1, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the positive button goes on to request the permission, with the same request code
        // 2.
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withNoSetAsAppTheWallpaperIsSetDirectlyAndItsChangeToasted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(WRITE);
        // With activity checking on, the set-as chooser cannot start, so the action sets the
        // wallpaper directly.
        shadowOf(app).checkActivities(true);
        Activity gallery = Robolectric.buildActivity(Gallery225215.class).setup().get();
        // A change the app did not make shows no toast.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());

        // Group 1 with id 1 sets the second photo, card_2.jpg.
        RoboMenuItem item = new RoboMenuItem(1);
        item.setGroupId(1);
        gallery.onContextItemSelected(item);
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        byte[] photo = asset("Gallery225215/gallery_1/card_2.jpg");
        // Compares one pixel of the decoded asset with the same pixel of the system wallpaper
        // bitmap.
        assertEquals(BitmapFactory.decodeByteArray(photo, 0, photo.length).getPixel(48, 48), wallpaper.getPixel(48, 48));
        // Only after the app's own change does the broadcast produce the toast.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareHandsTheAssetProviderLinkWhichServesThePhoto() throws Exception {
        // Group 3 shares; id 2 picks the third photo, card_3.jpg.
        Activity gallery = contextAction(Gallery225215.class, 3, 2);
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The provider's authority is the package name plus ".provider.FileAssetProvider", and the
        // URI path is the asset path as it stands.
        assertEquals("content://com.mivorio.dev654764.app1046502.provider.FileAssetProvider/Gallery225215/gallery_1/card_3.jpg", stream.toString());

        ContentResolver resolver = gallery.getContentResolver();
        byte[] photo = asset("Gallery225215/gallery_1/card_3.jpg");
        // The provider must serve the same bytes through a plain stream and through a typed
        // descriptor.
        try (InputStream in = resolver.openInputStream(stream)) {
            assertArrayEquals(photo, in.readAllBytes());
        }
        try (AssetFileDescriptor typed = resolver.openTypedAssetFileDescriptor(stream, "image/*", null);
                InputStream in = typed.createInputStream()) {
            assertArrayEquals(photo, in.readAllBytes());
        }
        // The query's display name is the last path segment, and its size is the asset's byte
        // length.
        assertEquals("image/jpeg", resolver.getType(stream));
        try (Cursor cursor = resolver.query(stream, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("card_3.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(photo.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        }

        // An asset that does not exist must fail in both directions checked below.
        Uri missing = Uri.parse("content://com.mivorio.dev654764.app1046502.provider.FileAssetProvider/Gallery225215/none.jpg");
        try {
            resolver.openInputStream(missing);
            fail();
        } catch (FileNotFoundException ex) {
            // Opening the missing asset throws FileNotFoundException with a message of "Unable to
            // open " followed by the URI.
            assertEquals("Unable to open " + missing, ex.getMessage());
        }
        try (Cursor cursor = resolver.query(missing, null, null, null, null)) {
            // The query still returns a row, but with no SIZE column, so its index is -1.
            assertTrue(cursor.moveToFirst());
            assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
        }
    }

    @Test
    public void gridDropsItsAdapterWhenDetached() {
        Activity gallery = Robolectric.buildActivity(Gallery221156.class).setup().get();
        RecyclerView grid = (RecyclerView) gallery.findViewById(R.id.recycler);
        assertNotNull(grid.getAdapter());
        ((ViewGroup) grid.getParent()).removeView(grid);
        // Detaching the grid from its window makes it drop its adapter.
        assertNull(grid.getAdapter());
    }
}
