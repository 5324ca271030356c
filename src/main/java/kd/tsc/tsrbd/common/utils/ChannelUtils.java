package kd.tsc.tsrbd.common.utils;

import java.util.regex.Pattern;

/**
 * 渠道工具类
 */
public class ChannelUtils {

    /**
     * Matches CJK unified ideographs U+4E00 to U+9FA5; a single such character is enough for find.
     */
    private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]");

    /**
     * @return 文本中含有汉字时返回true，null或空串返回false
     */
    public boolean isChineseStr(String text) {
        return text != null && CHINESE.matcher(text).find();
    }
}
