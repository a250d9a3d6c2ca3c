/*
 * Serves files bundled in the app's assets to other apps through content URIs. The URI path, minus
 * its leading slash, is used as the asset name. openAssetFile and openTypedAssetFile open that
 * asset through the AssetManager set up in onCreate, and query opens it briefly only to read its
 * length. Every URI is reported as image/jpeg, and insert, delete and update change nothing.
 */
package com.mivorio.dev654764.app1046502;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

    /**
     * Builds the message for each FileNotFoundException thrown here by formatting the URI into a
     * string resource taken from the application instance.
     */
    private static String getOpenErrorMessage(Uri uri) {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    /**
     * Set in onCreate, which the platform calls before the other provider callbacks; all asset
     * lookups go through it.
     */
    private AssetManager assetManager;

    @Override
    public boolean onCreate() {
        assetManager = getContext().getAssets();
        return true;
    }


    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        String localPath = uri.getPath().substring(1);

        // Reject a missing path.
        if (localPath == null) {
            throw new FileNotFoundException(getOpenErrorMessage(uri));
        }

        try {
            // openFd throws IOException both for a missing asset and for one stored compressed;
            // either case reaches the caller as FileNotFoundException.
            return assetManager.openFd(localPath);
        } catch (IOException e) {
            // File was not found (or could not be determined)
            throw new FileNotFoundException(getOpenErrorMessage(uri));
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        // Just a NOOP
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts)
            throws FileNotFoundException {

        // Same lookup as openAssetFile; the MIME filter and options are not consulted.
        String localPath = uri.getPath().substring(1);

        // Reject a missing path.
        if (localPath == null) {
            throw new FileNotFoundException(getOpenErrorMessage(uri));
        }

        try {
            return assetManager.openFd(localPath);
        } catch (IOException e) {
            // File was not found (or could not be determined)
            throw new FileNotFoundException(getOpenErrorMessage(uri));
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {


        // Stays 0 when the asset cannot be opened, and a 0 here also drops the SIZE column from
        // the cursor.
        long fileSize = 0L;
        String localPath = uri.getPath().substring(1);

        if (localPath != null) {
            AssetFileDescriptor fd = null;
            try {
                fd = assetManager.openFd(localPath);
                if (fd != null) {
                    fileSize = fd.getLength();
                    // Only the length is needed, so the descriptor is closed at once; an
                    // IOException leaves fileSize at 0.
                    fd.close();
                }
            } catch (IOException e) {
            }

        }

        // Create a cursor with either or both the file size and filename populated.
        String[] cursorFields = (fileSize == 0) ?
                new String[] { OpenableColumns.DISPLAY_NAME,MediaStore.MediaColumns.MIME_TYPE,
                        MediaStore.MediaColumns.DATA }
                :    new String[] { OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE,MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.DATA };
        MatrixCursor cursor = new MatrixCursor(cursorFields);
        // For a 2048-byte asset at /img/a.jpg the row is a.jpg, 2048, image/jpeg, a.jpg; if the
        // size stayed 0 it is a.jpg, image/jpeg, a.jpg, matching the shorter column list.
        cursor.addRow((fileSize == 0) ?
                new Object[] { uri.getLastPathSegment(),"image/jpeg", uri.getLastPathSegment() }
                : new Object[] { uri.getLastPathSegment(), fileSize,"image/jpeg", uri.getLastPathSegment()});

        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    /**
     * Writes are not supported: insert returns null, and delete and update report 0 rows.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
