// Stand-in for androidx.recyclerview's DefaultItemAnimator (not served here): rows show unanimated.
package androidx.recyclerview.widget;

public class DefaultItemAnimator extends RecyclerView.ItemAnimator {
}
