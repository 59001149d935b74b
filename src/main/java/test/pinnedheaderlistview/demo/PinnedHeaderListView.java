/*
 * A plain ListView under its own class name, adding nothing beyond the constructor used when
 * inflated from a layout.
 */
package test.pinnedheaderlistview.demo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The mall list's view type.
 */
public class PinnedHeaderListView extends ListView {

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
