package app.support.helper.text;

public final class Strings {
    public static StringBuilder startBuilder(String start) {
        return new StringBuilder(start);
    }

    public static String finish(StringBuilder builder, String value, String end) {
        builder.append(value);
        builder.append(end);
        return builder.toString();
    }
}
