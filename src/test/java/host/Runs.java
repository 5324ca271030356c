package host;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Runs an operation through OperationRunner from JSON written with single quotes; "~" stands for
 * the plug-ins' package.
 */
public final class Runs {

    public static Map<String, Object> run(String json) {
        try {
            // Every "~" is replaced, so the JSON text may hold none elsewhere.
            return OperationRunner.run(json.replace("~", "kd.tsc.tsrbd.opplugin.web"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> rows(Map<String, Object> output, String entity) {
        // An entity without stored rows gives an empty list, which column prints as "[]".
        return ((Map<String, List<Map<String, Object>>>) output.get("store")).getOrDefault(entity, Collections.emptyList());
    }

    /**
     * The values of the field in the stored rows of the entity, in store order, as "[a, b]".
     */
    public static String column(Map<String, Object> output, String entity, String field) {
        // A missing field prints as null and an empty string as nothing between commas.
        return rows(output, entity).stream().map(row -> row.get(field)).collect(Collectors.toList()).toString();
    }

    /**
     * Each validation error as "row:message".
     */
    @SuppressWarnings("unchecked")
    public static List<String> errors(Map<String, Object> output) {
        // The row is the 0-based position in the input data.
        return ((List<Map<String, Object>>) output.get("errors")).stream()
                .map(error -> error.get("row") + ":" + error.get("message")).collect(Collectors.toList());
    }
}
