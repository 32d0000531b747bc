package iot.everlong.tws.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;

import iot.everlong.tws.R;
import iot.everlong.tws.custom.view.CircleControlView;
import iot.everlong.tws.view.TitleView;

/**
 * Binds the eight required views of activity_custom_view under a LinearLayout root.
 */
public final class ActivityCustomViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SeekBar fadeInFaceOutSeekBar;

  @NonNull
  public final TextView fadeInFadeOutTv;

  @NonNull
  public final CircleControlView leftEarView;

  @NonNull
  public final TabLayout noiseTab;

  @NonNull
  public final TextView reverseDefaultBtn;

  @NonNull
  public final CircleControlView rightEarView;

  @NonNull
  public final TextView saveBtn;

  @NonNull
  public final TitleView titleView;

  private ActivityCustomViewBinding(@NonNull LinearLayout rootView,
      @NonNull SeekBar fadeInFaceOutSeekBar, @NonNull TextView fadeInFadeOutTv,
      @NonNull CircleControlView leftEarView, @NonNull TabLayout noiseTab,
      @NonNull TextView reverseDefaultBtn, @NonNull CircleControlView rightEarView,
      @NonNull TextView saveBtn, @NonNull TitleView titleView) {
    this.rootView = rootView;
    this.fadeInFaceOutSeekBar = fadeInFaceOutSeekBar;
    this.fadeInFadeOutTv = fadeInFadeOutTv;
    this.leftEarView = leftEarView;
    this.noiseTab = noiseTab;
    this.reverseDefaultBtn = reverseDefaultBtn;
    this.rightEarView = rightEarView;
    this.saveBtn = saveBtn;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCustomViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_custom_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCustomViewBinding bind(@NonNull View rootView) {
    // id holds the first missing view's id when the block is left by a break.
    int id;
    missingId: {
      id = R.id.fadeInFaceOutSeekBar;
      SeekBar fadeInFaceOutSeekBar = rootView.findViewById(id);
      if (fadeInFaceOutSeekBar == null) {
        break missingId;
      }

      id = R.id.fadeInFadeOutTv;
      TextView fadeInFadeOutTv = rootView.findViewById(id);
      if (fadeInFadeOutTv == null) {
        break missingId;
      }

      id = R.id.leftEarView;
      CircleControlView leftEarView = rootView.findViewById(id);
      if (leftEarView == null) {
        break missingId;
      }

      id = R.id.noiseTab;
      TabLayout noiseTab = rootView.findViewById(id);
      if (noiseTab == null) {
        break missingId;
      }

      id = R.id.reverseDefaultBtn;
      TextView reverseDefaultBtn = rootView.findViewById(id);
      if (reverseDefaultBtn == null) {
        break missingId;
      }

      id = R.id.rightEarView;
      CircleControlView rightEarView = rootView.findViewById(id);
      if (rightEarView == null) {
        break missingId;
      }

      id = R.id.saveBtn;
      TextView saveBtn = rootView.findViewById(id);
      if (saveBtn == null) {
        break missingId;
      }

      id = R.id.titleView;
      TitleView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      return new ActivityCustomViewBinding((LinearLayout) rootView, fadeInFaceOutSeekBar,
          fadeInFadeOutTv, leftEarView, noiseTab, reverseDefaultBtn, rightEarView, saveBtn,
          titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
