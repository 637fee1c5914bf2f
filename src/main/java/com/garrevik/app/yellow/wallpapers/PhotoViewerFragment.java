/*
 * One pager page showing an asset photo with a title and caption overlay. Everything the page
 * shows comes from its argument bundle. newInstance fills that bundle and updateCaptions keeps it
 * current, so a page recreated by the system shows the latest caption state. The photo loads
 * through ImageLoader with the view's tag as a guard. The tag is set to the path before loading
 * and cleared once a drawable is applied, whether from cache here or later by the loader.
 */
package com.garrevik.app.yellow.wallpapers;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo pager: the photo from assets with its title and caption.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ARG_PATH = "path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_VISIBLE = "captionsVisible";
    private static final long CAPTION_FADE_MS = 300L;

    private ImageLoader imageLoader;
    private View captionsView;

    public static PhotoViewerFragment newInstance(String path, String title, String caption,
                                                  boolean captionsVisible, ImageLoader imageLoader) {
        Bundle args = new Bundle();
        args.putString(ARG_PATH, path);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        // Kept as a plain field rather than in the bundle, so it does not survive recreation.
        fragment.imageLoader = imageLoader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_viewer, container, false);
        Bundle args = getArguments();
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString(ARG_CAPTION));
        captionsView = view.findViewById(R.id.captions);
        captionsView.setVisibility(args.getBoolean(ARG_CAPTIONS_VISIBLE) ? View.VISIBLE : View.INVISIBLE);

        // A page restored by the pager has no loader handed to it
        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance(inflater.getContext());
        }
        String path = args.getString(ARG_PATH);
        ImageView photo = (ImageView) view.findViewById(R.id.photo);
        // Set before load so an asynchronous result can check that this view still wants this
        // path.
        photo.setTag(path);
        BitmapDrawable drawable = imageLoader.load(path, new ImageLoadRequest(photo, path));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            // A cleared tag marks the photo as done, the same state the loader leaves after an
            // asynchronous set.
            photo.setTag(null);
        }
        // A long press opens the activity's menu for this photo
        registerForContextMenu(photo);
        return view;
    }

    /**
     * Shows or hides the title and caption, fading them when animate is true. Hidden captions
     * stay INVISIBLE rather than GONE, so the fade-out can run.
     */
    public void updateCaptions(boolean visible, boolean animate) {
        // Written to the arguments even when there is no view, so the next view created for this
        // page starts in the latest state.
        getArguments().putBoolean(ARG_CAPTIONS_VISIBLE, visible);
        int visibility = visible ? View.VISIBLE : View.INVISIBLE;
        // With no view yet, or with the view already in the wanted state, there is nothing to
        // change or animate.
        if (captionsView == null || captionsView.getVisibility() == visibility) {
            return;
        }
        captionsView.setVisibility(visibility);
        if (animate) {
            // Showing fades alpha from 0 to 1 over 300 ms; hiding fades from 1 to 0.
            Animation fade = visible ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
            fade.setDuration(CAPTION_FADE_MS);
            captionsView.post(new AnimationStarter(captionsView, fade));
        }
    }
}
