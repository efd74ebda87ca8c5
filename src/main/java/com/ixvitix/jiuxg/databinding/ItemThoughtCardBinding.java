/*
 * Binds one card of the thoughts list: a MaterialCardView root holding the title, info and verse
 * texts. bind locates the three texts by id in the order info, title, verse. It throws a
 * NullPointerException naming the first absent id; the card itself is the root and is not looked
 * up.
 */
package com.ixvitix.jiuxg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.ixvitix.jiuxg.R;

/**
 * Binds one guide card with a card root.
 */
public final class ItemThoughtCardBinding implements ViewBinding {
  /**
   * The card is the root, so a click listener meant for the whole card goes on getRoot().
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView thoughtInfo;

  @NonNull
  public final TextView thoughtTitle;

  @NonNull
  public final TextView thoughtVerse;

  private ItemThoughtCardBinding(@NonNull MaterialCardView rootView, @NonNull TextView thoughtInfo,
      @NonNull TextView thoughtTitle, @NonNull TextView thoughtVerse) {
    this.rootView = rootView;
    this.thoughtInfo = thoughtInfo;
    this.thoughtTitle = thoughtTitle;
    this.thoughtVerse = thoughtVerse;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemThoughtCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemThoughtCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The list adapter passes its parent and false, so the card gets layout params from the
    // RecyclerView without being attached here; the RecyclerView attaches it itself.
    View root = inflater.inflate(R.layout.item_thought_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemThoughtCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view, which is reported below.
    int id;
    missingId: {
      id = R.id.thought_info;
      TextView thoughtInfo = ViewBindings.findChildViewById(rootView, id);
      if (thoughtInfo == null) {
        break missingId;
      }

      // Reached only after thought_info was found, so a missing title is reported only when the
      // info text exists.
      id = R.id.thought_title;
      TextView thoughtTitle = ViewBindings.findChildViewById(rootView, id);
      if (thoughtTitle == null) {
        break missingId;
      }

      id = R.id.thought_verse;
      TextView thoughtVerse = ViewBindings.findChildViewById(rootView, id);
      if (thoughtVerse == null) {
        break missingId;
      }

      // The layout's root must be a MaterialCardView or this cast throws.
      return new ItemThoughtCardBinding((MaterialCardView) rootView, thoughtInfo, thoughtTitle,
          thoughtVerse);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
