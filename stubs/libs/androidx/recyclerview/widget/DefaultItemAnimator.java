// Stand-in for androidx.recyclerview's DefaultItemAnimator: the RecyclerView stand-in shows item
// changes at once, so this animator only fills the setItemAnimator slot.
package androidx.recyclerview.widget;

public class DefaultItemAnimator extends RecyclerView.ItemAnimator {
}
