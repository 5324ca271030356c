// Stand-in for the platform's object helper.
package kd.hr.hbp.common.util;

import java.util.Objects;

public class HRObjectUtils {

    public static boolean isEmpty(Object value) {
        return value == null;
    }

    public static boolean equals(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
