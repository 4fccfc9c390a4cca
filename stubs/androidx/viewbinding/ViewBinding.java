// Stand-in for androidx.viewbinding.ViewBinding (the view-binding runtime, not served as a jar): a
// generated binding of a layout, which hands out the layout's root view.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {
    @NonNull
    View getRoot();
}
