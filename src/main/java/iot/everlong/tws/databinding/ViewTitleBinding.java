/*
 * Gives typed access to the back button and title text that view_title contributes to a host view.
 * inflate adds the layout's children straight into the supplied parent and then binds against that
 * parent. bind can also be called on any existing view that contains both ids, for example a
 * screen that includes the title layout.
 */
package iot.everlong.tws.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import iot.everlong.tws.R;

/**
 * view_title is a merge layout: it is inflated into the given parent, which becomes the root.
 */
public final class ViewTitleBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView backBtn;

  @NonNull
  public final TextView titleTextTv;

  private ViewTitleBinding(@NonNull View rootView, @NonNull TextView backBtn,
      @NonNull TextView titleTextTv) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.titleTextTv = titleTextTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTitleBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parameter is annotated non-null, but callers outside Kotlin's checks can still pass
    // null; this fails fast with a message naming the argument.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a parent and no attach flag, the inflater attaches the layout's children to parent, so
    // there is no separate root view to return.
    inflater.inflate(R.layout.view_title, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewTitleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.backBtn;
      TextView backBtn = rootView.findViewById(id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.titleTextTv;
      TextView titleTextTv = rootView.findViewById(id);
      if (titleTextTv == null) {
        break missingId;
      }

      // No cast is made here: the root is kept as a plain View, matching a host of any type.
      return new ViewTitleBinding(rootView, backBtn, titleTextTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
