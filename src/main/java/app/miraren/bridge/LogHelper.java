/*
 * Groups static helpers that build strings with StringBuilder, write warning and debug log lines,
 * fold values into running hash codes and fill a HashMap. No method keeps state, so they can be
 * called in any order.
 */
package app.miraren.bridge;

import androidx.fragment.app.I;
import androidx.media3.common.util.Log;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Iterator;

public abstract class LogHelper {
    /**
     * A null prefix or suffix is concatenated as the text "null".
     */
    public static void logWarning(String prefix, String suffix, String tag) {
        Log.w(tag, prefix + suffix);
    }

    /**
     * Adds both hashes to the value that s of l_2 gives for x; int addition wraps on overflow
     * rather than failing.
     */
    public static int combineHash3(int x, int seedHash, int elementHash) {
        return androidx.datastore.preferences.protobuf.l_2.s(x) + seedHash + elementHash;
    }

    public static int combineHash4(int x, int seedHash, int elementHash, int extra) {
        return androidx.datastore.preferences.protobuf.l_2.t(x) + seedHash + elementHash + extra;
    }

    /**
     * Adds the string's hash to x and then multiplies by seedHash. For example, x=1, "a" (hash 97)
     * and seed 31 give 98*31=3038. A null str throws NullPointerException.
     */
    public static int combineHashWithString(int x, int seedHash, String str) {
        return (x + str.hashCode()) * seedHash;
    }

    /**
     * Boolean.hashCode is 1231 for true and 1237 for false, so x=0, seed 31 and true give 38161.
     */
    public static int combineHashWithBoolean(int x, int seedHash, boolean flag) {
        return (x + Boolean.hashCode(flag)) * seedHash;
    }

    /**
     * Consumes one element and returns the exception without throwing it. An empty iterator makes
     * next throw NoSuchElementException, and a null element makes getClass throw
     * NullPointerException.
     */
    public static ClassCastException castFailure(Iterator it) {
        it.next().getClass();
        return new ClassCastException();
    }

    /**
     * The output order differs from the argument order: (3, 4, "a", "b") gives "a3b4".
     */
    public static String concatMixed(int number, int other, String str1, String str2) {
        return new StringBuilder(str1).append(number).append(str2).append(other).toString();
    }

    public static String concatNumber(int number, String str1, String str2) {
        return new StringBuilder(str1).append(number).append(str2).toString();
    }

    /**
     * Appends after whatever sb already holds and returns the whole buffer, so earlier contents
     * stay in front.
     */
    public static String appendViewText(RecyclerView recyclerView, StringBuilder sb) {
        sb.append(" " + recyclerView + ", adapter:" + recyclerView.getAdapter()
                + ", layout:" + recyclerView.getLayoutManager() + ", context:" + recyclerView.getContext());
        return sb.toString();
    }

    public static String concatClass(Class cls, String prefix) {
        return new StringBuilder(prefix).append(cls).toString();
    }

    public static String concatTwoNumbers(String prefix, int first, String mid, int second, String suffix) {
        return new StringBuilder(prefix).append(first).append(mid).append(second).append(suffix).toString();
    }

    public static String concatFragment(String prefix, I fragment, String suffix) {
        return new StringBuilder(prefix).append(fragment).append(suffix).toString();
    }

    public static String concatPair(String left, String right) {
        return left + right;
    }

    public static String concatTriple(String a, String b, String c) {
        return new StringBuilder(a).append(b).append(c).toString();
    }

    public static String concatQuad(String a, String b, String c, String d) {
        return new StringBuilder(a).append(b).append(c).append(d).toString();
    }

    public static String concatQuint(String a, String b, String c, String d, String e) {
        return new StringBuilder(a).append(b).append(c).append(d).append(e).toString();
    }

    /**
     * Mutates the caller's builder and returns a snapshot of it, so the builder can still take
     * more appends.
     */
    public static String appendLongAndText(StringBuilder sb, long number, String text) {
        sb.append(number);
        sb.append(text);
        return sb.toString();
    }

    public static String appendPair(StringBuilder sb, String a, String b) {
        sb.append(a);
        sb.append(b);
        return sb.toString();
    }

    public static StringBuilder newBuilderWithNumber(int number, String prefix, String suffix) {
        return new StringBuilder(prefix).append(number).append(suffix);
    }

    public static StringBuilder newBuilderWithNumbers(String prefix, int first, String mid, int second, String suffix) {
        return new StringBuilder(prefix).append(first).append(mid).append(second).append(suffix);
    }

    public static StringBuilder newBuilderFromFive(String a, String b, String c, String d, String e) {
        return new StringBuilder(a).append(b).append(c).append(d).append(e);
    }

    public static void logWarningWithCode(int code, String prefix, String tag) {
        Log.w(tag, prefix + code);
    }

    /**
     * Values are autoboxed to Integer; if the two keys are equal, the second put overwrites the
     * first.
     */
    public static void putIntPair(int firstValue, HashMap map, String firstKey, int secondValue, String secondKey) {
        map.put(firstKey, firstValue);
        map.put(secondKey, secondValue);
    }

    /**
     * Returns normally only for null; any non-null argument throws ClassCastException.
     */
    public static void checkNull(Object obj) {
        if (obj != null) {
            throw new ClassCastException();
        }
    }

    /**
     * Uses android.util.Log, whereas logWarning goes through the media3 Log class.
     */
    public static void logDebug(String prefix, String suffix, String tag) {
        android.util.Log.d(tag, prefix + suffix);
    }

    public static void appendNumbersAndTexts(StringBuilder sb, int firstNumber, String firstText, int secondNumber, String secondText) {
        sb.append(firstNumber);
        sb.append(firstText);
        sb.append(secondNumber);
        sb.append(secondText);
    }

    public static String concatTriplePlain(String a, String b, String c) {
        return a + b + c;
    }
}
