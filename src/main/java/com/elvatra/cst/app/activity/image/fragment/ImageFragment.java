/*
 * Shows one image, loaded by Glide from a URL or from a local file depending on whether the path
 * starts with the app's file URL prefix. The path lives in mChainPic, which newInstance sets
 * directly, arguments can override and saved state restores after recreation.
 */
package com.elvatra.cst.app.activity.image.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.elvatra.cst.app.AppConfig;
import com.elvatra.cst.app.R;

import java.io.File;

/**
 * <p>A simple fragment to show a single image view in Fragment</p>
 *
 *
 */
public final class ImageFragment extends Fragment {

    public static final String BUNDLE_KEY_URL = "BUNDLE_KEY_URL";
    private static final String KEY_CHAINPIC = "ImageFragment:ChainPic";
    private ImageView     mIvChainPic;
    private String        mChainPic;

    /**
     * The path is set on the field, not in arguments, so after recreation it comes back only
     * through onSaveInstanceState.
     */
    public static ImageFragment newInstance(String drawablePic) {
        final ImageFragment f = new ImageFragment();
        f.mChainPic = drawablePic;
        return f;
    }

    public ImageFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if ((args != null) && args.containsKey(BUNDLE_KEY_URL)) {
            mChainPic = args.getString(BUNDLE_KEY_URL);
        }

        // Saved state is read last, so it wins over the arguments when both carry a path.
        if ((savedInstanceState != null) && savedInstanceState.containsKey(KEY_CHAINPIC)) {
            mChainPic = savedInstanceState.getString(KEY_CHAINPIC);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View convertView = inflater.inflate(R.layout.v2_fragment_image, null);
        mIvChainPic = (ImageView) convertView.findViewById(R.id.chainPic);

        // Server-hosted images are loaded by URL, everything else as a local file
        (mChainPic.startsWith(AppConfig.getFileUrl())
                ?Glide.with(getActivity()).load(mChainPic)
                :Glide.with(getActivity()).load(new File(mChainPic))
        ).centerCrop().into(mIvChainPic);

        return convertView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Storing the path here is what lets an instance recreated by the system through the empty
        // constructor know which image to load.
        outState.putString(KEY_CHAINPIC, mChainPic);
    }

}
