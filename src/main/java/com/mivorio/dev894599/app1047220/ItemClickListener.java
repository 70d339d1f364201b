/*
 * Callback that receives the position of a clicked item.
 */
package com.mivorio.dev894599.app1047220;

public interface ItemClickListener {

	void onItemClick(int position);
}
