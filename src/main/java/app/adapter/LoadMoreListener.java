/*
 * Callback that VideoAdapter invokes when scrolling nears the list's end.
 */
package app.adapter;

public interface LoadMoreListener {
    void onLoadMore();
}
