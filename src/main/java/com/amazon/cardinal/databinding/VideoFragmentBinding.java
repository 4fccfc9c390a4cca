/*
 * Binds the video_fragment layout: a FrameLayout root with a blurred ImageView, a RelativeLayout
 * container and an AspectRatioFrameLayout from the ExoPlayer UI library. bind checks the required
 * children in a fixed order. It builds the binding only when all three are found; otherwise it
 * throws a NullPointerException carrying the name of the missing ID.
 */
package com.amazon.cardinal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.amazon.cardinal.R;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;

public final class VideoFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView blurredImage;

  /**
   * Same object as rootView: the root view itself serves as the video container, so getRoot and
   * this field refer to one view.
   */
  @NonNull
  public final FrameLayout videoContainer;

  @NonNull
  public final AspectRatioFrameLayout videoView;

  @NonNull
  public final RelativeLayout videoViewContainer;

  private VideoFragmentBinding(@NonNull FrameLayout rootView, @NonNull ImageView blurredImage,
      @NonNull FrameLayout videoContainer, @NonNull AspectRatioFrameLayout videoView,
      @NonNull RelativeLayout videoViewContainer) {
    this.rootView = rootView;
    this.blurredImage = blurredImage;
    this.videoContainer = videoContainer;
    this.videoView = videoView;
    this.videoViewContainer = videoViewContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.video_fragment, parent, false);
    // The parent must be non-null whenever attachToParent is true, because it is attached here by
    // addView rather than by the inflater.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.blurred_image;
      ImageView blurredImage = ViewBindings.findChildViewById(rootView, id);
      if (blurredImage == null) {
        break missingId;
      }

      // No lookup is made for videoContainer because it is the root. The cast relies on the
      // layout's root being a FrameLayout; any other root type throws a ClassCastException.
      FrameLayout videoContainer = (FrameLayout) rootView;

      // Lookups run blurred_image, videoView, videoViewContainer in that order, so when several
      // are missing the message names the earliest one in this sequence.
      id = R.id.videoView;
      AspectRatioFrameLayout videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      id = R.id.videoViewContainer;
      RelativeLayout videoViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoViewContainer == null) {
        break missingId;
      }

      return new VideoFragmentBinding((FrameLayout) rootView, blurredImage, videoContainer,
          videoView, videoViewContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
