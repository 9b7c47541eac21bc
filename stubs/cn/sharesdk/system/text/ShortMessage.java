// Stand-in for ShareSDK (not served by any registry): the name of a share platform.
package cn.sharesdk.system.text;

public class ShortMessage {
    public static final String NAME = "ShortMessage";
}
