/*
 * Holds a store name and a customer manager name as plain strings.
 */
package xh.xinhehuijin.bean;

/**
 * id结果
 */
public class Lend {
    public String storeName;
    public String customerManagerName;
}
