/*
 * Wraps the activity_loading layout, whose root must itself be a RelativeLayout, and exposes that
 * root through both getRoot and the public rootview field. The inflate overloads inflate without
 * attaching, add the view to the parent only on request, then pass it to bind.
 */
package io.ixnoren.ibd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import io.ixnoren.ibd.R;

public final class ActivityLoadingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout rootview;

  private ActivityLoadingBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rootview) {
    this.rootView = rootView;
    this.rootview = rootview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_loading, parent, false);
    // With attachToParent true, parent must be non-null or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoadingBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup happens; a root of another type fails here with a ClassCastException.
    RelativeLayout rootview = (RelativeLayout) rootView;

    return new ActivityLoadingBinding((RelativeLayout) rootView, rootview);
  }
}
