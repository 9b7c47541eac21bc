/*
 * Holds a single list of address strings as a public field.
 */
package xh.xinhehuijin.bean;

import java.util.ArrayList;

/**
 *地址
 */

public class Address {
     public  ArrayList <String>addressList;//地址列表
}
