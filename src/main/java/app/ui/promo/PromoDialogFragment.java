/*
 * Fetches a cross-promotion list over HTTP as soon as it is constructed, and later shows it in a
 * dialog that can't be cancelled and whose exit button unlocks after a countdown. The OkHttp
 * callback runs on a worker thread and publishes its result through the volatile promos and
 * loadState fields. show reads them and does nothing unless the load ended with at least one
 * entry. The dialog lists entries through the inner PromoAdapter and PromoViewHolder, and tapping
 * one opens its url and reports a click event.
 */
package app.ui.promo;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.qiqase.skyblock.mod.R;
import com.yandex.metrica.YandexMetrica;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

public final class PromoDialogFragment extends DialogFragment {
    //State: -1 - loading, 0 - loaded, 1 - error or nothing loaded
    // Volatile, as the network callback writes them and the main thread reads them.
    public volatile int loadState = -1;
    /**
     * Starts empty, so show and the adapter see no entries before the request finishes.
     */
    public volatile List<Promo> promos = CollectionsKt.emptyList();

    /**
     * The request starts here, so show only works if it is called after loadState has become 0; a
     * call made while it is still -1 is ignored and not retried.
     */
    public PromoDialogFragment(FragmentActivity activity) {
        String url = activity.getString(R.string.promo_list_url);
        Intrinsics.checkNotNullExpressionValue(url, "activity.getString(R.string.promo_list_url)");
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        // If the whole call takes longer than 15 seconds it fails, and onFailure sets the state to
        // 1.
        clientBuilder.callTimeout(15L, TimeUnit.SECONDS);
        clientBuilder.followSslRedirects(true);
        OkHttpClient client = clientBuilder.build();

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        Request request = requestBuilder.build();

        // enqueue returns at once, and both callbacks run on an OkHttp thread rather than the main
        // thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(e, "e");

                Timber.e(e, "Cross promo NOT retrieved", new Object[0]);
                // No list could be fetched, so show will not show the dialog.
                loadState = 1;
            }

            @Override
            public void onResponse(Call call, Response response)  {
                try {
                    Intrinsics.checkNotNullParameter(call, "call");
                    Intrinsics.checkNotNullParameter(response, "response");

                    int code = response.code();
                    // Only 2xx counts as success; a 404 or 500, for example, sets the state to 1.
                    boolean success = code >= 200 && code <= 299;
                    if(!success) {
                        Timber.e("Problems with response. Response body: "
                                + response.body(), new Object[0]);
                        // The body is not read on this path, so closing the response frees its
                        // connection.
                        response.close();
                        loadState = 1;
                    } else {
                        ResponseBody body = response.body();
                        // string() reads the whole body and closes it.
                        String jsonString = body != null ? body.string() : null;
                        // A missing or empty body parses as an empty array, which leaves the list
                        // empty and sets the state to 1.
                        if(jsonString == null || jsonString.length() == 0) {
                            jsonString = "[]";
                        }

                        List<Promo> list = new ArrayList<>();
                        JSONArray array = new JSONArray(jsonString);
                        int length = array.length();
                        for (int i = 0; i < length; i++) {
                            // Each element is parsed again from its text; an element that is not
                            // an object throws, and the whole list is dropped in the catch below.
                            JSONObject object = new JSONObject(array.get(i).toString());
                            Promo promo;
                            // An entry without appName becomes a placeholder with empty icon and
                            // url. One with appName but lacking any other key throws from
                            // getString. For example,
                            // [{"appName":"A","appDescription":"B","appIcon":"i","url":"u"},{}]
                            // yields two entries and state 0.
                            if (!object.has("appName")) {
                                promo = new Promo("test", "test", "", "");
                            } else {
                                promo = new Promo(object.getString("appName"),
                                        object.getString("appDescription"),
                                        object.getString("appIcon"),
                                        object.getString("url"));
                            }
                            list.add(promo);
                        }
                        // promos is written before loadState, so a thread that reads state 0 also
                        // sees the new list.
                        promos = CollectionsKt.toList(list);
                        loadState = promos.isEmpty() ? 1 : 0;
                    }
                } catch (Throwable t) {
                    // A body that can't be read as the list is an error, like a failed request.
                    Timber.e(t, "Cross promo NOT parsed", new Object[0]);
                    loadState = 1;
                }
            }
        });
    }

    /**
     * Null until onCreateDialog inflates the layout; the timer and click code reach it through
     * this field.
     */
    public Button btn;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View customLayout = LayoutInflater.from(requireContext())
                .inflate(R.layout.dialog_promo, null);
        btn = customLayout.findViewById(R.id.exitButton);
        if(btn != null) {
            // Disabled, so the user must wait for the countdown to finish before leaving.
            btn.setEnabled(false);
        }

        PromoDialogFragment dialog = this;
        // The timer posts to the main thread for 5500 ms, ticking every 500 ms. The label is whole
        // seconds, rounded down: 5500 shows 5, 4999 shows 4, and the last ticks under 1000 show 0.
        // It is never cancelled.
        new CountDownTimer(5500, 500) {

            @Override
            public void onTick(long millisUntilFinished) {
                Context context = dialog.getActivity();
                // After the fragment leaves its activity, the tick returns without touching the
                // button.
                if(context == null) return;

                if(btn != null) {
                    btn.setText(String.valueOf(millisUntilFinished / 1000));
                }
            }

            @Override
            public void onFinish() {
                Context context = dialog.getActivity();
                // getString needs an attached context and throws without one, so this check must
                // come before it.
                if(context == null) return;

                if(btn != null) {
                    btn.setEnabled(true);
                    btn.setText(getString(R.string.promo_exit));
                }
            }

        }.start();

        if(btn != null) {
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // With cancelling turned off, this button is the only way to close the dialog.
                    dialog.dismiss();
                }
            });
        }

        RecyclerView recyclerView = customLayout.findViewById(R.id.promoRecyclerView);
        Intrinsics.checkNotNullExpressionValue(recyclerView, "view.findViewById(R.id.promoRecyclerView)");
        // The adapter keeps the list promos held at this moment; later writes to the field don't
        // reach it.
        PromoAdapter adapter = new PromoAdapter(promos);
        recyclerView.setAdapter(adapter);

        // not cancelable: the flag and the dialog, if it already exists
        setCancelable(false);
        Dialog currentDialog = getDialog();
        if(currentDialog != null) {
            currentDialog.setCancelable(false);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setView(customLayout);
        // Back presses and outside taps leave the dialog open.
        builder.setCancelable(false);
        AlertDialog alertDialog = builder.create();
        Intrinsics.checkNotNullExpressionValue(alertDialog, "AlertDialog.Builder(requ…se)\n            .create()");
        return alertDialog;
    }

    @Override
    public void show(FragmentManager manager, @Nullable String tag) {
        Intrinsics.checkNotNullParameter(manager, "manager");
        // A failed load (1) or one still running (-1) shows nothing.
        boolean show = loadState == 0 && !promos.isEmpty();
        if(show) super.show(manager, tag);
        if(show) {
            // The show event is reported only when the dialog was really shown.
            YandexMetrica.reportEvent("cross_promo_show");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance survives configuration changes, so the fetched list and state aren't lost
        // on rotation.
        setRetainInstance(true);
    }

    /**
     * A raw Adapter type, so the bind method receives the base ViewHolder and casts it to
     * PromoViewHolder.
     */
    public final class PromoAdapter extends RecyclerView.Adapter {

        public final List<Promo> promos;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Intrinsics.checkNotNullParameter(parent, "parent");

            // requireContext throws if the fragment has been detached when a row is created.
            View promoView = LayoutInflater.from(requireContext())
                    .inflate(R.layout.promo_item, parent, false);
            Intrinsics.checkNotNullExpressionValue(promoView, "LayoutInflater\n         …romo_item, parent, false)");
            return new PromoViewHolder(promoView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            PromoViewHolder holder = (PromoViewHolder) viewHolder;
            Intrinsics.checkNotNullParameter(holder, "holder");
            Promo promo = promos.get(position);
            Intrinsics.checkNotNullParameter(promo, "promo");
            // The click listener is set once per holder, so it reads this field to open whichever
            // entry is bound now after recycling.
            holder.promo = promo;
            Context context = getContext();
            if(context != null) {
                // Without a context no icon load is started for this row.
                Glide.with(context).load(promo.iconUrl).into(holder.iconView);
            }

            holder.titleView.setText(promo.appName);
            holder.descriptionView.setText(promo.description);
        }

        @Override
        public int getItemCount() {
            return promos.size();
        }

        public PromoAdapter(List<Promo> list) {
            super();
            promos = list;
        }
    }

    public final class PromoViewHolder extends RecyclerView.ViewHolder {

        public final AppCompatImageView iconView;
        public final TextView titleView;
        public final TextView descriptionView;
        public Promo promo;

        /**
         * Each lookup is checked, so a layout missing one of the three ids throws while the holder
         * is being created.
         */
        public PromoViewHolder(View itemView) {
            super(itemView);

            View it = itemView.findViewById(R.id.appIconImageView);
            Intrinsics.checkNotNullExpressionValue(it, "itemView.findViewById(R.id.appIconImageView)");
            this.iconView = (AppCompatImageView) it;
            it = itemView.findViewById(R.id.appNameTextView);
            Intrinsics.checkNotNullExpressionValue(it, "itemView.findViewById(R.id.appNameTextView)");
            this.titleView = (TextView) it;
            it = itemView.findViewById(R.id.appTextView);
            Intrinsics.checkNotNullExpressionValue(it, "itemView.findViewById(R.id.appTextView)");
            this.descriptionView = (TextView) it;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    Promo promo = PromoViewHolder.this.promo;
                    if(promo != null) {
                        Fragment fragment = PromoDialogFragment.this;
                        // Uri.parse does no validation; an empty url still yields an intent, which
                        // may match no app.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(promo.appUrl));
                        // start the activity through the fragment's host
                        Object host = fragment.getHost();
                        // Checked here so a detached fragment throws before startActivity is
                        // tried.
                        if(host == null) {
                            throw new IllegalStateException("Fragment " + fragment + " not attached to Activity");
                        }
                        try {
                            fragment.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // No app opens this url, e.g. the empty one of a placeholder entry.
                            Timber.e(e, "Cross promo NOT opened", new Object[0]);
                        }
                    }

                    // Reported on every tap, even when no entry is bound or nothing opened.
                    YandexMetrica.reportEvent("cross_promo_click");
                }
            });
        }
    }
}
