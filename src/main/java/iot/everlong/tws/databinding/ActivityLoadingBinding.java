/*
 * Binds the activity_loading layout of this package, exposing the RelativeLayout root through
 * getRoot and rootview and its textView child through a field. The inflate overloads feed the
 * inflated root to bind, which throws a NullPointerException naming the id when textView is
 * absent.
 */
package iot.everlong.tws.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import iot.everlong.tws.R;

/**
 * Unlike the binding of the same name in io.ixnoren.ibd, this one also requires a textView child.
 */
public final class ActivityLoadingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout rootview;

  @NonNull
  public final TextView textView;

  private ActivityLoadingBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rootview, @NonNull TextView textView) {
    this.rootView = rootView;
    this.rootview = rootview;
    this.textView = textView;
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
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoadingBinding bind(@NonNull View rootView) {
    // Records the id being looked up so the failure message can name it.
    int id;
    missingId: {
      // The cast comes before the lookup, so a root of the wrong type fails with a
      // ClassCastException before textView is checked.
      RelativeLayout rootview = (RelativeLayout) rootView;

      id = R.id.textView;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      return new ActivityLoadingBinding((RelativeLayout) rootView, rootview, textView);
    }
    // getResourceName returns the full package:type/entry form, so the message shows the whole
    // resource name for textView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
