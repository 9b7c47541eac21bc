/*
 * Spinner adapter that fixes AbstractSpinerAdapter's item type to CustemObject and adds only a
 * constructor.
 */
package xh.spinerpopuwindow;

import android.content.Context;

public class CustemSpinerAdapter extends AbstractSpinerAdapter<CustemObject>{

	public CustemSpinerAdapter(Context context) {
		super(context);
	}
	
}
