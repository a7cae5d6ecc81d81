/*
 * Base for typed experiment flags. Each flag adds itself to the shared registry's list of all
 * flags when it is built. Its current value is looked up in the shared flag-value map, with the
 * flag object itself as the key. Subclasses define how a value is read from JSON, a Bundle or
 * SharedPreferences, and how it is written back to preferences. The factory methods pick the
 * subclass by value type.
 */
package ads.internal;

import android.content.SharedPreferences;
import android.os.Bundle;

import org.json.JSONObject;

public abstract class ExperimentFlag {
    public final int index;
    public final Object defaultValue;
    public final String key;

    public ExperimentFlag(int index, String key, Object defaultValue) {
        this.index = index;
        this.key = key;
        this.defaultValue = defaultValue;
        // Registration is in the only constructor, so every subclass instance is listed, including
        // flags made by the factory methods.
        client.ClientServices.instance.flagRegistry.allFlags.add(this);
    }

    public static ExperimentFlag registerExperimentId(int value) {
        // Each call builds a new string flag under the fixed experiment-id key with a null
        // default. The constructor puts it in the all-flags list, and this method also adds it to
        // the experiment-id list.
        StringFlag flag = new StringFlag("gads:sdk_core_constants:experiment_id", null);
        client.ClientServices.instance.flagRegistry.experimentIdFlags.add(flag);
        return flag;
    }

    public final Object getValue() {
        // The lookup key is this flag instance, so two flags with the same key string are looked
        // up separately.
        return client.ClientServices.instance.flagValues.get(this);
    }

    public static ExperimentFlag floatFlag(String name, float value) {
        return new FloatFlag(name, value);
    }

    public static ExperimentFlag intFlag(String name, int value) {
        return new IntFlag(name, value);
    }

    public static ExperimentFlag longFlag(String name, long value) {
        return new LongFlag(name, value);
    }

    public static ExperimentFlag booleanFlag(int index, String key, Boolean value) {
        return new BooleanFlag(index, key, value);
    }

    public static ExperimentFlag stringFlag(String name, String value) {
        return new StringFlag(name, value);
    }

    public abstract Object readFromJson(JSONObject json);

    public abstract Object readFromBundle(Bundle bundle);

    public abstract void writeToPrefs(SharedPreferences.Editor editor, Object value);

    public abstract Object readFromPrefs(SharedPreferences prefs);
}
