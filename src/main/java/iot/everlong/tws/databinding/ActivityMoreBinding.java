/*
 * Holds typed references to the views of the activity_more layout, whose root is a LinearLayout
 * holding eight TextViews. Both inflate overloads build the view tree from R.layout.activity_more
 * and hand it to bind. bind looks each child up by id and stops at the first one not found, so any
 * instance it returns has all eight fields set. Callers show getRoot() as the screen content and
 * reach the children through the public final fields.
 */
package iot.everlong.tws.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import iot.everlong.tws.R;

public final class ActivityMoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView brandtv;

  @NonNull
  public final TextView cputx;

  @NonNull
  public final TextView ivBack;

  @NonNull
  public final TextView privacytv;

  @NonNull
  public final TextView setimg;

  @NonNull
  public final TextView timetv;

  @NonNull
  public final TextView versiontv;

  @NonNull
  public final TextView vertv;

  private ActivityMoreBinding(@NonNull LinearLayout rootView, @NonNull TextView brandtv,
      @NonNull TextView cputx, @NonNull TextView ivBack, @NonNull TextView privacytv,
      @NonNull TextView setimg, @NonNull TextView timetv, @NonNull TextView versiontv,
      @NonNull TextView vertv) {
    this.rootView = rootView;
    this.brandtv = brandtv;
    this.cputx = cputx;
    this.ivBack = ivBack;
    this.privacytv = privacytv;
    this.setimg = setimg;
    this.timetv = timetv;
    this.versiontv = versiontv;
    this.vertv = vertv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMoreBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflated root is detached and gets no layout params derived from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // LayoutInflater is always told not to attach, so it returns the layout root rather than the
    // parent; a given parent still supplies the root's layout params, and the root is added to it
    // by hand just below.
    View root = inflater.inflate(R.layout.activity_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMoreBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so a break leaves id naming the view that was not
    // found. Running through to the return means all eight were found.
    missingId: {
      id = R.id.brandtv;
      TextView brandtv = rootView.findViewById(id);
      if (brandtv == null) {
        break missingId;
      }

      id = R.id.cputx;
      TextView cputx = rootView.findViewById(id);
      if (cputx == null) {
        break missingId;
      }

      id = R.id.ivBack;
      TextView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.privacytv;
      TextView privacytv = rootView.findViewById(id);
      if (privacytv == null) {
        break missingId;
      }

      id = R.id.setimg;
      TextView setimg = rootView.findViewById(id);
      if (setimg == null) {
        break missingId;
      }

      id = R.id.timetv;
      TextView timetv = rootView.findViewById(id);
      if (timetv == null) {
        break missingId;
      }

      id = R.id.versiontv;
      TextView versiontv = rootView.findViewById(id);
      if (versiontv == null) {
        break missingId;
      }

      id = R.id.vertv;
      TextView vertv = rootView.findViewById(id);
      if (vertv == null) {
        break missingId;
      }

      // The cast assumes the bound root is the LinearLayout that activity_more declares; a root of
      // another type throws ClassCastException here.
      return new ActivityMoreBinding((LinearLayout) rootView, brandtv, cputx, ivBack, privacytv,
          setimg, timetv, versiontv, vertv);
    }
    // Turns the failing id into its resource name, of the form package:id/name, so the exception
    // says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
