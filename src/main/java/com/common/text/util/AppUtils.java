package com.common.text.util;

import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.sydetor.fb.insta.downloader.utils.AppHelper;

import h.c.b.b.f.a.b02;

import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Shared string-building, logging and parcel helpers.
 */
public class AppUtils {

    /** Retrofit for {@code baseUrl}, reading JSON answers with Gson. */
    public static Retrofit createRetrofit(String baseUrl) {
        return new Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(GsonConverterFactory.create()).build();
    }

    /** {@code (value - start) * scale + offset}. */
    public static float scaleOffset(float value, float start, float scale, float offset) {
        // Example: value 5, start 2, scale 1.5, offset 1 gives 3 * 1.5 + 1 = 5.5.
        return (value - start) * scale + offset;
    }

    /** {@code value * numerator / denominator + offset}. */
    public static int mapRange(int value, int numerator, int denominator, int offset) {
        // Integer math: the product is formed first, then truncated by the division, so 7, 3, 2, 1
        // gives 21 / 2 + 1 = 11. A zero denominator throws ArithmeticException, and an oversized
        // product wraps before dividing.
        return value * numerator / denominator + offset;
    }

    /** Reports {@code message} and {@code cause}, then returns a new {@link RemoteException}. */
    public static RemoteException toRemoteException(String message, Throwable cause) {
        // The returned exception carries neither message nor cause; only the report call sees
        // them.
        AppHelper.logError(message, cause);
        return new RemoteException();
    }

    /**
     * Reads the strong binder from the parcel, wraps it through the interface stub and
     * recycles the parcel, returning the wrapped interface.
     */
    public static IObjectWrapper readBinderInterface(Parcel parcel) {
        // The binder is read before the recycle; the caller must not use the parcel after this
        // returns.
        IObjectWrapper binderInterface = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return binderInterface;
    }

    /**
     * {@code new StringBuilder(capacity).append(first).append(second).toString()}
     */
    public static String buildStringWithInt(int capacity, String first, int second) {
        // capacity only sizes the initial buffer, and longer output still grows it. A negative
        // value throws NegativeArraySizeException, here and in the other sized builders.
        StringBuilder builder = new StringBuilder(capacity);
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    /**
     * {@code new StringBuilder(capacity).append(first).append(second).append(third).append(fourth).toString()}
     */
    public static String buildStringWithInts(int capacity, String first, int second, String third, int fourth) {
        StringBuilder builder = new StringBuilder(capacity);
        builder.append(first);
        builder.append(second);
        builder.append(third);
        builder.append(fourth);
        return builder.toString();
    }

    /**
     * {@code new StringBuilder(capacity).append(first).append(second).toString()}
     */
    public static String buildStringPair(int capacity, String first, String second) {
        StringBuilder builder = new StringBuilder(capacity);
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    /**
     * Three-part analogue of {@link #buildStringPair}:
     * {@code new StringBuilder(capacity).append(first).append(second).append(third).toString()}
     */
    public static String buildStringTriple(int capacity, String first, String second, String third) {
        StringBuilder builder = new StringBuilder(capacity);
        builder.append(first);
        builder.append(second);
        builder.append(third);
        return builder.toString();
    }

    /**
     * Appends the RecyclerView exception label to the given builder and returns the
     * finished string.
     */
    public static String appendExceptionLabel(RecyclerView recyclerView, StringBuilder builder) {
        // Mutates the caller's builder, so the label stays appended to it after return.
        builder.append(" ").append(recyclerView).append(", adapter:").append(recyclerView.getAdapter())
                .append(", layout:").append(recyclerView.getLayoutManager()).append(", context:").append(recyclerView.getContext());
        return builder.toString();
    }

    /** {@code prefix + value} — int suffix analogue of {@link #concat}. */
    public static String concatInt(String prefix, int value) {
        // A null prefix is rendered as the text "null", not rejected.
        return prefix + value;
    }

    /** {@code prefix + value} — long analogue of {@link #concatInt}. */
    public static String concatLong(String prefix, long value) {
        return prefix + value;
    }

    /** {@code prefix + fragment + suffix}. */
    public static String concatFragment(String prefix, Fragment fragment, String suffix) {
        // The fragment contributes its toString() output, or "null" when it is null.
        return prefix + fragment + suffix;
    }

    /** {@code first + second}. */
    public static String concat(String first, String second) {
        return first + second;
    }

    /** Three-part analogue of {@link #concat}. */
    public static String concatThree(String first, String second, String third) {
        return first + second + third;
    }

    /** {@code builder.append(n).append(s); return builder.toString();} */
    public static String appendIntAndString(StringBuilder builder, int n, String s) {
        // Appends to the passed builder, so repeated calls accumulate text in it.
        builder.append(n);
        builder.append(s);
        return builder.toString();
    }

    /** {@code builder.append(old).append(str); return builder.toString();} */
    public static String appendTwoStrings(StringBuilder builder, String old, String str) {
        builder.append(old);
        builder.append(str);
        return builder.toString();
    }

    /** {@code builder.append(xmlPullParser.getPositionDescription()).append(s); return builder.toString();} */
    public static String appendPosition(XmlPullParser xmlPullParser, StringBuilder builder, String s) {
        builder.append(xmlPullParser.getPositionDescription());
        builder.append(s);
        return builder.toString();
    }

    /**
     * Four-part sibling of {@link #buildStringTriple}:
     * {@code new StringBuilder(capacity).append(first).append(second).append(third).append(fourth).toString()}
     */
    public static String buildStringFour(int capacity, String first, String second, String third, String fourth) {
        StringBuilder builder = new StringBuilder(capacity);
        builder.append(first);
        builder.append(second);
        builder.append(third);
        builder.append(fourth);
        return builder.toString();
    }

    /**
     * Same as {@link #buildStringFour}, but returns the builder unconverted:
     * {@code new StringBuilder(capacity).append(first).append(second).append(third).append(fourth)}
     */
    public static StringBuilder buildStringFourBuilder(int capacity, String first, String second, String third, String fourth) {
        return new StringBuilder(capacity).append(first).append(second).append(third).append(fourth);
    }

    /**
     * {@code new StringBuilder().append(pattern)}, returned unconverted so
     * the caller may keep appending before {@code toString()} is called.
     */
    public static StringBuilder newBuilder(String pattern) {
        return new StringBuilder().append(pattern);
    }

    /**
     * {@code new StringBuilder().append(thumbVideo).append(byteCount).append(instreamUrl)}.
     */
    public static StringBuilder newBuilderWithInt(String thumbVideo, int byteCount, String instreamUrl) {
        return new StringBuilder().append(thumbVideo).append(byteCount).append(instreamUrl);
    }

    /** Checks {@code key} and {@code value} with their messages, then {@code map.put(key2, value2)}. */
    public static void putChecked(String key, String msg, b02 value, String msg2, LinkedHashMap map, String key2, b02 value2) {
        // Only key2 and value2 reach the map; key and value are checked but not stored.
        AppHelper.checkNotNull(key, msg);
        AppHelper.checkNotNull(value, msg2);
        map.put(key2, value2);
    }

    /** {@code String.valueOf(str).length() + n}. */
    public static int lengthPlus(String str, int n) {
        // A null str counts as "null", so lengthPlus(null, 2) is 6 and lengthPlus("abc", 2) is 5.
        return String.valueOf(str).length() + n;
    }

    /** {@code new StringBuilder().append(first).append(second)}, returned unconverted. */
    public static StringBuilder newBuilderWithString(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    /** {@code Log.w(tag, str + n)}. */
    public static void logWarnWithInt(String str, int n, String tag) {
        // tag is the last parameter here, but Log.w takes it first.
        Log.w(tag, str + n);
    }

    /** {@code Log.w(tag, str + str2)} — String analogue of {@link #logWarnWithInt}. */
    public static void logWarnConcat(String str, String str2, String tag) {
        Log.w(tag, str + str2);
    }

    /**
     * {@code builder.append(str); Log.w(tag, builder.toString())}
     */
    public static void logWarnBuilder(StringBuilder builder, String str, String tag) {
        // The caller's builder keeps s appended after logging.
        builder.append(str);
        Log.w(tag, builder.toString());
    }

}
