/*
 * Wraps the image viewer layout: a FrameLayout root and the zoomable image inside it. The inflate
 * overloads build the view tree and pass it to bind. bind resolves the image by id and throws a
 * NullPointerException with the id's resource name when it is missing.
 */
package com.ixvitix.jiuxg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvitix.jiuxg.R;
import com.ixvitix.jiuxg.ui.detail.ZoomableImageView;

/**
 * Binds the full-screen picture viewer. The close button is added in code, so only the image is
 * bound.
 */
public final class DialogImageViewerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The layout's view with id image must be a ZoomableImageView, since the generic lookup's result
   * is cast to that type on assignment in bind.
   */
  @NonNull
  public final ZoomableImageView image;

  private DialogImageViewerBinding(@NonNull FrameLayout rootView,
      @NonNull ZoomableImageView image) {
    this.rootView = rootView;
    this.image = image;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogImageViewerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogImageViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false so the inflater never attaches; attaching happens below only
    // when asked, and then parent must not be null.
    View root = inflater.inflate(R.layout.dialog_image_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogImageViewerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view, which is reported below.
    int id;
    missingId: {
      id = R.id.image;
      ZoomableImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // Fails with a ClassCastException if the layout's root is not a FrameLayout.
      return new DialogImageViewerBinding((FrameLayout) rootView, image);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
