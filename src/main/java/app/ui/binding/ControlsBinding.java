/*
 * Holds the views of a navigation row, rooted at a LinearLayout: an image back button, a next
 * button, a title and a description.
 */
package app.ui.binding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;

public final class ControlsBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final AppCompatImageButton backButton;

  @NonNull
  public final AppCompatButton nextButton;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView descriptionView;

  /**
   * Only stores the references without checking them, so the caller must look up every view and
   * pass a real one.
   */
  public ControlsBinding(@NonNull LinearLayout root, @NonNull AppCompatImageButton backButton,
      @NonNull AppCompatButton nextButton, @NonNull TextView titleView,
      @NonNull TextView descriptionView) {
    this.root = root;
    this.backButton = backButton;
    this.nextButton = nextButton;
    this.titleView = titleView;
    this.descriptionView = descriptionView;
  }
}
