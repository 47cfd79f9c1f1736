/*
 * Wraps the activity_fragment layout, with an ad banner above a frame that hosts fragments, and
 * builds the binding from an inflater.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.ads.AdView;
import com.qiqase.skyblock.mod.R;

public final class ActivityFragmentBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AdView adView;

  @NonNull
  public final FrameLayout fragmentContainer;

  public ActivityFragmentBinding(@NonNull ConstraintLayout root, @NonNull AdView adView,
      @NonNull FrameLayout fragmentContainer) {
    this.root = root;
    this.adView = adView;
    this.fragmentContainer = fragmentContainer;
  }

  @NonNull
  public static ActivityFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // The null parent and false attach flag return a detached tree, so the caller must set the
    // root as its content view itself.
    View rootView = inflater.inflate(R.layout.activity_fragment, null, false);
    int id;
    // Each lookup stores its id before searching, so a break leaves id naming the first view that
    // is absent.
    missingId: {
      id = R.id.adView;
      AdView adView = rootView.findViewById(R.id.adView);
      if (adView == null) {
        break missingId;
      }

      id = R.id.fragmentContainer;
      FrameLayout fragmentContainer = rootView.findViewById(R.id.fragmentContainer);
      if (fragmentContainer == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a ConstraintLayout, or it throws
      // ClassCastException.
      return new ActivityFragmentBinding((ConstraintLayout) rootView, adView, fragmentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
