// Stand-in for the platform's resource manager: gives back the Chinese text, with its %s arguments filled in.
package kd.bos.dataentity.resource;

public class ResManager {

    public static String loadKDString(String text, String key, String project, Object... args) {
        return args.length == 0 ? text : String.format(text, args);
    }

    public static String LoadKDString(String text, String key) {
        return text;
    }
}
