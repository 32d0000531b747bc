/*
 * Binds the activity_main layout, holding its LinearLayout root and thirty-one required child
 * views as final typed fields. These include battery image and text pairs, nine CheckBoxes and
 * several nested containers. The inflate overloads inflate the layout and pass its root to bind,
 * which looks the views up one by one in field order. The instance is built only when every lookup
 * succeeds; the first absent id stops the search and is reported in a NullPointerException.
 */
package iot.everlong.tws.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import iot.everlong.tws.R;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * The same view as the layout root, returned by getRoot; bind does not look it up, it only casts
   * it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout balancerView;

  /**
   * Battery display comes in three ImageView and TextView pairs, named box, lf and rg. Each half
   * is looked up separately, so either half missing fails the bind.
   */
  @NonNull
  public final ImageView batteryboximg;

  @NonNull
  public final TextView batteryboxtv;

  @NonNull
  public final ImageView batterylfimg;

  @NonNull
  public final TextView batterylftv;

  @NonNull
  public final ImageView batteryrgimg;

  @NonNull
  public final TextView batteryrgtv;

  /**
   * better and top are LinearLayouts checked like the rest; none of the thirty-one fields can be
   * null in a built binding.
   */
  @NonNull
  public final LinearLayout better;

  /**
   * customCallView and customView are both ConstraintLayouts with distinct ids; swapping their ids
   * in the layout would bind each field to the other view without any error.
   */
  @NonNull
  public final ConstraintLayout customCallView;

  @NonNull
  public final ConstraintLayout customView;

  @NonNull
  public final ImageView editimg;

  @NonNull
  public final LinearLayout editlay;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout laylint;

  @NonNull
  public final LinearLayout llBg;

  @NonNull
  public final TextView mactv;

  /**
   * Field rlMore maps to id rl_more; underscored ids become camel-case fields, as with ll_bg and
   * the sel_checkbox ids.
   */
  @NonNull
  public final RelativeLayout rlMore;

  /**
   * Nine CheckBox fields follow: the three sel_checkbox boxes, switchgame, switchinput and four
   * switchnose boxes.
   */
  @NonNull
  public final CheckBox selCheckbox1;

  @NonNull
  public final CheckBox selCheckbox2;

  @NonNull
  public final CheckBox selCheckbox3;

  @NonNull
  public final CheckBox switchgame;

  @NonNull
  public final CheckBox switchinput;

  @NonNull
  public final CheckBox switchnose01;

  @NonNull
  public final CheckBox switchnose02;

  @NonNull
  public final CheckBox switchnose03;

  /**
   * switchnose1 is bound to id switchnose_1, a separate view from switchnose01; mixing up the two
   * ids would silently bind the wrong CheckBox.
   */
  @NonNull
  public final CheckBox switchnose1;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final LinearLayout top;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tv3;

  /**
   * Being private, it is reached only through bind, which checks every view for null first; the
   * constructor itself checks nothing.
   */
  private ActivityMainBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout balancerView, @NonNull ImageView batteryboximg,
      @NonNull TextView batteryboxtv, @NonNull ImageView batterylfimg, @NonNull TextView batterylftv,
      @NonNull ImageView batteryrgimg, @NonNull TextView batteryrgtv, @NonNull LinearLayout better,
      @NonNull ConstraintLayout customCallView, @NonNull ConstraintLayout customView,
      @NonNull ImageView editimg, @NonNull LinearLayout editlay, @NonNull ImageView imageView,
      @NonNull LinearLayout laylint, @NonNull LinearLayout llBg, @NonNull TextView mactv,
      @NonNull RelativeLayout rlMore, @NonNull CheckBox selCheckbox1,
      @NonNull CheckBox selCheckbox2, @NonNull CheckBox selCheckbox3, @NonNull CheckBox switchgame,
      @NonNull CheckBox switchinput, @NonNull CheckBox switchnose01, @NonNull CheckBox switchnose02,
      @NonNull CheckBox switchnose03, @NonNull CheckBox switchnose1, @NonNull TextView textView2,
      @NonNull LinearLayout top, @NonNull TextView tv1, @NonNull TextView tv2,
      @NonNull TextView tv3) {
    this.rootView = rootView;
    this.balancerView = balancerView;
    this.batteryboximg = batteryboximg;
    this.batteryboxtv = batteryboxtv;
    this.batterylfimg = batterylfimg;
    this.batterylftv = batterylftv;
    this.batteryrgimg = batteryrgimg;
    this.batteryrgtv = batteryrgtv;
    this.better = better;
    this.customCallView = customCallView;
    this.customView = customView;
    this.editimg = editimg;
    this.editlay = editlay;
    this.imageView = imageView;
    this.laylint = laylint;
    this.llBg = llBg;
    this.mactv = mactv;
    this.rlMore = rlMore;
    this.selCheckbox1 = selCheckbox1;
    this.selCheckbox2 = selCheckbox2;
    this.selCheckbox3 = selCheckbox3;
    this.switchgame = switchgame;
    this.switchinput = switchinput;
    this.switchnose01 = switchnose01;
    this.switchnose02 = switchnose02;
    this.switchnose03 = switchnose03;
    this.switchnose1 = switchnose1;
    this.textView2 = textView2;
    this.top = top;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tv3 = tv3;
  }

  /**
   * Returns the root passed to the constructor, typed as LinearLayout rather than View.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no parent layout params and is not attached.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // Adding is done here rather than by the inflater; with attachToParent true and a null parent,
    // this call throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Tracks the id of the lookup in progress; after a break it still holds the absent view's id.
    int id;
    // A null lookup breaks out of this labeled block and skips the return, so reaching the code
    // past the block means failure.
    missingId: {
      id = R.id.balancerView;
      // findViewById searches the root and its whole subtree. The result type comes from the
      // variable, so a view of another type with this id throws a ClassCastException rather than
      // breaking out.
      ConstraintLayout balancerView = rootView.findViewById(id);
      if (balancerView == null) {
        break missingId;
      }

      id = R.id.batteryboximg;
      ImageView batteryboximg = rootView.findViewById(id);
      if (batteryboximg == null) {
        break missingId;
      }

      id = R.id.batteryboxtv;
      TextView batteryboxtv = rootView.findViewById(id);
      if (batteryboxtv == null) {
        break missingId;
      }

      id = R.id.batterylfimg;
      ImageView batterylfimg = rootView.findViewById(id);
      if (batterylfimg == null) {
        break missingId;
      }

      id = R.id.batterylftv;
      TextView batterylftv = rootView.findViewById(id);
      if (batterylftv == null) {
        break missingId;
      }

      id = R.id.batteryrgimg;
      ImageView batteryrgimg = rootView.findViewById(id);
      if (batteryrgimg == null) {
        break missingId;
      }

      id = R.id.batteryrgtv;
      TextView batteryrgtv = rootView.findViewById(id);
      if (batteryrgtv == null) {
        break missingId;
      }

      id = R.id.better;
      LinearLayout better = rootView.findViewById(id);
      if (better == null) {
        break missingId;
      }

      id = R.id.customCallView;
      ConstraintLayout customCallView = rootView.findViewById(id);
      if (customCallView == null) {
        break missingId;
      }

      id = R.id.customView;
      ConstraintLayout customView = rootView.findViewById(id);
      if (customView == null) {
        break missingId;
      }

      id = R.id.editimg;
      ImageView editimg = rootView.findViewById(id);
      if (editimg == null) {
        break missingId;
      }

      id = R.id.editlay;
      LinearLayout editlay = rootView.findViewById(id);
      if (editlay == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.laylint;
      LinearLayout laylint = rootView.findViewById(id);
      if (laylint == null) {
        break missingId;
      }

      id = R.id.ll_bg;
      LinearLayout llBg = rootView.findViewById(id);
      if (llBg == null) {
        break missingId;
      }

      id = R.id.mactv;
      TextView mactv = rootView.findViewById(id);
      if (mactv == null) {
        break missingId;
      }

      id = R.id.rl_more;
      RelativeLayout rlMore = rootView.findViewById(id);
      if (rlMore == null) {
        break missingId;
      }

      id = R.id.sel_checkbox1;
      CheckBox selCheckbox1 = rootView.findViewById(id);
      if (selCheckbox1 == null) {
        break missingId;
      }

      // Example: if sel_checkbox2 is missing, the eighteen earlier lookups pass and id becomes
      // R.id.sel_checkbox2. The exception then names sel_checkbox2, the resource name, not the
      // field name selCheckbox2.
      id = R.id.sel_checkbox2;
      CheckBox selCheckbox2 = rootView.findViewById(id);
      if (selCheckbox2 == null) {
        break missingId;
      }

      id = R.id.sel_checkbox3;
      CheckBox selCheckbox3 = rootView.findViewById(id);
      if (selCheckbox3 == null) {
        break missingId;
      }

      id = R.id.switchgame;
      CheckBox switchgame = rootView.findViewById(id);
      if (switchgame == null) {
        break missingId;
      }

      id = R.id.switchinput;
      CheckBox switchinput = rootView.findViewById(id);
      if (switchinput == null) {
        break missingId;
      }

      id = R.id.switchnose01;
      CheckBox switchnose01 = rootView.findViewById(id);
      if (switchnose01 == null) {
        break missingId;
      }

      id = R.id.switchnose02;
      CheckBox switchnose02 = rootView.findViewById(id);
      if (switchnose02 == null) {
        break missingId;
      }

      id = R.id.switchnose03;
      CheckBox switchnose03 = rootView.findViewById(id);
      if (switchnose03 == null) {
        break missingId;
      }

      id = R.id.switchnose_1;
      CheckBox switchnose1 = rootView.findViewById(id);
      if (switchnose1 == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = rootView.findViewById(id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.top;
      LinearLayout top = rootView.findViewById(id);
      if (top == null) {
        break missingId;
      }

      // tv1, tv2 and tv3 are the last three lookups, so they are checked only when all earlier
      // views exist.
      id = R.id.tv1;
      TextView tv1 = rootView.findViewById(id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv2;
      TextView tv2 = rootView.findViewById(id);
      if (tv2 == null) {
        break missingId;
      }

      id = R.id.tv3;
      TextView tv3 = rootView.findViewById(id);
      if (tv3 == null) {
        break missingId;
      }

      // Reached only after all thirty-one lookups succeed; the root is cast to LinearLayout here,
      // so a layout whose root is another type fails at this point.
      return new ActivityMainBinding((LinearLayout) rootView, balancerView, batteryboximg,
          batteryboxtv, batterylfimg, batterylftv, batteryrgimg, batteryrgtv, better,
          customCallView, customView, editimg, editlay, imageView, laylint, llBg, mactv, rlMore,
          selCheckbox1, selCheckbox2, selCheckbox3, switchgame, switchinput, switchnose01,
          switchnose02, switchnose03, switchnose1, textView2, top, tv1, tv2, tv3);
    }
    // Only the first absent id is reported; views later in the order are never looked up on this
    // path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
