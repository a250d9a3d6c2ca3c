/*
 * Tests the photo viewer activities: opening at a chosen index, toggling captions on every live
 * page and across recreation, sharing through a FileProvider, and set-as-wallpaper. The open
 * helper builds a viewer with an optional "index_position" extra. The page helper reaches a page's
 * view through the viewer's pager adapter. GalleryTest supplies asset bytes, the album directory
 * and a wait for decoded photos.
 */
package com.mivorio.dev654764.app1046502;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {

    /**
     * With a null index no extra is added, so the viewer falls back to its own starting position,
     * which the first test shows is 0.
     */
    static ActivityController<? extends Gallery225215_Content> open(Class<? extends Gallery225215_Content> viewer, Integer index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), viewer);
        if (index != null) {
            intent.putExtra("index_position", index);
        }
        return Robolectric.buildActivity(viewer, intent).setup();
    }

    static View page(Gallery225215_Content viewer, int position) {
        // The result is cast to PhotoViewerFragment and its view is read. This only works for
        // pages the pager has already built; the tests stay within one page of the current item,
        // which ViewPager keeps alive by default.
        return ((PhotoViewerFragment) viewer.pagerAdapter.instantiateItem(viewer.viewPager, position)).getView();
    }

    static int captionVisibility(Gallery225215_Content viewer, int position) {
        return page(viewer, position).findViewById(R.id.caption_panel).getVisibility();
    }

    @Test
    public void viewerOpensAtTheTappedPhotoWithItsTitleCaptionAndArgbPhoto() throws Exception {
        // Opens at index 1 of the three photos.
        Gallery225215_Content viewer = open(Gallery221156_Content.class, 1).get();
        assertEquals("Photos", viewer.getSupportActionBar().getTitle());
        assertEquals(3, viewer.pagerAdapter.getCount());
        assertEquals(1, viewer.viewPager.getCurrentItem());
        // Photos are decoded off the main thread, so the bitmap is read only after waiting for
        // them.
        GalleryTest.waitForPhotos();
        View page = page(viewer, 1);
        assertEquals("Green square", ((TextView) page.findViewById(R.id.photo_title)).getText().toString());
        assertEquals("Placeholder photo 2", ((TextView) page.findViewById(R.id.photo_caption)).getText().toString());
        // The cast fails unless the image holds a BitmapDrawable.
        Bitmap photo = ((BitmapDrawable) ((ImageView) page.findViewById(R.id.photo)).getDrawable()).getBitmap();
        // GlideConfiguration's format: Glide 3 would decode a JPEG as RGB_565 by default.
        assertEquals(Bitmap.Config.ARGB_8888, photo.getConfig());

        // Without an index this viewer starts at position 0.
        Gallery225215_Content other = open(Gallery225215_Content.class, null).get();
        assertEquals("Cards", other.getSupportActionBar().getTitle());
        assertEquals(0, other.viewPager.getCurrentItem());
        assertEquals("Red circle", ((TextView) page(other, 0).findViewById(R.id.photo_title)).getText().toString());
    }

    @Test
    public void captionsItemHidesEveryLivePageAndTheStateSurvivesRecreation() {
        ActivityController<? extends Gallery225215_Content> controller = open(Gallery225215_Content.class, 1);
        Gallery225215_Content viewer = controller.get();
        assertEquals(View.VISIBLE, captionVisibility(viewer, 1));
        // clickMenuItem returns true only when the activity handled the item.
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.captions));
        // The neighbouring pages are GONE right after the click, but the current page is checked
        // only after the main looper idles for a second.
        assertEquals(View.GONE, captionVisibility(viewer, 0));
        assertEquals(View.GONE, captionVisibility(viewer, 2));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, captionVisibility(viewer, 1));

        // recreate() destroys and rebuilds the activity; captions staying GONE shows that the
        // toggle outlives the rebuild.
        viewer = controller.recreate().get();
        assertEquals(View.GONE, captionVisibility(viewer, viewer.viewPager.getCurrentItem()));
        // Jumps without smooth scrolling; the idle that follows lets the pager build and attach
        // page 2.
        viewer.viewPager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, captionVisibility(viewer, 2));
        // A second click turns captions back on.
        shadowOf(viewer).clickMenuItem(R.id.captions);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, captionVisibility(viewer, 2));
    }

    @Test
    public void shareCopiesThePhotoAndGrantsItsFileProviderLink() throws Exception {
        // Index 2 of this viewer maps to gallery_0/photo_3.jpg, as the byte comparison below
        // shows.
        Gallery225215_Content viewer = open(Gallery221156_Content.class, 2).get();
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.share));
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The receiving app can read the content URI only because of this grant flag.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.mivorio.dev654764.app1046502.provider", stream.getAuthority());
        // Reading through the content resolver checks that the link resolves to a copy with the
        // asset's exact bytes.
        try (InputStream in = viewer.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(GalleryTest.asset("Gallery221156/gallery_0/photo_3.jpg"), in.readAllBytes());
        }

        // The same from the photo's context menu (group 3)
        assertTrue(page(viewer, 2).findViewById(R.id.photo).performLongClick());
        // Only the group id is set; id 0 shows that the item id plays no part in picking share.
        RoboMenuItem item = new RoboMenuItem(0);
        item.setGroupId(3);
        assertTrue(viewer.onContextItemSelected(item));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(viewer).getNextStartedActivity().getAction());

        // A copy that can't be written shares nothing
        File files = viewer.getFilesDir();
        // A directory can only be deleted when empty, so its copies go first.
        for (File copy : files.listFiles()) {
            copy.delete();
        }
        // A plain file now sits where the files directory was, so writing the copy fails.
        assertTrue(files.delete() && files.createNewFile());
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.share));
        // Null means no chooser was started.
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }

    @Test
    public void setAsWallpaperCopiesThePageOnScreenAndOffersTheChooser() throws Exception {
        // The permission is granted before the viewer is built, since the wallpaper copy is
        // written to the album directory.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Gallery225215_Content viewer = open(Gallery225215_Content.class, 2).get();
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper));
        // Position 2 of this viewer maps to gallery_1/card_3.jpg, and the copy is saved as
        // wallpaper.jpg.
        assertArrayEquals(GalleryTest.asset("Gallery225215/gallery_1/card_3.jpg"),
                Files.readAllBytes(new File(GalleryTest.album(), "wallpaper.jpg").toPath()));
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        // The chooser wraps ATTACH_DATA, the action offered to apps that can use an image.
        assertEquals(Intent.ACTION_ATTACH_DATA, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }
}
