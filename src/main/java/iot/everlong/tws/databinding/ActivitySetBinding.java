/*
 * Holds typed references to the activity_set views under a LinearLayout root: one CheckBox, three
 * EditTexts and three TextViews. The inflate overloads inflate R.layout.activity_set and pass the
 * root to bind. bind finds each child in a fixed order and throws on the first missing id, so a
 * returned binding never has an unset field. getRoot() is the view to install, and the fields give
 * direct access to the inputs and buttons.
 */
package iot.everlong.tws.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import iot.everlong.tws.R;

public final class ActivitySetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox batteryboximg;

  @NonNull
  public final EditText editsnl;

  @NonNull
  public final EditText editsnm;

  @NonNull
  public final EditText editsnr;

  @NonNull
  public final TextView ivBack;

  @NonNull
  public final TextView loaddata;

  @NonNull
  public final TextView savetv;

  private ActivitySetBinding(@NonNull LinearLayout rootView, @NonNull CheckBox batteryboximg,
      @NonNull EditText editsnl, @NonNull EditText editsnm, @NonNull EditText editsnr,
      @NonNull TextView ivBack, @NonNull TextView loaddata, @NonNull TextView savetv) {
    this.rootView = rootView;
    this.batteryboximg = batteryboximg;
    this.editsnl = editsnl;
    this.editsnm = editsnm;
    this.editsnr = editsnr;
    this.ivBack = ivBack;
    this.loaddata = loaddata;
    this.savetv = savetv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form leaves the root detached and gives it no layout params taken from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is not passed to the inflater, so the method always gets the layout root
    // back. It then adds the root to the parent itself when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in declaration order from batteryboximg to savetv. The first view that
    // findViewById cannot find breaks out with id still set to that view's id.
    missingId: {
      id = R.id.batteryboximg;
      CheckBox batteryboximg = rootView.findViewById(id);
      if (batteryboximg == null) {
        break missingId;
      }

      id = R.id.editsnl;
      EditText editsnl = rootView.findViewById(id);
      if (editsnl == null) {
        break missingId;
      }

      id = R.id.editsnm;
      EditText editsnm = rootView.findViewById(id);
      if (editsnm == null) {
        break missingId;
      }

      id = R.id.editsnr;
      EditText editsnr = rootView.findViewById(id);
      if (editsnr == null) {
        break missingId;
      }

      id = R.id.ivBack;
      TextView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.loaddata;
      TextView loaddata = rootView.findViewById(id);
      if (loaddata == null) {
        break missingId;
      }

      id = R.id.savetv;
      TextView savetv = rootView.findViewById(id);
      if (savetv == null) {
        break missingId;
      }

      // The root must be the LinearLayout the layout declares, or the cast throws
      // ClassCastException.
      return new ActivitySetBinding((LinearLayout) rootView, batteryboximg, editsnl, editsnm,
          editsnr, ivBack, loaddata, savetv);
    }
    // Reports the missing view by resource name, for example one ending in id/editsnm, rather than
    // by raw integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
