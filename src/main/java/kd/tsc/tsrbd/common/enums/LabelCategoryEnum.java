package kd.tsc.tsrbd.common.enums;

/**
 * 标签类别
 */
public enum LabelCategoryEnum {

    /**
     * 个人标签
     */
    IL("A"),

    /**
     * 公共标签
     */
    PL("B");

    private final String code;

    LabelCategoryEnum(String code) {
        this.code = code;
    }

    /**
     * Single-letter code: A for personal labels, B for public labels.
     */
    public String getCode() {
        return code;
    }
}
