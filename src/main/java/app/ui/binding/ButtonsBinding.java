/*
 * Holds the views of a layout rooted at a LinearLayout: three buttons, a message text and an icon
 * image.
 */
package app.ui.binding;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * It has no inflate or lookup of its own, so whoever constructs it must find each view first.
 */
public final class ButtonsBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final Button firstButton;

  @NonNull
  public final TextView messageView;

  @NonNull
  public final Button secondButton;

  @NonNull
  public final AppCompatImageView iconView;

  @NonNull
  public final Button thirdButton;

  /**
   * Only stores the arguments; the annotations document that none may be null, but nothing here
   * checks it.
   */
  public ButtonsBinding(@NonNull LinearLayout root, @NonNull Button firstButton,
      @NonNull TextView messageView, @NonNull Button secondButton,
      @NonNull AppCompatImageView iconView, @NonNull Button thirdButton) {
    this.root = root;
    this.firstButton = firstButton;
    this.messageView = messageView;
    this.secondButton = secondButton;
    this.iconView = iconView;
    this.thirdButton = thirdButton;
  }
}
