/*
 * Static helpers shared by the screens: an input length limit with a live counter, several Glide
 * image loads, a media length read on a worker thread, a Wi-Fi check, keyword colouring and
 * "mm:ss" formatting. The only shared state is the weak map of counter watchers, which lets
 * setRecordsLength be called again on the same field. getVF formats its result with getTime before
 * posting it back to the main thread.
 */
package com.nb.booksharing.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.nb.booksharing.R;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Small helpers shared by the screens.
 */
public class Common {

    /** The counter watcher of each EditText, so that a new limit replaces the old one. */
    private static final Map<EditText, TextWatcher> sWatchers = new WeakHashMap<>();

    public static int getStatusBarHeight() {
        Resources res = Resources.getSystem();
        // Looks the dimension up among the platform's own resources; when it is not found the
        // identifier is 0 and the height reported is 0.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /**
     * Limits the input to the number in limit (e.g. "30字") and shows "count/limit" in tv.
     */
    public static void setRecordsLength(final EditText et, final TextView tv, final String limit) {
        // Keeps only the digits of limit, so "30字" gives 30; a limit with no digits makes parseInt
        // throw.
        final int max = Integer.parseInt(limit.replaceAll("\\D", ""));
        // Dropping the earlier watcher first keeps repeated calls from stacking counters that
        // would show the old limit.
        TextWatcher old = sWatchers.remove(et);
        if (old != null) {
            et.removeTextChangedListener(old);
        }
        // Replaces every filter the field had; the length filter only blocks new input and does
        // not shorten text already there.
        et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
        if (et.length() > max) {
            et.setText(et.getText().subSequence(0, max));
        }
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against limit as written, e.g. "12/30字".
                tv.setText(s.length() + "/" + limit);
            }
        };
        et.addTextChangedListener(watcher);
        sWatchers.put(et, watcher);
        tv.setText(et.length() + "/" + limit);
    }

    public static String listToString(List<String> list) {
        // ["a", "b"] gives "a,b"; an empty list gives "".
        return TextUtils.join(",", list);
    }

    /** 轮播图 */
    public static void glide(ImageView iv, String url) {
        Glide.with(iv).load(url).centerCrop().into(iv);
    }

    /** 一般图片，5dp 圆角 */
    @SuppressWarnings("unchecked")
    public static void glide5(ImageView iv, String url) {
        // Crop runs before rounding so the corners are cut from the cropped picture; 5 dp at
        // density 3 is 15 px.
        Glide.with(iv).load(url)
                .transform(new CenterCrop(), new RoundedCorners(DensityUtil.dp2px(5)))
                .into(iv);
    }

    /** 视频第一秒的画面 */
    public static void glideVideo(ImageView iv, String url) {
        // frameOf takes microseconds, so 1000000 is the frame at 1 s.
        Glide.with(iv).load(url).apply(RequestOptions.frameOf(1000000).centerCrop()).into(iv);
    }

    /** Shows the picture at the full width of iv, its height following the picture's ratio. */
    public static void loadPicsFitWidth(Context context, String url, final ImageView iv) {
        Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                // Before layout the view's width is 0, so the screen width is used instead.
                int width = iv.getWidth() > 0 ? iv.getWidth() : Resources.getSystem().getDisplayMetrics().widthPixels;
                ViewGroup.LayoutParams lp = iv.getLayoutParams();
                // Keeps the picture's ratio, e.g. width 1080 and an 800x600 bitmap give height
                // 810; max(1, …) avoids dividing by a zero width.
                lp.height = width * bitmap.getHeight() / Math.max(1, bitmap.getWidth());
                iv.setLayoutParams(lp);
                // FIT_XY stretches to the view, which now has the picture's own ratio.
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                iv.setImageBitmap(bitmap);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                iv.setImageDrawable(placeholder);
            }
        });
    }

    /**
     * Reads the length of the media at url off the main thread, then writes "mm:ss" to tv and
     * the length in ms as the max of seekBar. A failure leaves both unchanged.
     */
    public static void getVF(final TextView tv, final String url, final SeekBar seekBar) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    // Network URLs go through the overload that takes request headers, here an
                    // empty map.
                    if (url.startsWith("http")) {
                        retriever.setDataSource(url, new HashMap<String, String>());
                    } else {
                        retriever.setDataSource(url);
                    }
                    // A missing duration makes parseInt throw, and the catch leaves tv and seekBar
                    // as they were.
                    final int ms = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                    // Views may only be changed on the main thread, hence the post; e.g. 125500 ms
                    // shows "02:05" and sets the max to 125500.
                    tv.post(new Runnable() {
                        @Override
                        public void run() {
                            tv.setText(getTime(ms / 1000));
                            seekBar.setMax(ms);
                        }
                    });
                } catch (Exception e) {
                    // 时长未知，保持原样
                } finally {
                    try {
                        // Always run, whether or not reading succeeded; a failure of release
                        // itself is ignored as well.
                        retriever.release();
                    } catch (Exception ignored) {
                    }
                }
            }
        }).start();
    }

    public static boolean isWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // False when there is no connectivity service, no active network, or it is not connected.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * text with every occurrence of key in blue; text unchanged when it is null or key is empty.
     */
    public static CharSequence getbuleString(Context context, String text, String key) {
        if (text == null || TextUtils.isEmpty(key)) {
            return text;
        }
        SpannableString spannable = new SpannableString(text);
        int color = context.getResources().getColor(R.color.color437ACF);
        int i = text.indexOf(key);
        while (i >= 0) {
            // Each match needs its own span object, since one span instance can only be attached
            // at one place.
            spannable.setSpan(new ForegroundColorSpan(color), i, i + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The search resumes after the whole match, so matches do not overlap: "aaa" with key
            // "aa" colours only 0–2.
            i = text.indexOf(key, i + key.length());
        }
        return spannable;
    }

    /**
     * @param duration seconds
     * @return "mm:ss"
     */
    public static String getTime(int duration) {
        // Minutes are not capped at 59: 3725 s gives "62:05".
        return String.format(Locale.US, "%02d:%02d", duration / 60, duration % 60);
    }
}
