/*
 * Pairs an Animation source with an integer priority that starts at 1.
 */
package app.delegate;

import app.animation.Animation;

public class StateHolder
{
    public final Animation source;
    
    public int priority = 1;
    
    public StateHolder(Animation source)
    {
        this.source = source;
    }
    
    public final void setPriority(int priority)
    {
    }
}
