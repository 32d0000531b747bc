/*
 * Binds the nine required child views of the activity_balancer layout, plus its ConstraintLayout
 * root, so callers reach them as typed final fields. Either inflate overload inflates the layout
 * and hands the root to bind. bind looks up each id in turn and builds the instance only when all
 * are found; otherwise it throws, naming the first absent id.
 */
package iot.everlong.tws.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import iot.everlong.tws.R;
import iot.everlong.tws.view.TitleView;

public final class ActivityBalancerBinding implements ViewBinding {
  /**
   * Same instance as the layout root; getRoot returns it as a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView balanceRv;

  @NonNull
  public final AppCompatTextView customBalanceBtn;

  @NonNull
  public final ConstraintLayout customView;

  @NonNull
  public final AppCompatTextView frequencyLabelTv;

  @NonNull
  public final AppCompatTextView gainLabelTv;

  @NonNull
  public final AppCompatTextView qValueLabelTv;

  @NonNull
  public final AppCompatTextView reverseBalanceBtn;

  @NonNull
  public final TitleView titleView;

  @NonNull
  public final AppCompatTextView totalGainTv;

  private ActivityBalancerBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView balanceRv, @NonNull AppCompatTextView customBalanceBtn,
      @NonNull ConstraintLayout customView, @NonNull AppCompatTextView frequencyLabelTv,
      @NonNull AppCompatTextView gainLabelTv, @NonNull AppCompatTextView qValueLabelTv,
      @NonNull AppCompatTextView reverseBalanceBtn, @NonNull TitleView titleView,
      @NonNull AppCompatTextView totalGainTv) {
    this.rootView = rootView;
    this.balanceRv = balanceRv;
    this.customBalanceBtn = customBalanceBtn;
    this.customView = customView;
    this.frequencyLabelTv = frequencyLabelTv;
    this.gainLabelTv = gainLabelTv;
    this.qValueLabelTv = qValueLabelTv;
    this.reverseBalanceBtn = reverseBalanceBtn;
    this.titleView = titleView;
    this.totalGainTv = totalGainTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBalancerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated with attachToRoot false, so parent only supplies layout params.
   * Attaching is a separate addView when attachToParent is true, which then needs a non-null
   * parent.
   */
  @NonNull
  public static ActivityBalancerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_balancer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBalancerBinding bind(@NonNull View rootView) {
    // Holds the id looked up most recently, so after a break it names the view that was absent.
    int id;
    // Each lookup breaks out of this labeled block on null. Passing every check returns the
    // binding, so the code after the block only runs on failure.
    missingId: {
      id = R.id.balanceRv;
      // findViewById searches the root and all its descendants; a view found with this id but of
      // another type fails with a ClassCastException at this assignment.
      RecyclerView balanceRv = rootView.findViewById(id);
      if (balanceRv == null) {
        break missingId;
      }

      id = R.id.customBalanceBtn;
      AppCompatTextView customBalanceBtn = rootView.findViewById(id);
      if (customBalanceBtn == null) {
        break missingId;
      }

      id = R.id.customView;
      ConstraintLayout customView = rootView.findViewById(id);
      if (customView == null) {
        break missingId;
      }

      id = R.id.frequencyLabelTv;
      AppCompatTextView frequencyLabelTv = rootView.findViewById(id);
      if (frequencyLabelTv == null) {
        break missingId;
      }

      id = R.id.gainLabelTv;
      AppCompatTextView gainLabelTv = rootView.findViewById(id);
      if (gainLabelTv == null) {
        break missingId;
      }

      id = R.id.qValueLabelTv;
      AppCompatTextView qValueLabelTv = rootView.findViewById(id);
      if (qValueLabelTv == null) {
        break missingId;
      }

      id = R.id.reverseBalanceBtn;
      AppCompatTextView reverseBalanceBtn = rootView.findViewById(id);
      if (reverseBalanceBtn == null) {
        break missingId;
      }

      id = R.id.titleView;
      TitleView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.totalGainTv;
      AppCompatTextView totalGainTv = rootView.findViewById(id);
      if (totalGainTv == null) {
        break missingId;
      }

      return new ActivityBalancerBinding((ConstraintLayout) rootView, balanceRv, customBalanceBtn,
          customView, frequencyLabelTv, gainLabelTv, qValueLabelTv, reverseBalanceBtn, titleView,
          totalGainTv);
    }
    // Example: if gainLabelTv is absent, the first four lookups pass and id holds
    // R.id.gainLabelTv. The message then ends with the resource name for id/gainLabelTv, and later
    // views are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
