/*
 * Binds the tutorial overlay's buttons, highlight view and tip texts by id to typed fields. bind
 * resolves six child views in a fixed order: next, skip, highlight, tip container, description,
 * title. It throws a NullPointerException naming the first id that is absent. The overlay root is
 * not looked up; the root view itself is cast and stored twice, as rootView and as overlayRoot.
 */
package com.ixvitix.jiuxg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvitix.jiuxg.R;

/**
 * Binds the tutorial overlay. The frame and the tip are direct children of the root, so their
 * layout params are FrameLayout.LayoutParams.
 */
public final class DialogTutorialOverlayBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * btnNext and btnSkip are AppCompatButtons, so the layout must use that class or a subclass
   * under those ids.
   */
  @NonNull
  public final AppCompatButton btnNext;

  @NonNull
  public final AppCompatButton btnSkip;

  /**
   * Declared as a plain View, so any view type in the layout can carry the highlight id.
   */
  @NonNull
  public final View highlightView;

  /**
   * Same object as rootView and getRoot(), so changes made through it apply to the whole overlay's
   * root.
   */
  @NonNull
  public final FrameLayout overlayRoot;

  @NonNull
  public final LinearLayout tipContainer;

  @NonNull
  public final TextView tipDescription;

  @NonNull
  public final TextView tipTitle;

  private DialogTutorialOverlayBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatButton btnNext, @NonNull AppCompatButton btnSkip,
      @NonNull View highlightView, @NonNull FrameLayout overlayRoot,
      @NonNull LinearLayout tipContainer, @NonNull TextView tipDescription,
      @NonNull TextView tipTitle) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.btnSkip = btnSkip;
    this.highlightView = highlightView;
    this.overlayRoot = overlayRoot;
    this.tipContainer = tipContainer;
    this.tipDescription = tipDescription;
    this.tipTitle = tipTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTutorialOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTutorialOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false; the root is added to parent afterwards only on request,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_tutorial_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTutorialOverlayBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view, which is reported below.
    int id;
    missingId: {
      id = R.id.btn_next;
      AppCompatButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btn_skip;
      AppCompatButton btnSkip = ViewBindings.findChildViewById(rootView, id);
      if (btnSkip == null) {
        break missingId;
      }

      // A failure here reports highlight_view even if later ids are also missing, because the
      // checks stop at the first absence.
      id = R.id.highlight_view;
      View highlightView = ViewBindings.findChildViewById(rootView, id);
      if (highlightView == null) {
        break missingId;
      }

      id = R.id.tip_container;
      LinearLayout tipContainer = ViewBindings.findChildViewById(rootView, id);
      if (tipContainer == null) {
        break missingId;
      }

      id = R.id.tip_description;
      TextView tipDescription = ViewBindings.findChildViewById(rootView, id);
      if (tipDescription == null) {
        break missingId;
      }

      id = R.id.tip_title;
      TextView tipTitle = ViewBindings.findChildViewById(rootView, id);
      if (tipTitle == null) {
        break missingId;
      }

      // rootView is passed twice, once as the binding root and once as overlayRoot, so both casts
      // need the root to be a FrameLayout.
      return new DialogTutorialOverlayBinding((FrameLayout) rootView, btnNext, btnSkip,
          highlightView, (FrameLayout) rootView, tipContainer, tipDescription, tipTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
