/*
 * Binds the thoughts list layout, whose root is a ConstraintLayout, to its record button, recycler
 * and title. inflate builds the tree and calls bind. bind fails with a NullPointerException naming
 * the first of the three ids it cannot find below the root.
 */
package com.ixvitix.jiuxg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvitix.jiuxg.R;

public final class FragmentThoughtsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView recordButton;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TextView title;

  /**
   * Private, so a binding exists only after bind has found all three views; recordButton and title
   * are both TextViews, so their order here must match bind's call.
   */
  private FragmentThoughtsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView recordButton, @NonNull RecyclerView recycler, @NonNull TextView title) {
    this.rootView = rootView;
    this.recordButton = recordButton;
    this.recycler = recycler;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentThoughtsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentThoughtsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the returned root is the layout itself. Attaching, when
    // requested, is done by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_thoughts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentThoughtsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view, which is reported below.
    int id;
    // With recycler missing, id stays R.id.recycler, title is not searched, and the message ends
    // in "id/recycler".
    missingId: {
      id = R.id.record_button;
      TextView recordButton = ViewBindings.findChildViewById(rootView, id);
      if (recordButton == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; otherwise this cast throws a ClassCastException after
      // the lookups succeed.
      return new FragmentThoughtsBinding((ConstraintLayout) rootView, recordButton, recycler,
          title);
    }
    // Resolves the id left by the break into its package-qualified resource name, so the message
    // names the view rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
