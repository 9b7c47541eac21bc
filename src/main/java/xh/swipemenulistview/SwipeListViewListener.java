/*
 * Callback contract for a swipeable list. Implementers receive open, close, move, click, dismiss,
 * choice and list-edge events by item position, and onChangeSwipeMode returns an int for each
 * position.
 */
package xh.swipemenulistview;

public interface SwipeListViewListener {

	void onOpened(int position, boolean toRight);

	void onClosed(int position, boolean fromRight);

	void onListChanged();

	void onMove(int position, float x);

	void onStartOpen(int position, int action, boolean right);

	void onStartClose(int position, boolean right);

	void onClickFrontView(int position);

	void onClickBackView(int position);

	void onDismiss(int[] reverseSortedPositions);

	int onChangeSwipeMode(int position);

	void onChoiceStarted();

	void onChoiceEnded();

	void onFirstListItem();

	void onLastListItem();

	void onChoiceChanged(int position, boolean selected);
}
