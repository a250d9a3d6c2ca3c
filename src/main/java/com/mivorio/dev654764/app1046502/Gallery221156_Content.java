package com.mivorio.dev654764.app1046502;

/**
 * The photo viewer of gallery 221156: Gallery225215_Content over this gallery's photos.
 */
public class Gallery221156_Content extends Gallery225215_Content {
    {
        photoFilesResId = R.array.Gallery221156_photo_files;
        photoTitlesResId = R.array.Gallery221156_photo_titles;
        photoCaptionsResId = R.array.Gallery221156_photo_captions;
        photoFolder = "Gallery221156/gallery_0/";
        activityTitleResId = R.string.Gallery221156_activity_title;
    }
}
