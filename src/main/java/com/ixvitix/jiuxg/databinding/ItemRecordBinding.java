/*
 * Binds one record row, rooted at a MaterialCardView, to its date, time and thought text views and
 * its delete control. inflate creates the row from R.layout.item_record and passes it to bind.
 * bind returns a binding only when all four children are found, and otherwise throws naming the
 * first missing id.
 */
package com.ixvitix.jiuxg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.ixvitix.jiuxg.R;

public final class ItemRecordBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView date;

  /**
   * Held as a FrameLayout, not a button, so any click handling is set on this container itself.
   */
  @NonNull
  public final FrameLayout deleteButton;

  @NonNull
  public final TextView thought;

  @NonNull
  public final TextView time;

  /**
   * Private and called only from bind; date, thought and time are all TextViews, so their order
   * must match bind's call.
   */
  private ItemRecordBinding(@NonNull MaterialCardView rootView, @NonNull TextView date,
      @NonNull FrameLayout deleteButton, @NonNull TextView thought, @NonNull TextView time) {
    this.rootView = rootView;
    this.date = date;
    this.deleteButton = deleteButton;
    this.thought = thought;
    this.time = time;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps root as the row itself for bind; attaching afterwards
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecordBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view, which is reported below.
    int id;
    // If delete_button is absent, date is still found first and id holds R.id.delete_button at the
    // break. thought and time are skipped.
    missingId: {
      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.delete_button;
      FrameLayout deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.thought;
      TextView thought = ViewBindings.findChildViewById(rootView, id);
      if (thought == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // rootView must be a MaterialCardView; any other root type throws a ClassCastException here.
      return new ItemRecordBinding((MaterialCardView) rootView, date, deleteButton, thought, time);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
