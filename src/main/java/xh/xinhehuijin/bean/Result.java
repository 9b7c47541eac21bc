/*
 * Holds a success flag, a message and an exist value; HomeFragment checks result before reading
 * any reply further.
 */
package xh.xinhehuijin.bean;

/**
 *结果
 */

public class Result {
    public boolean result;
    public String memo;
    public String exist;
}
