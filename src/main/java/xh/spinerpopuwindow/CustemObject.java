/*
 * Holds one string that toString returns as the item's display text.
 */
package xh.spinerpopuwindow;

public class CustemObject {
	public String data = "";
	
	@Override
	public String toString(){
		return data;	
	}
}
