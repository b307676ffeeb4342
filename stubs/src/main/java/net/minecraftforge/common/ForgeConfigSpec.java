// Stand-in for Forge's ForgeConfigSpec: values by dotted path with defaults, comments and validity checks (an invalid value is corrected to the default, as Forge does on load); no files.
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;

    private ForgeConfigSpec(List<ConfigValue<?>> values) { this.values = Collections.unmodifiableList(values); }
    public List<ConfigValue<?>> getValues() { return values; }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public Builder comment(String... lines) { comment = String.join("\n", lines); return this; }
        /**
         * A pending comment is not used up here, so it lands on the next defined value, whereas
         * Forge's push attaches it to the new section.
         */
        public Builder push(String name) { path.add(name); return this; }
        public Builder pop() {
            if (path.isEmpty()) throw new IllegalArgumentException("pop() beyond the root");
            path.remove(path.size() - 1);
            return this;
        }

        private <T, V extends ConfigValue<T>> V add(V v) {
            for (ConfigValue<?> o : values)
                if (o.path.equals(v.path)) throw new IllegalArgumentException("config value defined twice: " + v.path);
            values.add(v);
            comment = null;
            return v;
        }
        private List<String> pathOf(String name) { List<String> p = new ArrayList<>(path); p.add(name); return p; }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(pathOf(name), comment, defaultValue));
        }
        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(pathOf(name), comment, defaultValue, min, max));
        }
        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return add(new DoubleValue(pathOf(name), comment, defaultValue, min, max));
        }
        public <T> ConfigValue<List<? extends T>> defineList(String name, List<? extends T> defaultValue, Predicate<Object> elementValidator) {
            return add(new ConfigValue<List<? extends T>>(pathOf(name), comment, () -> defaultValue,
                    o -> o instanceof List<?> l && l.stream().allMatch(elementValidator)));
        }
        public ForgeConfigSpec build() {
            if (!path.isEmpty()) throw new IllegalStateException("unbalanced push/pop: " + path);
            return new ForgeConfigSpec(new ArrayList<>(values));
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        final List<String> path;
        private final String comment;
        private final Supplier<T> defaultSupplier;
        private final Predicate<Object> validator;
        private T value;

        ConfigValue(List<String> path, String comment, Supplier<T> defaultSupplier, Predicate<Object> validator) {
            this.path = List.copyOf(path); this.comment = comment; this.defaultSupplier = defaultSupplier; this.validator = validator;
            this.value = defaultSupplier.get();
        }
        public List<String> getPath() { return path; }
        public String getComment() { return comment; }
        public T getDefault() { return defaultSupplier.get(); }
        public boolean isValid(Object o) { return validator.test(o); }
        /**
         * Returns the constructor-time default until set is called, whereas Forge's get throws
         * while no config is loaded.
         */
        @Override public T get() { return value; }
        /**
         * An invalid value is swapped for the default here, whereas Forge's set stores the value
         * as given and corrects it only on load.
         */
        public void set(T v) { value = isValid(v) ? v : getDefault(); }
        @Override public String toString() { return String.join(".", path) + "=" + value; }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, String comment, boolean def) { super(path, comment, () -> def, o -> o instanceof Boolean); }
    }
    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, String comment, int def, int min, int max) {
            super(path, comment, () -> def, o -> o instanceof Integer i && i >= min && i <= max);
            if (min > max || def < min || def > max) throw new IllegalArgumentException("bad range for " + path);
        }
    }
    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, String comment, double def, double min, double max) {
            super(path, comment, () -> def, o -> o instanceof Double d && d >= min && d <= max);
            if (min > max || def < min || def > max) throw new IllegalArgumentException("bad range for " + path);
        }
    }
}
