/*
 * Maps the practice screen's layout to typed fields: the title, concept and date texts, the timer,
 * the reset button, and the water ball with its container. bind fetches the seven children in
 * alphabetical id order. It throws a NullPointerException naming the first one missing, so the
 * reported id depends on that order and not on the layout's. The two inflate overloads differ only
 * in whether a parent supplies layout params and receives the root.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.ixvitix.jiuxg.R;
import com.ixvitix.jiuxg.ui.widget.WaterBallView;

/**
 * Binds the practice layout. The ball sits inside its container, which takes the taps and the
 * scaling.
 */
public final class FragmentPracticeBinding implements ViewBinding {
  /**
   * The root is cast to LinearLayout in bind; a different root type in the layout makes binding
   * throw a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView conceptText;

  @NonNull
  public final TextView dateStamp;

  /**
   * A MaterialButton, so the layout must declare that material component under reset_button.
   */
  @NonNull
  public final MaterialButton resetButton;

  @NonNull
  public final TextView timerText;

  @NonNull
  public final TextView titleText;

  /**
   * Typed as the app's WaterBallView, so the layout must declare that class under water_ball.
   */
  @NonNull
  public final WaterBallView waterBall;

  /**
   * The FrameLayout around the ball is found separately from the ball, so both ids must exist even
   * though one view contains the other.
   */
  @NonNull
  public final FrameLayout waterBallContainer;

  private FragmentPracticeBinding(@NonNull LinearLayout rootView, @NonNull TextView conceptText,
      @NonNull TextView dateStamp, @NonNull MaterialButton resetButton,
      @NonNull TextView timerText, @NonNull TextView titleText, @NonNull WaterBallView waterBall,
      @NonNull FrameLayout waterBallContainer) {
    this.rootView = rootView;
    this.conceptText = conceptText;
    this.dateStamp = dateStamp;
    this.resetButton = resetButton;
    this.timerText = timerText;
    this.titleText = titleText;
    this.waterBall = waterBall;
    this.waterBallContainer = waterBallContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPracticeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPracticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root; with attachToParent true, parent must be non-null
    // since addView is called on it directly.
    View root = inflater.inflate(R.layout.fragment_practice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPracticeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view, which is reported below.
    int id;
    missingId: {
      id = R.id.concept_text;
      TextView conceptText = ViewBindings.findChildViewById(rootView, id);
      if (conceptText == null) {
        break missingId;
      }

      id = R.id.date_stamp;
      TextView dateStamp = ViewBindings.findChildViewById(rootView, id);
      if (dateStamp == null) {
        break missingId;
      }

      id = R.id.reset_button;
      MaterialButton resetButton = ViewBindings.findChildViewById(rootView, id);
      if (resetButton == null) {
        break missingId;
      }

      id = R.id.timer_text;
      TextView timerText = ViewBindings.findChildViewById(rootView, id);
      if (timerText == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.water_ball;
      WaterBallView waterBall = ViewBindings.findChildViewById(rootView, id);
      if (waterBall == null) {
        break missingId;
      }

      // Checked last, so the container's id is reported only when every other view was found.
      id = R.id.water_ball_container;
      FrameLayout waterBallContainer = ViewBindings.findChildViewById(rootView, id);
      if (waterBallContainer == null) {
        break missingId;
      }

      return new FragmentPracticeBinding((LinearLayout) rootView, conceptText, dateStamp,
          resetButton, timerText, titleText, waterBall, waterBallContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
