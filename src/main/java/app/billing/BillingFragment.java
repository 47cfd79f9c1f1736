/*
 * Subscription screen. onCreateView inflates and binds the layout. onViewCreated creates the
 * client with a PurchaseListener and registers a BillingStateListener, then wires the close and
 * subscribe buttons to BillingClickListener types 0 and 1. The listeners reach back into this
 * fragment through billingClient, binding and showToast. Because binding is cleared in
 * onDestroyView, every listener null-checks it before touching views.
 */
package app.billing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.ui.binding.ControlsBinding;

import com.qiqase.skyblock.mod.R;

import kotlin.Unit;

public final class BillingFragment extends Fragment {
    /**
     * Assigned only in onViewCreated while attached. PurchaseListener and BillingClickListener
     * read it later, so it must be set before purchases or subscribe clicks arrive.
     */
    public g.b.a.a.c billingClient;
    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    public ControlsBinding binding;
    public static final int baseCode = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_billing, container, false);
        // Bind the layout's views, reporting the first one that is missing
        int missingId = R.id.buttonClose;
        AppCompatImageButton closeButton = (AppCompatImageButton) view.findViewById(R.id.buttonClose);
        if (closeButton != null) {
            missingId = R.id.buttonSubscribe;
            AppCompatButton subscribeButton = (AppCompatButton) view.findViewById(R.id.buttonSubscribe);
            if (subscribeButton != null) {
                missingId = R.id.messageView;
                TextView messageView = (TextView) view.findViewById(R.id.messageView);
                if (messageView != null) {
                    missingId = R.id.titleTextView;
                    TextView titleTextView = (TextView) view.findViewById(R.id.titleTextView);
                    if (titleTextView != null) {
                        LinearLayout root = (LinearLayout) view;
                        binding = new ControlsBinding(root, closeButton, subscribeButton, messageView, titleTextView);
                        return root;
                    }
                }
            }
        }
        // Reached only when a lookup returned null. missingId still holds that view's id, so a
        // missing messageView, for example, is reported by its resource name.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onDestroyView() {
        // The listeners' null checks rely on this: callbacks that arrive after the view is gone
        // skip all view updates.
        this.binding = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(final View view, Bundle bundle) {
        try {
            final FragmentActivity activity = this.getActivity();
            g.b.a.a.d client;
            PurchaseListener purchListener;
            // When getActivity() is null, no client is created and billingClient keeps its
            // previous value.
            if (activity != null) {
                purchListener = new PurchaseListener(activity, this);
                // PurchaseListener is passed at construction and BillingStateListener through b.
                // Both are bound to this fragment and its activity.
                client = new g.b.a.a.d(null, activity, purchListener);
                this.billingClient = client;
                client.b(new BillingStateListener(activity, this));
            }
            final ControlsBinding controls = binding;
            if (controls != null) {
                ImageButton backButton = controls.backButton;
                if (backButton != null) {
                    backButton.setOnClickListener((View.OnClickListener)new BillingClickListener(0, this));
                }
            }
            final ControlsBinding controlsBind = binding;
            if (controlsBind != null) {
                Button buyButton = controlsBind.nextButton;
                if (buyButton != null) {
                    buyButton.setOnClickListener((View.OnClickListener)new BillingClickListener(1, this));
                }
            }
        } catch (Throwable thrown) {
            // sneakyThrow rethrows the original Throwable unchanged. The throw keyword only tells
            // the compiler that the branch ends.
            throw sneakyThrow(thrown);
        }
    }

    public final Unit showToast(final int res) {
        final FragmentActivity activity = this.getActivity();
        if (activity != null) {
            // Duration 1 is Toast.LENGTH_LONG. When detached, no toast is shown and null is
            // returned instead of Unit.
            Toast.makeText(activity, res, 1).show();
            return Unit.INSTANCE;
        }
        return null;
    }

    public BillingFragment() {
        super(R.layout.fragment_billing);
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
