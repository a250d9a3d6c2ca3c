package com.mivorio.dev654764.app1046502;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo viewer: the photo, with its title and caption in a panel that can be
 * hidden.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ARG_ASSET_PATH = "asset_path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTION_VISIBLE = "caption_visible";

    // Can't go in the arguments: taken again from ViewerStateHelper when the page is re-created.
    private ViewerStateHelper viewerState;
    private View captionPanel;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
            boolean captionVisible, ViewerStateHelper viewerState) {
        Bundle args = new Bundle();
        args.putString(ARG_ASSET_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTION_VISIBLE, captionVisible);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        fragment.viewerState = viewerState;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer_fragment, container, false);
        if (viewerState == null) {
            viewerState = ViewerStateHelper.getInstance(getContext());
        }

        ImageView photo = view.findViewById(R.id.photo);
        // A long press opens the activity's context menu (set as wallpaper, share).
        registerForContextMenu(photo);
        String assetPath = args.getString(ARG_ASSET_PATH);
        photo.setTag(assetPath);
        BitmapDrawable drawable = viewerState.loadDrawable(assetPath, new ThumbnailLoadCallback(photo, assetPath));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            photo.setTag(null);
        }

        ((TextView) view.findViewById(R.id.photo_title)).setText(args.getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.photo_caption)).setText(args.getString(ARG_CAPTION));
        captionPanel = view.findViewById(R.id.caption_panel);
        setCaptionVisible(args.getBoolean(ARG_CAPTION_VISIBLE), false);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        captionPanel = null;
    }

    /**
     * Shows or hides the title and caption, fading them when animate is set. A page without its
     * view yet keeps the state for when the view is made.
     */
    public void setCaptionVisible(final boolean visible, boolean animate) {
        getArguments().putBoolean(ARG_CAPTION_VISIBLE, visible);
        final View panel = captionPanel;
        if (panel == null) {
            return;
        }
        panel.animate().cancel();
        if (animate) {
            panel.setVisibility(View.VISIBLE);
            panel.animate().alpha(visible ? 1f : 0f).withEndAction(new Runnable() {
                @Override
                public void run() {
                    panel.setVisibility(visible ? View.VISIBLE : View.GONE);
                }
            });
        } else {
            panel.setAlpha(visible ? 1f : 0f);
            panel.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
