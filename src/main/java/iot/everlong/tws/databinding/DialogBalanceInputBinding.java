/*
 * Binds the dialog_balance_input layout: a FrameLayout root holding an EditText for input, a title
 * TextView and cancel and confirm TextViews. Inflating goes through bind, which looks up the four
 * children in order. bind throws on the first one that is absent, so callers can use every field
 * without null checks. The returned root is the view to place in a dialog.
 */
package iot.everlong.tws.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import iot.everlong.tws.R;

public final class DialogBalanceInputBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView cancelBtn;

  @NonNull
  public final EditText contentContainer;

  @NonNull
  public final TextView dialogTitleIv;

  @NonNull
  public final TextView sureBtn;

  private DialogBalanceInputBinding(@NonNull FrameLayout rootView, @NonNull TextView cancelBtn,
      @NonNull EditText contentContainer, @NonNull TextView dialogTitleIv,
      @NonNull TextView sureBtn) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.contentContainer = contentContainer;
    this.dialogTitleIv = dialogTitleIv;
    this.sureBtn = sureBtn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBalanceInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBalanceInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned view is the FrameLayout root, and adds it to
    // parent only when asked.
    View root = inflater.inflate(R.layout.dialog_balance_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBalanceInputBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id of the lookup in progress, so a break carries the missing view's id
    // to the error path below.
    missingId: {
      id = R.id.cancelBtn;
      TextView cancelBtn = rootView.findViewById(id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.contentContainer;
      EditText contentContainer = rootView.findViewById(id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.dialogTitleIv;
      TextView dialogTitleIv = rootView.findViewById(id);
      if (dialogTitleIv == null) {
        break missingId;
      }

      id = R.id.sureBtn;
      TextView sureBtn = rootView.findViewById(id);
      if (sureBtn == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the root passed to bind is not a FrameLayout.
      return new DialogBalanceInputBinding((FrameLayout) rootView, cancelBtn, contentContainer,
          dialogTitleIv, sureBtn);
    }
    // Looks up the resource name of the id that failed and puts it in the NullPointerException
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
