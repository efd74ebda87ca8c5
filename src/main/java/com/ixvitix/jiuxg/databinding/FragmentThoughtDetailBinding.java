/*
 * Binds the thought detail layout to nine typed child-view references plus its NestedScrollView
 * root. inflate builds the tree from R.layout.fragment_thought_detail and forwards the root to
 * bind. bind looks the children up in a fixed order and throws on the first one missing. Only a
 * complete set reaches the private constructor.
 */
package com.ixvitix.jiuxg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.ixvitix.jiuxg.R;

public final class FragmentThoughtDetailBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialCardView detailCard;

  /**
   * Typed as plain View, so any view class carrying this id satisfies the lookup. The typed
   * lookups, such as detailCard, throw a ClassCastException if the view found there is of another
   * class.
   */
  @NonNull
  public final View detailDivider;

  @NonNull
  public final TextView detailInfo;

  @NonNull
  public final TextView detailTitle;

  @NonNull
  public final TextView detailVerse;

  @NonNull
  public final RecyclerView imageRecycler;

  @NonNull
  public final TextView pageTitle;

  @NonNull
  public final MaterialButton practiceButton;

  @NonNull
  public final FrameLayout sliderContainer;

  /**
   * Private and reached only from bind, with non-null arguments. Several neighbouring parameters
   * are TextViews, so their order must match the call in bind or views would be silently crossed.
   */
  private FragmentThoughtDetailBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialCardView detailCard, @NonNull View detailDivider,
      @NonNull TextView detailInfo, @NonNull TextView detailTitle, @NonNull TextView detailVerse,
      @NonNull RecyclerView imageRecycler, @NonNull TextView pageTitle,
      @NonNull MaterialButton practiceButton, @NonNull FrameLayout sliderContainer) {
    this.rootView = rootView;
    this.detailCard = detailCard;
    this.detailDivider = detailDivider;
    this.detailInfo = detailInfo;
    this.detailTitle = detailTitle;
    this.detailVerse = detailVerse;
    this.imageRecycler = imageRecycler;
    this.pageTitle = pageTitle;
    this.practiceButton = practiceButton;
    this.sliderContainer = sliderContainer;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentThoughtDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentThoughtDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps root as the inflated layout rather than parent, which bind needs for both its
    // search and its cast. When parent is present, it only supplies layout parameters.
    View root = inflater.inflate(R.layout.fragment_thought_detail, parent, false);
    // A null parent with attachToParent set to true fails here with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentThoughtDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view, which is reported below.
    int id;
    // For instance, if only practice_button is absent, the seven lookups before it succeed and id
    // holds R.id.practice_button at the break. slider_container is never searched, and the
    // exception names practice_button.
    missingId: {
      id = R.id.detail_card;
      MaterialCardView detailCard = ViewBindings.findChildViewById(rootView, id);
      if (detailCard == null) {
        break missingId;
      }

      id = R.id.detail_divider;
      View detailDivider = ViewBindings.findChildViewById(rootView, id);
      if (detailDivider == null) {
        break missingId;
      }

      id = R.id.detail_info;
      TextView detailInfo = ViewBindings.findChildViewById(rootView, id);
      if (detailInfo == null) {
        break missingId;
      }

      id = R.id.detail_title;
      TextView detailTitle = ViewBindings.findChildViewById(rootView, id);
      if (detailTitle == null) {
        break missingId;
      }

      id = R.id.detail_verse;
      TextView detailVerse = ViewBindings.findChildViewById(rootView, id);
      if (detailVerse == null) {
        break missingId;
      }

      id = R.id.image_recycler;
      RecyclerView imageRecycler = ViewBindings.findChildViewById(rootView, id);
      if (imageRecycler == null) {
        break missingId;
      }

      id = R.id.page_title;
      TextView pageTitle = ViewBindings.findChildViewById(rootView, id);
      if (pageTitle == null) {
        break missingId;
      }

      id = R.id.practice_button;
      MaterialButton practiceButton = ViewBindings.findChildViewById(rootView, id);
      if (practiceButton == null) {
        break missingId;
      }

      id = R.id.slider_container;
      FrameLayout sliderContainer = ViewBindings.findChildViewById(rootView, id);
      if (sliderContainer == null) {
        break missingId;
      }

      // A top-level element other than NestedScrollView throws a ClassCastException only here,
      // after all nine lookups have passed.
      return new FragmentThoughtDetailBinding((NestedScrollView) rootView, detailCard, detailDivider,
          detailInfo, detailTitle, detailVerse, imageRecycler, pageTitle, practiceButton,
          sliderContainer);
    }
    // For example, "com.ixvitix.jiuxg:id/detail_card" when the first lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    // No binding is returned on this path; the message always names the first id in lookup order
    // that was not found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
