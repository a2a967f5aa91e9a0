package com.miralio.fragments;

import android.app.Fragment;

/**
 * PLACEHOLDER so the tree compiles; the screens helper replaces it.
 */
public class aveMP3ViewFragment extends Fragment {
}
