/*
 * Holds one process-wide Backend, starting as a DefaultBackend, which callers read and replace
 * through static accessors.
 */
package app.delegate;

import app.backend.Backend;
import app.backend.DefaultBackend;

public final class DelegateHolder
{
    public static final DelegateHolder instance = new DelegateHolder();
    
    public static Backend delegate = new DefaultBackend();
    
    private DelegateHolder() {}
    
    public static final Backend getDelegate()
    {
        return delegate;
    }
    
    /**
     * Replaces the shared backend seen by every later getDelegate call.
     */
    public static final void setDelegate(Backend del)
    {
        delegate = del;
    }
}
