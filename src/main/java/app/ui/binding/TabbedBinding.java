package app.ui.binding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;

/**
 * Holds the ad banner, tab strip and view pager of a ConstraintLayout screen; the constructor only
 * stores the references.
 */
public final class TabbedBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AdView adView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager viewPager;

  /**
   * No lookup happens here, so the caller must find the four views and pass each one.
   */
  public TabbedBinding(@NonNull ConstraintLayout root, @NonNull AdView adView,
      @NonNull TabLayout tabLayout, @NonNull ViewPager viewPager) {
    this.root = root;
    this.adView = adView;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }
}
