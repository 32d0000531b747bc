package iot.everlong.tws.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import iot.everlong.tws.R;

public final class ActivityFactoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText editAfterSale;

  @NonNull
  public final EditText editChannel;

  @NonNull
  public final EditText editName;

  @NonNull
  public final TextView ivBack;

  @NonNull
  public final TextView savetv;

  private ActivityFactoryBinding(@NonNull LinearLayout rootView, @NonNull EditText editAfterSale,
      @NonNull EditText editChannel, @NonNull EditText editName, @NonNull TextView ivBack,
      @NonNull TextView savetv) {
    this.rootView = rootView;
    this.editAfterSale = editAfterSale;
    this.editChannel = editChannel;
    this.editName = editName;
    this.ivBack = ivBack;
    this.savetv = savetv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFactoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFactoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_factory, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFactoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.editAfterSale;
      EditText editAfterSale = rootView.findViewById(id);
      if (editAfterSale == null) {
        break missingId;
      }

      id = R.id.editChannel;
      EditText editChannel = rootView.findViewById(id);
      if (editChannel == null) {
        break missingId;
      }

      id = R.id.editName;
      EditText editName = rootView.findViewById(id);
      if (editName == null) {
        break missingId;
      }

      id = R.id.ivBack;
      TextView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.savetv;
      TextView savetv = rootView.findViewById(id);
      if (savetv == null) {
        break missingId;
      }

      return new ActivityFactoryBinding((LinearLayout) rootView, editAfterSale, editChannel,
          editName, ivBack, savetv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
