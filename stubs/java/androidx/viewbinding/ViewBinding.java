// Stand-in for androidx.viewbinding (not served): the interface the generated-style bindings implement.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
