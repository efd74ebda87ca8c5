/*
 * Binds the settings screen's layout to typed references for its controls, so callers need no
 * repeated lookups. The two inflate overloads build the view tree from R.layout.fragment_settings
 * and hand its root to bind. bind finds each of the 27 required child views by id, stops at the
 * first one that is absent and throws. When all are found, it passes them to the private
 * constructor. A returned binding therefore holds only non-null, final references into the one
 * tree it was bound to.
 */
package com.ixvitix.jiuxg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.slider.Slider;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.ixvitix.jiuxg.R;

/**
 * Each public field is final and set only by the private constructor, which only bind calls, so
 * every instance has all 27 views present.
 */
public final class FragmentSettingsBinding implements ViewBinding {
  /**
   * The scroll container that wraps the whole settings layout. bind casts the inflated root to
   * this type, so a layout whose top-level element is anything else fails with a
   * ClassCastException there, and only after every lookup has succeeded.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialCardView contactAuthorCard;

  @NonNull
  public final Spinner defaultThoughtSpinner;

  @NonNull
  public final Slider durationSlider;

  @NonNull
  public final TextView durationValue;

  @NonNull
  public final Slider fontSlider;

  @NonNull
  public final TextView fontValue;

  @NonNull
  public final AppCompatButton musicAddButton;

  @NonNull
  public final TextView musicEnableLabel;

  @NonNull
  public final SwitchMaterial musicEnableSwitch;

  @NonNull
  public final ImageButton musicModeAfterButton;

  @NonNull
  public final ImageButton musicModeDuringButton;

  @NonNull
  public final MaterialCardView musicPlayerCard;

  @NonNull
  public final ImageButton musicPlayerPlay;

  @NonNull
  public final SeekBar musicPlayerSeek;

  @NonNull
  public final TextView musicPlayerTime;

  @NonNull
  public final TextView musicPlayerTitle;

  @NonNull
  public final RecyclerView musicRecycler;

  @NonNull
  public final TextView musicSectionArrow;

  @NonNull
  public final LinearLayout musicSectionBody;

  @NonNull
  public final LinearLayout musicSectionHeader;

  @NonNull
  public final MaterialButton resetButton;

  @NonNull
  public final MaterialButton saveButton;

  @NonNull
  public final SwitchMaterial sliderAutoSwitch;

  @NonNull
  public final MaterialCardView styleClassic;

  @NonNull
  public final MaterialCardView stylePure;

  @NonNull
  public final MaterialCardView styleZencolor;

  @NonNull
  public final TextView title;

  /**
   * Private, so instances come only from bind after every argument has been checked for null. The
   * argument order must match the call in bind exactly. Many neighbouring parameters share a type
   * (the three ImageButtons, the several TextViews and MaterialCardViews), so a swap would still
   * compile and wire the wrong view.
   */
  private FragmentSettingsBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialCardView contactAuthorCard, @NonNull Spinner defaultThoughtSpinner,
      @NonNull Slider durationSlider, @NonNull TextView durationValue, @NonNull Slider fontSlider,
      @NonNull TextView fontValue, @NonNull AppCompatButton musicAddButton,
      @NonNull TextView musicEnableLabel, @NonNull SwitchMaterial musicEnableSwitch,
      @NonNull ImageButton musicModeAfterButton, @NonNull ImageButton musicModeDuringButton,
      @NonNull MaterialCardView musicPlayerCard, @NonNull ImageButton musicPlayerPlay,
      @NonNull SeekBar musicPlayerSeek, @NonNull TextView musicPlayerTime,
      @NonNull TextView musicPlayerTitle, @NonNull RecyclerView musicRecycler,
      @NonNull TextView musicSectionArrow, @NonNull LinearLayout musicSectionBody,
      @NonNull LinearLayout musicSectionHeader, @NonNull MaterialButton resetButton,
      @NonNull MaterialButton saveButton, @NonNull SwitchMaterial sliderAutoSwitch,
      @NonNull MaterialCardView styleClassic, @NonNull MaterialCardView stylePure,
      @NonNull MaterialCardView styleZencolor, @NonNull TextView title) {
    this.rootView = rootView;
    this.contactAuthorCard = contactAuthorCard;
    this.defaultThoughtSpinner = defaultThoughtSpinner;
    this.durationSlider = durationSlider;
    this.durationValue = durationValue;
    this.fontSlider = fontSlider;
    this.fontValue = fontValue;
    this.musicAddButton = musicAddButton;
    this.musicEnableLabel = musicEnableLabel;
    this.musicEnableSwitch = musicEnableSwitch;
    this.musicModeAfterButton = musicModeAfterButton;
    this.musicModeDuringButton = musicModeDuringButton;
    this.musicPlayerCard = musicPlayerCard;
    this.musicPlayerPlay = musicPlayerPlay;
    this.musicPlayerSeek = musicPlayerSeek;
    this.musicPlayerTime = musicPlayerTime;
    this.musicPlayerTitle = musicPlayerTitle;
    this.musicRecycler = musicRecycler;
    this.musicSectionArrow = musicSectionArrow;
    this.musicSectionBody = musicSectionBody;
    this.musicSectionHeader = musicSectionHeader;
    this.resetButton = resetButton;
    this.saveButton = saveButton;
    this.sliderAutoSwitch = sliderAutoSwitch;
    this.styleClassic = styleClassic;
    this.stylePure = stylePure;
    this.styleZencolor = styleZencolor;
    this.title = title;
  }

  /**
   * Returns the root given to bind, unchanged, already typed as NestedScrollView so callers need
   * no cast.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout_* attributes on the root are not turned into layout
   * parameters and the view is attached nowhere. The caller must add it to a hierarchy itself.
   */
  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When parent is given, the inflater uses it only to build layout parameters for the root;
   * attaching is left to the branch below. Passing attachToParent as true with a null parent
   * throws a NullPointerException at addView.
   */
  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and adding the view by hand keeps root pointing at the inflated layout
    // itself. With true, inflate would return the parent instead, and bind would search and cast
    // the wrong view.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    // The view is added before bind runs, so if bind then throws for a missing view, the inflated
    // layout stays attached to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the top-level NestedScrollView of this layout, not a child or a container of
   * it. The lookups run in field order, and each one searches below rootView, so the root's own id
   * is never matched.
   */
  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view, which is reported below.
    int id;
    // Worked example: if contact_author_card is found but default_thought_spinner is not, id is
    // left as R.id.default_thought_spinner when the break runs. The remaining 25 lookups are
    // skipped, and the message ends in "id/default_thought_spinner". Only the first missing view
    // is reported, so restoring it may reveal the next one on a later run.
    missingId: {
      id = R.id.contact_author_card;
      MaterialCardView contactAuthorCard = ViewBindings.findChildViewById(rootView, id);
      if (contactAuthorCard == null) {
        break missingId;
      }

      id = R.id.default_thought_spinner;
      Spinner defaultThoughtSpinner = ViewBindings.findChildViewById(rootView, id);
      if (defaultThoughtSpinner == null) {
        break missingId;
      }

      id = R.id.duration_slider;
      Slider durationSlider = ViewBindings.findChildViewById(rootView, id);
      if (durationSlider == null) {
        break missingId;
      }

      id = R.id.duration_value;
      TextView durationValue = ViewBindings.findChildViewById(rootView, id);
      if (durationValue == null) {
        break missingId;
      }

      id = R.id.font_slider;
      Slider fontSlider = ViewBindings.findChildViewById(rootView, id);
      if (fontSlider == null) {
        break missingId;
      }

      id = R.id.font_value;
      TextView fontValue = ViewBindings.findChildViewById(rootView, id);
      if (fontValue == null) {
        break missingId;
      }

      id = R.id.music_add_button;
      AppCompatButton musicAddButton = ViewBindings.findChildViewById(rootView, id);
      if (musicAddButton == null) {
        break missingId;
      }

      id = R.id.music_enable_label;
      TextView musicEnableLabel = ViewBindings.findChildViewById(rootView, id);
      if (musicEnableLabel == null) {
        break missingId;
      }

      id = R.id.music_enable_switch;
      SwitchMaterial musicEnableSwitch = ViewBindings.findChildViewById(rootView, id);
      if (musicEnableSwitch == null) {
        break missingId;
      }

      id = R.id.music_mode_after_button;
      ImageButton musicModeAfterButton = ViewBindings.findChildViewById(rootView, id);
      if (musicModeAfterButton == null) {
        break missingId;
      }

      id = R.id.music_mode_during_button;
      ImageButton musicModeDuringButton = ViewBindings.findChildViewById(rootView, id);
      if (musicModeDuringButton == null) {
        break missingId;
      }

      id = R.id.music_player_card;
      MaterialCardView musicPlayerCard = ViewBindings.findChildViewById(rootView, id);
      if (musicPlayerCard == null) {
        break missingId;
      }

      id = R.id.music_player_play;
      ImageButton musicPlayerPlay = ViewBindings.findChildViewById(rootView, id);
      if (musicPlayerPlay == null) {
        break missingId;
      }

      id = R.id.music_player_seek;
      SeekBar musicPlayerSeek = ViewBindings.findChildViewById(rootView, id);
      if (musicPlayerSeek == null) {
        break missingId;
      }

      id = R.id.music_player_time;
      TextView musicPlayerTime = ViewBindings.findChildViewById(rootView, id);
      if (musicPlayerTime == null) {
        break missingId;
      }

      id = R.id.music_player_title;
      TextView musicPlayerTitle = ViewBindings.findChildViewById(rootView, id);
      if (musicPlayerTitle == null) {
        break missingId;
      }

      id = R.id.music_recycler;
      RecyclerView musicRecycler = ViewBindings.findChildViewById(rootView, id);
      if (musicRecycler == null) {
        break missingId;
      }

      id = R.id.music_section_arrow;
      TextView musicSectionArrow = ViewBindings.findChildViewById(rootView, id);
      if (musicSectionArrow == null) {
        break missingId;
      }

      id = R.id.music_section_body;
      LinearLayout musicSectionBody = ViewBindings.findChildViewById(rootView, id);
      if (musicSectionBody == null) {
        break missingId;
      }

      id = R.id.music_section_header;
      LinearLayout musicSectionHeader = ViewBindings.findChildViewById(rootView, id);
      if (musicSectionHeader == null) {
        break missingId;
      }

      id = R.id.reset_button;
      MaterialButton resetButton = ViewBindings.findChildViewById(rootView, id);
      if (resetButton == null) {
        break missingId;
      }

      id = R.id.save_button;
      MaterialButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.slider_auto_switch;
      SwitchMaterial sliderAutoSwitch = ViewBindings.findChildViewById(rootView, id);
      if (sliderAutoSwitch == null) {
        break missingId;
      }

      id = R.id.style_classic;
      MaterialCardView styleClassic = ViewBindings.findChildViewById(rootView, id);
      if (styleClassic == null) {
        break missingId;
      }

      id = R.id.style_pure;
      MaterialCardView stylePure = ViewBindings.findChildViewById(rootView, id);
      if (stylePure == null) {
        break missingId;
      }

      id = R.id.style_zencolor;
      MaterialCardView styleZencolor = ViewBindings.findChildViewById(rootView, id);
      if (styleZencolor == null) {
        break missingId;
      }

      // R.id.title is also looked up by the thoughts list binding. Each search is limited to the
      // tree under its own rootView, so the same id name in both layouts causes no clash.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast is checked only at run time. All 27 locals are non-null here, because each null
      // case left the block.
      return new FragmentSettingsBinding((NestedScrollView) rootView, contactAuthorCard,
          defaultThoughtSpinner, durationSlider, durationValue, fontSlider, fontValue,
          musicAddButton, musicEnableLabel, musicEnableSwitch, musicModeAfterButton,
          musicModeDuringButton, musicPlayerCard, musicPlayerPlay, musicPlayerSeek,
          musicPlayerTime, musicPlayerTitle, musicRecycler, musicSectionArrow, musicSectionBody,
          musicSectionHeader, resetButton, saveButton, sliderAutoSwitch, styleClassic, stylePure,
          styleZencolor, title);
    }
    // Turns the numeric id into its full resource name, e.g. "com.ixvitix.jiuxg:id/save_button", so
    // the message names the view rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break, so id always names a view that was searched for and not found;
    // no binding object is created on this path.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
