// Stand-in for androidx.recyclerview's LinearLayoutManager (not served here): the ListView under
// the RecyclerView stand-in already lays its rows out in a vertical line.
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public LinearLayoutManager(Context context) {
    }
}
