/*
 * Binds one music track row, a MaterialCardView, to its three buttons and two text views. inflate
 * creates the row from R.layout.item_music_track and calls bind. bind finds each child by id in a
 * fixed order and throws on the first one missing, so a returned binding always holds all five
 * views.
 */
package com.ixvitix.jiuxg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.ixvitix.jiuxg.R;

public final class ItemMusicTrackBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final AppCompatButton btnDefault;

  @NonNull
  public final AppCompatButton btnDelete;

  @NonNull
  public final AppCompatButton btnPlay;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView sub;

  /**
   * The three buttons share a type, so swapping btnDefault, btnDelete or btnPlay in the call from
   * bind would compile yet wire the wrong controls.
   */
  private ItemMusicTrackBinding(@NonNull MaterialCardView rootView,
      @NonNull AppCompatButton btnDefault, @NonNull AppCompatButton btnDelete,
      @NonNull AppCompatButton btnPlay, @NonNull TextView name, @NonNull TextView sub) {
    this.rootView = rootView;
    this.btnDefault = btnDefault;
    this.btnDelete = btnDelete;
    this.btnPlay = btnPlay;
    this.name = name;
    this.sub = sub;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMusicTrackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing a parent with attachToParent set to false lets the card take layout parameters from
   * that parent without being added to it. Containers that add rows themselves rely on this.
   */
  @NonNull
  public static ItemMusicTrackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps root as the card itself rather than parent, which the cast in bind depends on.
    View root = inflater.inflate(R.layout.item_music_track, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMusicTrackBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view, which is reported below.
    int id;
    // Example: if btn_play is absent, btn_default and btn_delete are found and id is left at
    // R.id.btn_play. name and sub are not searched, and the message ends in "id/btn_play".
    missingId: {
      id = R.id.btn_default;
      AppCompatButton btnDefault = ViewBindings.findChildViewById(rootView, id);
      if (btnDefault == null) {
        break missingId;
      }

      id = R.id.btn_delete;
      AppCompatButton btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_play;
      AppCompatButton btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.sub;
      TextView sub = ViewBindings.findChildViewById(rootView, id);
      if (sub == null) {
        break missingId;
      }

      // A layout whose root is not a MaterialCardView fails with a ClassCastException at this
      // cast.
      return new ItemMusicTrackBinding((MaterialCardView) rootView, btnDefault, btnDelete, btnPlay,
          name, sub);
    }
    // Turns the id left by the break into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
